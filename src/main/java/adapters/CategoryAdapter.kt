/*
 * Binds a list of Category2 objects to rows holding a title and a checkbox, and forwards each
 * checkbox change to a CategoryCheckListener. The adapter edits the shared list in place: a toggle
 * flips the item's isChecked flag before the listener receives that same object, so the caller's
 * list reflects the new state.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.model.Category2
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView

class CategoryAdapter(private val categories: ArrayList<Category2>,
                      private val listener: CategoryCheckListener) :
        RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.titleView.text = categories[position].name
        holder.checkBox.isChecked = categories[position].isChecked
        // The stored flag is inverted rather than copied from the new checked value, and the
        // position used is the one captured at bind time.
        holder.checkBox.setOnCheckedChangeListener { compoundButton, b ->
            categories[position].isChecked = !categories[position].isChecked
            listener.onCategoryChecked(categories[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            CategoryViewHolder =
            CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_title,
                    parent, false))

    override fun getItemCount(): Int = categories.size

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox=itemView.findViewById<CheckBox>(ViewIds.cbCategoryItem)!!
        val titleView=itemView.findViewById<SPTextView>(ViewIds.tvCategoryName)!!

        init {
            // Holders are kept out of the recycled pool.
            this.setIsRecyclable(false)
        }
    }

    interface CategoryCheckListener {
        fun onCategoryChecked(category: Category2)
    }
}
