/*
 * Feeds a RecyclerView of restaurant rows from an ItemModel list: onCreateViewHolder inflates
 * item_restaurant and the holder looks up its child views once, then onBindViewHolder fills them
 * from the item at the given position. A tap on a row's container reports that item's id to the
 * OnRestaurantClickListener passed in, so the hosting screen decides what selection does.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemModel
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.squareup.picasso.Picasso

class RestaurantAdapter3(
    private val items: ArrayList<ItemModel>,
    private val context: Context,
    private val listener: OnRestaurantClickListener) : RecyclerView.Adapter<RestaurantAdapter3.RestaurantViewHolder>() {

    interface OnRestaurantClickListener {
        fun onRestaurantSelected(restaurantId: Int)
    }

    /**
     * Caches the row's child views so binding does not search the layout again each time a row is
     * reused.
     */
    class RestaurantViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameView: SPTextView = itemView.findViewById(ViewIds.tvRestaurantName)
        val imageView: ImageView = itemView.findViewById(ViewIds.ivRestaurant)
        val cuisineView: SPTextView = itemView.findViewById(ViewIds.tvRestaurantCuisineName)
        val ratingView: SPTextView = itemView.findViewById(ViewIds.ratingContainer)
        val serviceTimeView: SPTextView = itemView.findViewById(ViewIds.tvServiceTime)
        val container: ConstraintLayout = itemView.findViewById(ViewIds.restaurantContainer)
        val minPriceView: SPTextView = itemView.findViewById(ViewIds.tvMinimumPackagePrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_restaurant, parent, false)
        return RestaurantViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {
        holder.nameView.text = items[position].name
        Picasso.with(context).load(items[position].imageUrl).into(holder.imageView)
        // Each cuisine is followed by one space, so ["A", "B"] becomes "A B ", and a null list
        // leaves the text empty.
        var cuisines = ""
        items[position].cuisines?.forEach {
            cuisines += "$it "
        }
        holder.cuisineView.text = cuisines
        // A service time of 30 shows as "30 dk" and a minimum price of 25 as "25TL", with no space
        // before TL.
        holder.serviceTimeView.text = "${items[position].serviceTime} dk"
        holder.minPriceView.text = "${items[position].minPrice}TL"
        val rating = items[position].rating
        // The rating shows only when present and its toInt() value is at least 1; otherwise the
        // view is set to GONE, which also hides a rating left from the row this holder showed
        // before.
        if (rating != null && rating.toInt() >= 1) {
            holder.ratingView.visibility = View.VISIBLE
            holder.ratingView.text = rating.toString()
        } else {
            holder.ratingView.visibility = View.GONE
        }
        holder.container.setOnClickListener {
            onItemClicked(position, it)
        }
    }

    /**
     * Requires a non-null id on the item; a null id throws before the listener is called.
     */
    private fun onItemClicked(position: Int, view: View) {
        listener.onRestaurantSelected(items[position].id!!)
    }
}
