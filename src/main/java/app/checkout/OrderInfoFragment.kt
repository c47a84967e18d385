/*
 * Runs the checkout screen for the cart held in AppSession. Setup reads the cart and restaurant,
 * totals the items and asks the presenter for pre-order data; that data comes back through
 * showPreOrder and fills the address list, the card list and the saved notes. Adapter callbacks
 * write the chosen address into checkoutCart and the chosen card into selectedCard. The checkout
 * click fills in the cart's details and sends them to presenter.submitCheckout, and a successful
 * result comes back through showCheckoutResult. setupPayments dereferences restaurant, so
 * loadCheckoutData must have run before showPreOrder is called.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AddressAdapter2
import app.adapter.OrderAddressAdapter
import app.adapter.OrderCardAdapter
import app.address2.UpdateAddressFragment
import base.BaseFragment
import app.basket.BasketFragment
import session.AppSession
import models.CheckoutData
import app.model.CheckoutCartData
import app.model.Coordinates
import app.order2.OrderDetailFragment
import app.ui.brivovex.BrivovexContractFragment
import app.util.InputFormatter
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.data.CheckoutResponseData
import com.brabebex.sodexo.plusapplication.model.Addresses
import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.OrderNote
import com.brabebex.sodexo.plusapplication.model.Restaurant
import com.brabebex.sodexo.plusapplication.model.SodexoCard
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.android.synthetic.main.fragment_order_info.*
import ordernotes.OrderNotesFragment

class OrderInfoFragment : BaseFragment(), CheckoutResultView,
    AddressAdapter2.AddressListener, OrderAddressAdapter.AddressListener, OrderCardAdapter.CardListener{
    /**
     * This is the session's cart object, changed in place by onAddressSelected and the checkout
     * click and then submitted as it stands.
     */
    private var checkoutCart: CheckoutCart? = null
    private var presenter: CheckoutView? = null
    private var cartItems: ArrayList<CartItem>? = null
    private var restaurant: Restaurant? = null
    private var orderNotes: ArrayList<OrderNote>? = null
    /**
     * Recomputed from cartItems by updateTotals and shown on the checkout button.
     */
    private var totalPrice = 0.0
    private var orderUuid: String? = null
    /**
     * Rebuilt on every checkout click from the restaurant's coordinates.
     */
    private var priceCalculator: Coordinates? = null
    private var selectedCard: SodexoCard? = null
    private var selectedAddress: Addresses? = null
    /**
     * Only onCardSelected changes this, and only for cards that have the brivovex allowance.
     */
    private var saveCard: Boolean? = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created; onDestroyView pairs with this.
        presenter = CheckoutPresenter(this, CheckoutInteractorImpl())
        setupViews()
    }

    override fun onDestroyView() {
        // The presenter is released before the fragment's view is torn down.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Refresh and retry both rerun the whole setup, which requests the pre-order data again and
     * reattaches the listeners.
     */
    override fun onRefresh() {
        setupViews()
    }

    override fun onRetry() {
        setupViews()
    }


    private fun setupViews() {

        // The date is fixed when setupViews runs, not when the button is pressed.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = sdf.format(Date())
        // The pre-order result comes back through showPreOrder, which fills the addresses, cards and
        // order notes.
        presenter!!.getPreOrder()
        loadCheckoutData()
        tvTime.text = "Hemen"

        updateTotals()

        btnCheckout.text = String.format(getString(R.string.btn_payment_done), InputFormatter.formatPrice(totalPrice))
        btnCheckout.setOnClickListener { view ->
            checkoutCart?.details = CheckoutCartData()
            checkoutCart?.details?.date = currentDate
            checkoutCart?.details?.note = etNote.text.toString()
            checkoutCart?.details?.saveNote = swSaveNote.isChecked
            checkoutCart?.details?.platform = "pc"
            // The promotion always gets the "C-" prefix, so an empty field is sent as "C-".
            checkoutCart?.promotion = "C-${etPromoCode.text}"
            // Each click gets a new UUID, so repeated submissions carry distinct ids.
            orderUuid = UUID.randomUUID().toString()
            priceCalculator = Coordinates()
            priceCalculator?.latitude = restaurant?.coordinates?.latitude
            priceCalculator?.longitude = restaurant?.coordinates?.longitude
            presenter!!.submitCheckout(checkoutCart, priceCalculator, orderUuid, selectedCard, saveCard)
        }
        basketDetailContainer.setOnClickListener { view ->
            goToBasketFragment()
        }
        btnBackBasket.setOnClickListener { view ->
            goBack()
        }
        btnShowNote.setOnClickListener { view ->
            goToOrderNotes()
        }
        btnAddNewAddress.setOnClickListener { view ->
            goToUpdateOrCreateAddress()
        }

    }


    companion object {
        fun newInstance(): OrderInfoFragment {
            val fragment =
                OrderInfoFragment()
            val args = Bundle()
            // The bundle is empty; the fragment reads its data from AppSession, not from
            // arguments.
            fragment.arguments = args
            return fragment
        }
    }

    override fun showCheckoutResult(checkoutResponseData: CheckoutResponseData?) {
        val eventParams = Bundle()
        eventParams.putString("Checkout", "Success")
        AppEventsLogger.newLogger(context).logEvent("OrderInfoFragmentk", eventParams)

        // The paid cart is gone: every screen hears of the completed order (the basket empties
        // itself), and the checkout closes so that the order detail stands on the basket.
        AppSession.cart = null
        AppSession.restaurant = null
        // Every BaseFragment in this manager is notified, including this one.
        requireFragmentManager().fragments.filterIsInstance<BaseFragment>().forEach { it.onOrderCompleted() }
        // Pops every back-stack entry above the one named with this class's simple name, and that
        // entry too.
        requireFragmentManager().popBackStack(javaClass.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        openFragment(OrderDetailFragment.newInstance(checkoutResponseData?.checkoutId))
    }

    private fun setOrderNotes(orderNotes: ArrayList<OrderNote>?) {
        this.orderNotes = orderNotes
    }


    private fun goBack() {
        activity?.onBackPressed()
    }

    private fun goToOrderNotes() {
        // An empty list returns here; a null list is skipped by the let below.
        if (orderNotes?.size == 0)
            return
        // The notes screen receives this fragment as its target.
        orderNotes?.let { replaceFragment(OrderNotesFragment.newInstance(it).apply { setTargetFragment(this@OrderInfoFragment, 0) }) }
    }

    /** The saved note picked in the notes list; it fills the note field when the checkout shows again. */
    var pickedNote: String? = null

    override fun onStart() {
        super.onStart()
        // The picked note is applied once and then cleared, so a later restart does not overwrite
        // what the user typed.
        pickedNote?.let { etNote.setText(it) }
        pickedNote = null
    }
    private fun goToUpdateOrCreateAddress() {
        // The first argument is null; the restaurant's delivery regions are passed along.
        replaceFragment(UpdateAddressFragment.newInstance(null, restaurant?.deliveryRegions))
    }

    private fun goToBasketFragment() {
        replaceFragment(BasketFragment.newInstance())
    }

    private fun loadCheckoutData() {
        checkoutCart = AppSession.getCheckoutCart()
        // cartItems is the item list of that same session cart.
        cartItems = AppSession.getCheckoutCart()?.items
        restaurant = AppSession.getRestaurant()

    }

    private fun updateTotals() {
        // Example: items (price 10, count 2) and (price 5, count 1) give size 3 and totalPrice 25.
        // Each item needs a non-null count and price, or the !! throws.
        var size: Int? = 0
        totalPrice = 0.0
        // With no items, totalPrice stays 0 and the count, price and restaurant header are left as
        // they were.
        if (cartItems != null) {
            for (i in 0 until cartItems!!.size) {
                size = size?.plus(cartItems!![i].count!!)

                totalPrice += cartItems!![i].price?.times(cartItems!![i].count!!)!!
            }
            tvProductCount.text = size.toString()
            tvProductPrice.text = InputFormatter.formatPrice(totalPrice)
            tvCheckoutRestaurantName.text = restaurant!!.restaurantName
            tvRestaurantAddress.text = restaurant!!.restaurantDisplayRegion
            Picasso.with(context).load(restaurant!!.logo).into(ivRestaurant)
        }
    }

    override fun showPreOrder(checkoutData: CheckoutData?) {
        // Addresses, cards and notes are set in that order from the one pre-order response.
        setupAddresses(checkoutData?.addresses)
        setupPayments(checkoutData?.cards)
        setOrderNotes(checkoutData?.orderNotes)
    }


    private fun setupAddresses(orderAddresses: java.util.ArrayList<Addresses>?) {
        // The list may be gone if the result arrives after the view was destroyed.
        if (rvOrderAddresses != null) {
            rvOrderAddresses.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            if (orderAddresses != null) {
                // With null addresses, no adapter is attached and the list stays empty.
                rvOrderAddresses.adapter = OrderAddressAdapter(orderAddresses, context!!, this)
            }
        }
    }

    private fun setupPayments(cardList: ArrayList<SodexoCard>?) {
        rvPayment.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )

        // The restaurant must already be loaded here, or the !! throws.
        val isBrivovex: Boolean? = restaurant!!.isBrivovexMember
        // A null card list sets the adapter to null, which clears any cards shown before.
        rvPayment.adapter = cardList?.let {
            OrderCardAdapter(it, context!!, this, isBrivovex)
        }

    }

    /**
     * The first card shown is the one paid with until the user picks another (onCardSelected);
     * selectedCard is what submitCheckout receives.
     */
    override fun onCardShown(sodexoCard: SodexoCard) {
        // Only the first card shown is taken, so later cards do not replace the default.
        if (selectedCard == null) selectedCard = sodexoCard

    }

    /**
     * When brivovexAllowance is true, the total is split between the card's point balance and the
     * remainder. For example, a total of 50 with a balance of 30 shows 30 on brivovex and 20 as the
     * price. If the total equals or is below the balance, the whole total shows on brivovex.
     * Cards without the allowance open the contract screen instead.
     */
    override fun onCardSelected(sodexoCard: SodexoCard, isSelected: Boolean) {
        // The card becomes the payment card even when it only opens the contract screen below.
        selectedCard = sodexoCard
        // A null allowance throws here.
        if (sodexoCard.isBrivovexAllowance!!) {
            saveCard = isSelected
            if (isSelected && checkoutCart?.totalPrice != null && sodexoCard.pointBalance != null) {
                if (checkoutCart?.totalPrice!! > sodexoCard.pointBalance!!) {
                    tvBrivovexPrice.text = sodexoCard.pointBalance.toString()
                    tvPrice.text = (checkoutCart!!.totalPrice!! - sodexoCard.pointBalance!!).toString()

                } else if ((checkoutCart?.totalPrice!! <= sodexoCard.pointBalance!!)) {
                    tvBrivovexPrice.text = checkoutCart?.totalPrice.toString()
                    tvPrice.text = ""

                }
            } else {
                // If the card is deselected or a value is missing, the brivovex amount clears and
                // the full total shows as the price.
                tvBrivovexPrice.text = ""
                tvPrice.text = checkoutCart?.totalPrice.toString()

            }
        } else {
            replaceFragment(BrivovexContractFragment.newInstance(sodexoCard, true))
        }
    }

    override fun showProgress() {
        // The layout may already be gone when the presenter reports progress.
        if(progress_layout_order_info!=null) {
            progress_layout_order_info.visibility = View.VISIBLE
            Glide.with(this).asGif().load(R.drawable.ic_progress)
                .into(progressBarOrderInfo)

        }
    }

    override fun hideProgress() {
        if(progress_layout_order_info!=null) {
            progress_layout_order_info.visibility = View.GONE
        }
    }

    override fun onAddressSelected(address: Addresses) {
        // Writing the id into the session cart is what sends the chosen address with the checkout.
        checkoutCart?.addressId = address.id
        selectedAddress = address
    }

    /**
     * Editing an address from this list does nothing.
     */
    override fun onAddressEdit(address: Addresses) {

    }

    /**
     * Deleting an address from this list does nothing.
     */
    override fun onAddressDelete(address: Addresses) {

    }


}
