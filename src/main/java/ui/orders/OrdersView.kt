/*
 * The calls the presenter makes on the orders tab. Both payloads may be null.
 */
package ui.orders

import base.BaseView
import com.brabebex.sodexo.plusapplication.model.Order
import models.RepeatOrderData

/** The my-orders tab. */
interface OrdersView : BaseView {
    fun showOrders(orders: ArrayList<Order>?)
    fun showRepeatOrder(data: RepeatOrderData?)
}
