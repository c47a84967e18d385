/*
 * Fills map restaurant rows from ItemModel entries and routes the two buttons of each row to an
 * ItemChangeListener: the detail button calls onItemAdded and the go-address button calls
 * onItemRemoved, each with the row's item.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemModel
import com.brabebex.sodexo.R

class MapRestaurantAdapter(
    private val items: ArrayList<ItemModel>,
    private val context: Context,
    private val listener: ItemChangeListener
) : RecyclerView.Adapter<AddressPromptViewHolder>() {

    override fun onBindViewHolder(view: AddressPromptViewHolder, position: Int) {
        val item = items[position]
        // The description below uses the first region only; region A with minPrice printed as 25
        // and serviceTime 40 gives "A-25TL-40Dk".
        view.titleView.text = item.title
        // Throws if minPrice or serviceTime is null; a null or empty regions list prints "null".
        view.descView.text =
            "${item.regions?.firstOrNull()?.regionName}-${items[position].minPrice!!}TL-${items[position].serviceTime!!}Dk"
        view.detailButton.setOnClickListener {
            listener.onItemAdded(items[position])
        }
        view.goAddressButton.setOnClickListener {
            listener.onItemRemoved(items[position])
        }

    }

    /**
     * Inflates with the constructor's context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressPromptViewHolder =
        AddressPromptViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_map_restaurant
                , parent, false
            )
        )

    override fun getItemCount(): Int = items.size

}
