/*
 * Shows the cart held in AppSession: the restaurant header, the item list, the total price, and
 * buttons to check out, clear the cart or leave. Every refresh reads AppSession again and rebuilds
 * the screen through refreshUi, which sets button visibility, binds the restaurant and replaces
 * the list adapter. The adapter gets this fragment as its BasketListener, so changes made in a row
 * call back into onCartChanged, onOrderCompleted or onOrderCancelled. Clearing empties the local
 * list first and then redraws, so the screen only stays empty if the AppSession cart and
 * restaurant are also gone.
 */
package app.basket

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BasketAdapter
import base.BaseFragment
import app.checkout.OrderInfoFragment
import session.AppSession
import app.util.InputFormatter
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.login.LoginActivity
import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.Restaurant
import com.squareup.picasso.Picasso

/**
 * A changed cart rebuilds the whole screen from AppSession; a completed or cancelled order empties
 * it first.
 */
class BasketFragment : BaseFragment(true), BasketAdapter.BasketListener {

    /**
     * Set from AppSession.cart on every refreshCartState; null when the session has no cart.
     */
    private var cartItems: ArrayList<CartItem>? = null
    /**
     * Set from AppSession.restaurant on every bindRestaurant, so any value set here is replaced on
     * the next refresh.
     */
    private var restaurant: Restaurant? = null

    companion object {
        fun newInstance(): BasketFragment =
            BasketFragment().apply {
                // An empty Bundle, because the screen takes no arguments and reads all its state
                // from AppSession.
                arguments = Bundle()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_basket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, because every step in refreshUi looks up views through
        // requireView.
        refreshUi()

        requireView().findViewById<LinearLayout>(ViewIds.myBasketGoToSodexo).setOnClickListener { v -> onGoToSodexoClicked(this, v) }
    }

    override fun showLoading() {
        // Uses the nullable view so the call does nothing if the view is already destroyed.
        view?.findViewById<RelativeLayout>(ViewIds.progress_layout_basket)?.visibility = View.VISIBLE
    }

    override fun onOrderCancelled() {
        clearBasket()
    }

    override fun onOrderCompleted() {
        clearBasket()
    }

    override fun onCartChanged() {
        refreshUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The order matters: refreshCartState must fill cartItems before bindRestaurant computes the
     * total and before setupRecyclerView builds the adapter from it.
     */
    private fun refreshUi() {
        refreshCartState()
        bindRestaurant()
        setupRecyclerView()
        requireView().findViewById<SPTextView>(ViewIds.btnCheckout).setOnClickListener { v -> onCheckoutClicked(this, v) }
        requireView().findViewById<SPTextView>(ViewIds.btnClearBasket).setOnClickListener { v -> onClearBasketClicked(this, v) }
    }

    /**
     * A list with at least one item shows the clear button and hides the go-back link; a null or
     * empty list does the reverse.
     */
    private fun refreshCartState() {
        cartItems = AppSession.cart?.items
        cartItems?.let { items ->
            if (items.size > 0) {
                requireView().findViewById<SPTextView>(ViewIds.btnClearBasket).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.myBasketGoToSodexo).visibility = View.GONE
                return
            }
        }
        requireView().findViewById<SPTextView>(ViewIds.btnClearBasket).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.myBasketGoToSodexo).visibility = View.VISIBLE
    }

    /**
     * With a restaurant set, the empty-basket text is hidden and checkout, total, name, region and
     * image are shown; without one, those views are hidden and the image is cleared so an old
     * picture does not remain.
     */
    private fun bindRestaurant() {
        restaurant = AppSession.restaurant
        restaurant?.let { items ->
            requireView().findViewById<SPTextView>(ViewIds.tvNullBasket).visibility = View.GONE
            requireView().findViewById<SPTextView>(ViewIds.btnCheckout).visibility = View.VISIBLE
            requireView().findViewById<SPTextView>(ViewIds.btnCheckout).text = getString(R.string.do_payment)
            requireView().findViewById<SPTextView>(ViewIds.tvBasketCheckoutPrice).text = InputFormatter.formatPrice(calculateTotal())
            requireView().findViewById<LinearLayout>(ViewIds.containerBasketRestaurantInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvBasketRestaurantName).text = items.restaurantName
            requireView().findViewById<TextView>(ViewIds.tvRestaurantAddress).text = items.restaurantDisplayRegion
            Picasso.with(context).load(items.image).into(requireView().findViewById<ImageView>(ViewIds.ivRestaurant))
            return
        }
        requireView().findViewById<SPTextView>(ViewIds.tvNullBasket).visibility = View.VISIBLE
        requireView().findViewById<SPTextView>(ViewIds.btnCheckout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.containerBasketRestaurantInfo).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.ivRestaurant).setImageDrawable(null)
    }

    /**
     * Adds price times count for each item, so prices 10.0 ×2 and 5.5 ×1 give 25.5, which
     * formatPrice shows as "25.50 TL". A null list gives 0.0; each item needs a non-null count and
     * price, or the !! operators throw.
     */
    private fun calculateTotal(): Double? {
        return cartItems?.let {
            var totalPrice = 0.0
            for (i in it.indices) {
                it[i].count!!.let { _ ->
                    totalPrice += (it[i].price?.times(it[i].count!!)!!)
                }
            }
            totalPrice
        } ?: 0.0
    }

    /**
     * A user who is not signed in goes to LoginActivity. Otherwise the cart is read again from the
     * session first, and order info opens unless that list has zero items.
     */
    private fun onCheckoutClicked(fragment: BasketFragment, v: View) {
        when {
            AppSession.user == null -> {
                fragment.startActivity(Intent(fragment.context, LoginActivity::class.java))
            }
            else -> {
                fragment.refreshCartState()
                if (fragment.cartItems?.size != 0) {
                    fragment.openFragment(OrderInfoFragment.newInstance())
                }
            }
        }
    }

    /**
     * The session cart and restaurant are set to null before clearBasket, so the refreshUi it ends
     * with reads an empty session and shows the empty state.
     */
    private fun onClearBasketClicked(fragment: BasketFragment, v: View) {
        fragment.cartItems?.clear()
        AppSession.restaurant = null
        AppSession.cart = null
        fragment.clearBasket()
    }

    /**
     * Leaves the basket by finishing the host activity.
     */
    private fun onGoToSodexoClicked(fragment: BasketFragment, v: View) {
        fragment.requireActivity().finish()
    }

    private fun clearBasket() {
        // Stops here while the activity is finishing, so no view lookups run during teardown.
        if (requireActivity().isFinishing)
            return

        // The screen's copy of the cart; whoever ends the order empties the session cart.
        cartItems?.clear()
        // Tells the current adapter its list is now empty before refreshUi puts a new adapter in
        // place.
        requireView().findViewById<RecyclerView>(ViewIds.rvBasketItem)
            .adapter?.notifyDataSetChanged()
        restaurant = null

        // Loads both fields again from AppSession, so the screen shows empty only if the session
        // cart and restaurant were also cleared.
        refreshUi()
    }

    /**
     * Each call sets a new layout manager and, when a cart list exists, a new adapter. When the
     * list is null, the previous adapter stays.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ViewIds.rvBasketItem).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            cartItems?.let {
                adapter = BasketAdapter(it, requireContext(), this@BasketFragment)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
