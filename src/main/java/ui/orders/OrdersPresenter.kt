/*
 * The calls the orders screen makes on its presenter: load the list, and repeat an order by store
 * and region.
 */
package ui.orders

import base.BasePresenter2

interface OrdersPresenter : BasePresenter2 {
    fun loadOrders()
    fun repeatOrder(storeId: String?, regionId: Int?)
}
