/*
 * Holds one order's detail fields, all nullable; cardPrice and restaurantId are numeric, the rest
 * are text.
 */
package models

/** Data of api/orderDetail. */
class OrderDetailData {
    var orderNo: String? = null
    var orderTime: String? = null
    var deliveryTime: String? = null
    var totalPrice: String? = null
    var cardPrice: Double? = null
    var restaurantId: Int? = null
    var restaurantName: String? = null
    var addressDesc: String? = null
    var orderStatus: String? = null
}
