/*
 * Lists sub-product Items as checkboxes and sends each click to ItemsCallback.onItemsLoaded with
 * the tapped item. Checked state is worked out on every bind: row 0 is always checked, and other
 * rows are checked when their item id is in selectedPositions. Only outside code can fill that
 * list, since nothing here adds to it.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.model.Items

class SubProductAdapter(private val items: ArrayList<Items>,
private val subProductListener: ItemsCallback,
                        private var context: Context) : RecyclerView.Adapter<SubProductAdapter.SubProductViewHolder>() {

    /**
     * Holds item ids, not row indexes: bind compares each item's id against it.
     */
    val selectedPositions: MutableList<Int> = mutableListOf()

    class SubProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val checkBox: CheckBox

        init {
            checkBox = view.findViewById(ViewIds.chx_sub_product)

        }

    }

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {

        holder.checkBox.text = items[position].text

        // A click listener is used rather than a checked-change listener, so setting isChecked
        // during bind never triggers the callback.
        holder.checkBox.setOnClickListener { 
            subProductListener.onItemsLoaded(items[position])
        }
        // The first item starts checked; another is checked while its section holds picks.
        if (position == 0){
            holder.checkBox.isChecked = true
        } else {
            // A null id gives false and the row is unchecked. With selectedPositions [5], an item
            // whose id is 5 shows checked.
            holder.checkBox.isChecked = items[position].id?.let { selectedPositions.contains(it) } == true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder {
        // The parent's context replaces the constructor's before inflating the row layout.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_sub_product_adapter, parent, false)
        return SubProductViewHolder(view)
    }


    override fun getItemCount() = items.size

}
