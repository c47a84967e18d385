/*
 * A fragment built from a search result, a refresh listener and the searched text, all held in
 * plain fields. Once its view exists it shows a heading with the text and the result count, a
 * filter button and a restaurant list. The filter button calls the listener's onRefresh, and a
 * restaurant click opens that restaurant's detail fragment when it has an id.
 */
package recommendationlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RestaurantAdapter
import app.findrestaurant.RefreshListener
import app.model.ItemModel
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.data.RecommendationRestaurantData
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment

/**
 * The restaurants a search found, under the searched text and their number; the filter button asks
 * the search screen to refine the search, a restaurant opens its detail.
 */
class RecommendationListFragment : BaseFragment(), RestaurantAdapter.RestaurantClickListener {

    /**
     * Set only through create; the view code treats each as possibly null.
     */
    private var data: RecommendationRestaurantData? = null
    private var refreshListener: RefreshListener? = null
    private var searchData: String? = null

    companion object {
        fun create(data: RecommendationRestaurantData?, refreshListener: RefreshListener, searchData: String?) =
            RecommendationListFragment().apply {
                this.data = data
                this.refreshListener = refreshListener
                this.searchData = searchData
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recommendation_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing result or result list falls back to an empty list, so the heading shows a
        // count of 0 and the recycler has no rows.
        val items = data?.searchResult?.items ?: ArrayList()
        // A null searched text is shown as an empty string in the heading.
        view.findViewById<SPTextView>(ViewIds.tvSimilarSearch).text = getString(R.string.found_restaurants, searchData ?: "", items.size)
        view.findViewById<View>(ViewIds.btnFilter).setOnClickListener { refreshListener?.onRefresh() }
        view.findViewById<RecyclerView>(ViewIds.rvRestaurantFoundContainer).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RestaurantAdapter(items, requireContext(), this@RecommendationListFragment)
        }
    }

    override fun onRestaurantClick(restaurant: ItemModel) {
        // A restaurant without an id is ignored, since the detail screen needs one.
        restaurant.id?.let { openFragment(RestaurantDetailFragment.newInstance(it)) }
    }
}
