/*
 * Shows one order's restaurant and collects three scores from 1 to 5 plus a comment. newInstance
 * puts the Order into the fragment arguments, and onViewCreated reads it back, fills the spinners
 * and wires the send button. sendRating reads the current picks and posts them, and onRatingSent
 * then either goes back or shows the error.
 */
package ui.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.api.ApiProvider
import app.brivovex.model.OrderRatingRequest
import app.model.RatingItem
import app.network.subscribers.ResponseObserver
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Order
import com.brabebex.sodexo.plusapplication.network.responses.OrderCommentResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Rates a past order: flavour, serving and speed points (1 to 5) with a comment, sent to
 * api/CustomerOrderComment; once the rating is taken the screen goes back to the orders.
 */
class OrderDetailsFragment : BaseFragment() {

    companion object {
        /**
         * The key "order" must match the one onViewCreated reads back, or the order arrives as
         * null.
         */
        fun newInstance(order: Order) = OrderDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable("order", order) }
        }

        /**
         * Each rating type is paired with its spinner. Both the adapter setup and the request walk
         * this list, so the ratings go out in the order flavor, serving, speed.
         */
        private val POINTS = listOf(
            "flavor" to ViewIds.spinnerFlavorPoints, "serving" to ViewIds.spinnerServingPoints, "speed" to ViewIds.spinnerSpeedPoints)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing parcel gives null: the restaurant name stays empty and the request carries a
        // null order id.
        val order = requireArguments().getParcelable<Order>("order")
        view.findViewById<SPTextView>(ViewIds.tvRestaurantName).text = order?.restaurantName
        view.findViewById<View>(ViewIds.ivBack).setOnClickListener { activity?.onBackPressed() }
        for ((_, spinner) in POINTS) {
            // The items run from high to low, so an untouched spinner selects 5. They are Ints,
            // which is why sendRating can cast selectedItem back to Int.
            view.findViewById<Spinner>(spinner).adapter =
                ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, listOf(5, 4, 3, 2, 1))
        }
        view.findViewById<SPButton>(ViewIds.btnSendOrderComment).setOnClickListener { sendRating(order) }
    }

    private fun sendRating(order: Order?) {
        val request = OrderRatingRequest()
        request.setOrderId(order?.mobileOrderId)
        request.setComment(requireView().findViewById<SPEditText>(ViewIds.etOrderComment).text.toString())
        // The values are read when the button is tapped. With every spinner untouched, the request
        // holds flavor 5, serving 5 and speed 5.
        request.setRatings(ArrayList(POINTS.map { (type, spinner) ->
            RatingItem(type, requireView().findViewById<Spinner>(spinner).selectedItem as Int)
        }))
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // onBackPressed and onError can touch the UI. The error's throwable is dropped and only
        // its message is passed on.
        ApiProvider.getLoggingApi().commentOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseObserver(::onRatingSent) { _, message -> onError(message) })
    }

    private fun onRatingSent(response: OrderCommentResponse) {
        // A null status counts as a failure, the same as false.
        if (response.status == true) activity?.onBackPressed() else onError(response.message.toString())
    }
}
