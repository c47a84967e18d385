/*
 * Lists orders in two RecyclerViews, active and old, and lets a row either repeat the order or
 * open its details. onViewCreated builds an OrdersPresenterImpl and asks it to load orders. The
 * presenter calls back into showProgress, hideProgress, showOrders and showRepeatOrder.
 * onDestroyView detaches the presenter, so network results that arrive after the view is gone
 * reach no view. A repeated order replaces the cart, restaurant and region in AppSession and then
 * asks the host activity, which must be a HomeView, to show the home screen.
 */
package ui.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderAdapter
import base.BaseFragment
import app.main.HomeView
import session.AppSession
import models.RepeatOrderData
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds.ivBack
import com.brabebex.sodexo.ViewIds.myOrdersGoToSodexo
import com.brabebex.sodexo.ViewIds.progressBar
import com.brabebex.sodexo.ViewIds.progress_layout
import com.brabebex.sodexo.ViewIds.rvActiveOrders
import com.brabebex.sodexo.ViewIds.rvOldOrders
import com.brabebex.sodexo.ViewIds.tvActiveOrderTitle
import com.brabebex.sodexo.ViewIds.tvOldOrdersTitle
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.Order
import ui.orderdetail.OrderDetailsFragment

class MyOrdersFragment : BaseFragment(true), OrdersView, OrderAdapter.OrderActionListener {

    companion object {
        /**
         * The arguments Bundle is empty because this screen needs no input.
         */
        fun newInstance() = MyOrdersFragment().apply { arguments = Bundle() }
    }

    /**
     * Stays null until onViewCreated; it is rebuilt whenever the view is recreated.
     */
    private var presenter: OrdersPresenter? = null
    /**
     * Both order lists are replaced with new empty lists on every showOrders call, so a reload
     * never appends to older results.
     */
    private var oldOrders : ArrayList<Order>? = null
    private var activeOrders : ArrayList<Order>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_orders, container, false)
    }

    override fun onDestroyView() {
        // Clearing the presenter's view reference first turns any late network callback into a
        // no-op.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made for each view instance, so returning from the back stack reloads
        // the orders.
        presenter = OrdersPresenterImpl(this, OrderInteractorImpl())
        setupViews()
    }

    private fun setupViews() {
        // loadOrders calls showProgress right away, which needs the inflated view, so this runs
        // only from onViewCreated.
        presenter!!.loadOrders()
        requireView().apply {
            // Finishes the whole host activity rather than popping this fragment; `activity!!`
            // throws if the fragment is detached.
            findViewById<LinearLayout>(myOrdersGoToSodexo).setOnClickListener { activity!!.finish() }
            findViewById<ImageView>(ivBack).setOnClickListener { activity?.onBackPressed() }
        }
    }

    /**
     * A null RecyclerView makes this a no-op. A null list still sets the layout manager and
     * divider but attaches no adapter.
     */
    private fun setupRecycler(view: RecyclerView?, list: ArrayList<Order>?){
        view?.apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // Without this guard, repeated calls on the same RecyclerView would stack several
            // dividers.
            if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(this@MyOrdersFragment.context, DividerItemDecoration.VERTICAL))
            if (list != null) adapter = OrderAdapter(list, activity, this@MyOrdersFragment)
        }
    }

    /**
     * Splits the orders by status. Example: statuses [1, 5, 3] give two active orders and one old
     * order, so both titles show. Null orders leave both lists empty and hide both titles.
     */
    override fun showOrders(orders: ArrayList<Order>?) {
        requireView().apply {
            oldOrders = arrayListOf()
            activeOrders = arrayListOf()
            if (orders != null) {
                for (i in 0 until orders.size){
                    // Orders with status 1, 2 or 3 are listed as active
                    val isActive = orders[i].status == 1 || orders[i].status == 2 || orders[i].status == 3
                    if (isActive) {
                        activeOrders!!.add(orders[i])
                        // A new adapter over the growing list is attached after each add, so the
                        // RecyclerView shows every matching order once the loop ends.
                        setupRecycler(findViewById(rvActiveOrders), activeOrders)
                    }
                    else{
                        oldOrders!!.add(orders[i])
                        setupRecycler(findViewById(rvOldOrders), oldOrders)
                    }
                }
            }


            // A section title is hidden when its list is empty.
            findViewById<SPTextView>(tvActiveOrderTitle).visibility = if (activeOrders!!.size == 0) View.GONE else View.VISIBLE
            findViewById<SPTextView>(tvOldOrdersTitle).visibility = if (oldOrders!!.size == 0) View.GONE else View.VISIBLE
        }
    }

    override fun showProgress() {
        view?.apply {
            // The null check lets layouts without the progress overlay skip it quietly.
            if (findViewById<RelativeLayout>(progress_layout) != null) {
                findViewById<RelativeLayout>(progress_layout).visibility = View.VISIBLE
                // Glide plays the animated progress drawable in the progressBar ImageView, bound
                // to this fragment's lifecycle.
                Glide.with(this@MyOrdersFragment).asGif().load(R.drawable.ic_progress)
                    .into(findViewById<ImageView>(progressBar))
            }
        }
    }

    /**
     * Uses `view?` because the network result may arrive after the view is destroyed.
     */
    override fun hideProgress() { view?.apply { findViewById<RelativeLayout>(progress_layout)?.visibility = View.GONE } }

    /**
     * The order's mobileOrderId is sent as the presenter's storeId argument. The region id is null
     * when the session has no region.
     */
    override fun onRepeatOrder(order: Order) { presenter?.repeatOrder(order.mobileOrderId, AppSession.region?.regionId) }

    override fun onEvaluateOrder(order: Order) { replaceFragment(OrderDetailsFragment.newInstance(order)) }

    /**
     * Replaces the session cart outright. If data is null, the cart has null items and both
     * restaurant and region become null. The restaurant comes from the first item. The cast throws
     * if the host activity is not a HomeView.
     */
    override fun showRepeatOrder(data: RepeatOrderData?) {
        val cart = CheckoutCart()
        cart.items = data?.items
        AppSession.cart = cart

        if (data?.items != null) AppSession.restaurant = data.items!!.firstOrNull()?.restaurant
        else AppSession.restaurant = null

        AppSession.region = data?.region
        (activity as HomeView).showHome()
    }
}
