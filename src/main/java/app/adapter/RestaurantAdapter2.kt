/*
 * Binds restaurant items into cards showing name, a Picasso-loaded image, cuisines, service time,
 * badges, minimum package price and rating. The price depends on the optional Region given at
 * construction: with none the field shows a dash. Otherwise RegionFinder picks the restaurant's
 * entry for that region, and its price is shown in TL. A tap on a card passes only the restaurant
 * id to RestaurantListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.RestaurantItem
import app.util.RegionFinder
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Region
import com.squareup.picasso.Picasso

class RestaurantAdapter2(
    private val restaurants: ArrayList<RestaurantItem>,
    private val region: Region?,
    private val context: Context,
    private val listener: RestaurantListener
) : RecyclerView.Adapter<RestaurantAdapter2.RestaurantViewHolder>() {

    interface RestaurantListener {
        fun onRestaurantSelected(restaurantId : Int)
    }

    class RestaurantViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameView: SPTextView
        val imageView: ImageView
        val cuisineView: SPTextView
        val serviceTimeView: SPTextView
        val containerLayout: ConstraintLayout
        val brivovexContainer: LinearLayout
        val mepActiveContainer: LinearLayout
        val ratingView: SPTextView
        val priceView: SPTextView
       val motorcycleView: ImageView


        init {
            nameView = view.findViewById(ViewIds.tvRestaurantName)
            cuisineView = view.findViewById(ViewIds.tvRestaurantCuisineName)
            imageView = view.findViewById(ViewIds.ivRestaurant)
            serviceTimeView = view.findViewById(ViewIds.tvServiceTime)
            containerLayout = view.findViewById(ViewIds.restaurantContainer)
            brivovexContainer = view.findViewById(ViewIds.brivovexContainer)
            mepActiveContainer = view.findViewById(ViewIds.mepActiveContainer)
            ratingView = view.findViewById(ViewIds.ratingContainer)
            priceView = view.findViewById(ViewIds.tvMinimumPackagePrice)
            motorcycleView = view.findViewById(ViewIds.ivMepMotorcycle)
        }

    }

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {

        holder.nameView?.text = restaurants[position].name
        // Picasso loads the image asynchronously into the holder's ImageView. A new request for
        // the same target replaces the pending one.
        Picasso.with(context).load(restaurants[position].imageUrl).into(holder.imageView)

        // Cuisines are joined with a space after each one, so ["Pizza", "Burger"] becomes "Pizza
        // Burger ". A null list leaves the text empty.
        var cuisineText = ""
        restaurants[position].cuisines?.forEach {
             cuisineText += "$it "
        }

        holder.cuisineView.text = cuisineText
        holder.serviceTimeView.text = "${restaurants[position].serviceTime} dk"
        holder.containerLayout.setOnClickListener {
            // The id is read when the tap happens and must be non-null, or the click throws.
            listener.onRestaurantSelected(restaurants[position]?.id!!)
        }

        // isBrivovex must be non-null. Both branches set visibility because a reused holder keeps
        // the previous row's state.
        var isBrivovexActive = restaurants[position].isBrivovex!!

        if (isBrivovexActive){
            holder.brivovexContainer.visibility = View.VISIBLE
        } else {
            holder.brivovexContainer.visibility = View.GONE
        }

        // isMep must be non-null; it drives only the motorcycle icon, and mepActiveContainer is
        // not touched during bind.
        var isMepActive = restaurants[position].isMep!!

        if (isMepActive){
            holder.motorcycleView.visibility = View.VISIBLE
        } else {
            holder.motorcycleView.visibility = View.GONE
        }

        if (region == null){
            holder.priceView.text = "-"
        } else {
            // The restaurant's regions list must be non-null. The local region shadows the
            // constructor one. A found price of 25.0 shows "25.0 TL", and no match or a null price
            // shows "0.0 TL".
            val region = RegionFinder.findRegion(restaurants[position].regions!!, region)
            holder.priceView.text = region?.price?.let { "$it TL" } ?: "0.0 TL"
        }



        val rating = restaurants[position].rating

        // toInt truncates toward zero, so a fractional rating such as 0.9 counts as 0 and hides
        // the view, while 1.0 and above show.
        if (rating != null && rating.toInt() >= 1){
            holder.ratingView.visibility = View.VISIBLE
            holder.ratingView.text = rating.toString()
        } else {
            holder.ratingView.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_restaurant, parent, false)
        return RestaurantViewHolder(view)
    }


    override fun getItemCount() = restaurants.size

}
