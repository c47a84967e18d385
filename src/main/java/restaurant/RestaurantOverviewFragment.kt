/*
 * Receives a restaurant id and a parcelable restaurant in its arguments. Once the view exists, it
 * fills three text views from the restaurant: the address, the phone and the delivery windows.
 */
package restaurant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Restaurant

/** The overview tab of a restaurant: address, phone and delivery hours. */
class RestaurantOverviewFragment : BaseFragment() {

    companion object {
        fun newInstance(restaurantId: Int, restaurant: Restaurant) = RestaurantOverviewFragment().apply {
            arguments = Bundle().apply {
                putInt("id", restaurantId)
                putParcelable("restaurant", restaurant)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_restaurant_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a restaurant argument the method returns early, and the views keep their layout
        // text.
        val restaurant = requireArguments().getParcelable<Restaurant>("restaurant") ?: return
        view.findViewById<SPTextView>(ViewIds.tvRestaurantAddress).text = restaurant.addressLine
        view.findViewById<SPTextView>(ViewIds.tvRestaurantPhone).text = restaurant.phone
        view.findViewById<SPTextView>(ViewIds.tvRestaurantWorkTime).text =
            restaurant.daysDelivery?.joinToString("\n") { "${it.startTime} - ${it.endTime}" }
    }
}
