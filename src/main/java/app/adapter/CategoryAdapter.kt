/*
 * Lists categories with a name and a remote image, and reports taps through CategoryClickListener.
 * Binding starts a Picasso load for each row, and its success callback swaps the loaded bitmap for
 * a rounded copy. A click passes the row's Category2 to the listener, which decides what happens
 * next.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView
import app.model.Category2
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.ArrayList

class CategoryAdapter(
    private val categories: ArrayList<Category2>,
    val context: Context,
    private val listener: CategoryClickListener)

    : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * The host implements this callback to receive the Category2 of a tapped row.
     */
    interface CategoryClickListener {
        fun onCategorySelected(category: Category2)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.nameView.text = categories[position].name

        // The image is scaled and cropped to 64 by 64 before it reaches the view, so the rounding
        // callback normally sees a 64 by 64 bitmap.
        Picasso.with(context)
            .load(categories[position].imageUrl)
            .resize(64, 64)
            .centerCrop()
            .into(holder.imageView, createImageCallback(holder.imageView))

        holder.container.setOnClickListener {
            listener.onCategorySelected(categories[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    // Rounds the corners of the loaded image once it is set
    private fun createImageCallback(view: ImageView): Callback {
        return object : Callback{
            override fun onSuccess() {
                // The cast requires Picasso to have placed a BitmapDrawable in the view.
                val imageBitmap = (view.getDrawable() as BitmapDrawable).bitmap
                val imageDrawable = RoundedBitmapDrawableFactory.create(context.resources, imageBitmap)
                // The radius is a fifth of the longer side, so a 64 by 64 bitmap gets a radius of
                // 12.8.
                imageDrawable.cornerRadius =
                    Math.max(imageBitmap.width, imageBitmap.height) / 5f
                view.setImageDrawable(imageDrawable)
            }
            /**
             * A failed load is ignored here, so no rounding is applied.
             */
            override fun onError() {
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: SPTextView = itemView.findViewById(ViewIds.tvCuisineName)
        var imageView: ImageView = itemView.findViewById(ViewIds.ivCuisine)
        var container: ConstraintLayout = itemView.findViewById(ViewIds.categoryContainer)
    }
}
