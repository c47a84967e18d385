package models

import com.brabebex.sodexo.plusapplication.model.Order

/** Data of api/orderList and api/Orderactive. */
class OrderListData {
    var orders: ArrayList<Order>? = null
}
