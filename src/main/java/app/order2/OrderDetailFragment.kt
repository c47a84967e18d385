/*
 * Shows one order's details. The order id string from the arguments is parsed to a UUID and
 * requested through OrderDetailPresenterImpl. Its showOrder callback fills the text views and then
 * asks for the restaurant, so showRestaurant can load the logo with Picasso. onCreate reads the
 * id, onViewCreated builds the presenter and starts loading, and onDestroyView empties the view
 * cache. An id that is missing or cannot be parsed closes the screen with a back press.
 */
package app.order2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.BaseFragment
import models.OrderDetailData
import models.RestaurantDetailData
import app.order2.OrderScreenView
import app.order2.OrderView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.squareup.picasso.Picasso
import java.util.UUID

class OrderDetailFragment : BaseFragment(), OrderScreenView {

    companion object {
        fun newInstance(orderId: String?) =
            OrderDetailFragment().apply {
                arguments = Bundle().apply {
                    // The "order_id" key must match the one read in onCreate.
                    putString("order_id", orderId)
                }
            }
    }

    private var orderId: String? = null
    private var orderUuid: UUID? = null
    private var presenter: OrderView? = null
    private val cachedViews = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orderId = it.getString("order_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_order_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = OrderDetailPresenterImpl(this, OrderDetailInteractorImpl())
        loadOrderDetail()
    }

    private fun loadOrderDetail() {
        try {
            // UUID.fromString throws for a null or malformed string; the catch below turns either
            // case into a back press.
            orderUuid = UUID.fromString(orderId)
            presenter?.getOrderDetail(orderUuid!!)
        } catch (e: Exception) {
            activity?.onBackPressed()
        }

        // The close button is wired even when parsing failed and the back press has already been
        // requested.
        findViewCached(ViewIds.btnCloseOrderDetail)?.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        activity?.onBackPressed()
    }

    override fun showOrder(order: OrderDetailData?) {
        if (order != null) {
            findViewCached(ViewIds.tvOrderNo)?.let {  (it as SPTextView).text = order.orderNo }
            findViewCached(ViewIds.tvDeliveryTime)?.let {  (it as SPTextView).text = order.deliveryTime }
            findViewCached(ViewIds.tvOrderTime)?.let {  (it as SPTextView).text = order.orderTime }
            findViewCached(ViewIds.tvTotalPrice)?.let {  (it as SPTextView).text = order.totalPrice }
            // cardPrice is not used as text directly, so it is turned into a string first.
            findViewCached(ViewIds.tvCardPrice)?.let {  (it as SPTextView).text = order.cardPrice.toString() }
            findViewCached(ViewIds.tvRestaurantName)?.let {  (it as SPTextView).text = order.restaurantName }
            findViewCached(ViewIds.tvAddressDesc)?.let {  (it as SPTextView).text = order.addressDesc }
            findViewCached(ViewIds.tvOrderStatus)?.let {  (it as SPTextView).text = order.orderStatus }

            // The restaurant request needs the order's restaurantId, so it can start only once the
            // order has arrived.
            presenter!!.getRestaurantDetail(order.restaurantId!!)
        }
    }

    override fun showRestaurant(restaurantData: RestaurantDetailData?) {
        // Picasso loads the logo in the background and sets it into the ImageView when it is
        // ready.
        findViewCached(ViewIds.ivRestaurantLogo)?.let { Picasso.with(context).load(restaurantData?.restaurant?.logo).into(it as ImageView) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        cachedViews.clear()
    }

    /**
     * The presenter calls this and hideLoading around each request, but no indicator is shown.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    // looks a view up once and keeps it until the view is destroyed
    fun findViewCached(viewId: Int): View? {
        if (!cachedViews.containsKey(viewId)) view?.findViewById<View>(viewId)?.let {
            cachedViews[viewId] = it
        }
        return cachedViews[viewId]
    }
}
