/*
 * Renders restaurant search results from ItemModel entries: name, joined cuisines, rating, service
 * time, minimum price, and a preview of up to two products. Only the name area is clickable, and
 * it hands the row's restaurant to a RestaurantClickListener. Because holders are reused, each
 * branch of the bind sets the visibility of the sections it controls, so a row does not keep
 * product sections shown for a previous restaurant.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemModel
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView

class RestaurantAdapter(
    private val restaurants: ArrayList<ItemModel>,
    private val context: Context,
    private val listener: RestaurantClickListener
) : RecyclerView.Adapter<RestaurantAdapter.RestaurantViewHolder>() {

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {
        val restaurant = restaurants[position]
        holder.nameContainer.text = restaurant.name
        // A null cuisine list leaves the text null; otherwise a list of Pizza and Kebap shows
        // "Pizza, Kebap".
        holder.cuisineView.text = restaurant.cuisines?.joinToString(", ")
        holder.ratingView.text = restaurant.rating.toString()
        // A null serviceTime prints as "null dk", while a null minPrice falls back to "0 TL".
        holder.serviceTimeView.text = "${restaurant.serviceTime} dk"
        holder.minPriceView.text = "${restaurant.minPrice ?: 0} TL"
        // products must be non-null here or !! throws; with three products, only the first two are
        // shown and the container becomes visible.
        if (restaurant.products?.size!! > 0) {
            holder.productContainer.visibility = View.VISIBLE
            val firstItem = restaurant.products?.get(0)
            holder.firstNameView.text = firstItem?.productName
            holder.firstDescView.text = firstItem?.description
            holder.firstPriceView.text = "${firstItem?.productPrice} TL"
            // A list of exactly one product takes the else branch, hiding the second slot that a
            // reused holder may still show.
            if (restaurant.products?.size!! > 1) {
                holder.secondItemContainer.visibility = View.VISIBLE
                val secondItem = restaurant.products?.get(1)
                holder.secondNameView.text = secondItem?.productName
                holder.secondDescView.text = secondItem?.description
                holder.secondPriceView.text = "${secondItem?.productPrice} TL"
            } else {
                // Hidden here; set back to VISIBLE when a later bind has a second product.
                holder.secondItemContainer.visibility = View.GONE
            }
        } else {
            // Hiding the outer container also hides both product slots, so their own visibility is
            // left as the previous bind set it.
            holder.productContainer.visibility = View.GONE
        }
        // position is fixed when bound, so the click reports whatever item sits at that index of
        // the list at click time.
        holder.restaurantNameContainer.setOnClickListener {
            listener.onRestaurantClick(restaurants[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantViewHolder =
        RestaurantViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_restaurant_found, parent, false
            )
        )

    override fun getItemCount(): Int = restaurants.size

    /**
     * Each !! makes holder creation throw at once if item_restaurant_found lacks one of these ids.
     */
    class RestaurantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameContainer = itemView.findViewById<SPTextView>(ViewIds.tvRestaurantName)!!
        val cuisineView = itemView.findViewById<SPTextView>(ViewIds.tvCuisineName)!!
        val minPriceView = itemView.findViewById<SPTextView>(ViewIds.tvMinimumPackagePrice)!!
        val serviceTimeView = itemView.findViewById<SPTextView>(ViewIds.tvServiceTime)!!
        val firstNameView = itemView.findViewById<SPTextView>(ViewIds.tvFoodNameFirst)!!
        val firstDescView = itemView.findViewById<SPTextView>(ViewIds.tvProductDescFirst)!!
        val firstPriceView = itemView.findViewById<SPTextView>(ViewIds.tvPriceFirst)!!
        val secondNameView = itemView.findViewById<SPTextView>(ViewIds.tvFoodNameSecond)!!
        val secondDescView = itemView.findViewById<SPTextView>(ViewIds.tvProductDescSecond)!!
        val secondPriceView = itemView.findViewById<SPTextView>(ViewIds.tvPriceSecond)!!
        val ratingView = itemView.findViewById<SPTextView>(ViewIds.tvRestaurantRating)!!
        val restaurantNameContainer=itemView.findViewById<ConstraintLayout>(ViewIds.restaurantNameContainer)!!
        val productContainer=itemView.findViewById<LinearLayout>(ViewIds.productContainer)!!
        val firstItemContainer=itemView.findViewById<ConstraintLayout>(ViewIds.productContainerFirstItem)!!
        val secondItemContainer=itemView.findViewById<ConstraintLayout>(ViewIds.productContainerSecondItem)!!
    }

    interface RestaurantClickListener {
        fun onRestaurantClick(restaurant: ItemModel)
    }

}
