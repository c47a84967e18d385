/*
 * Shows regions as rows in the same item_address layout the province list uses, and reports a
 * tapped Region to LocationSelectionListener.onRegionSelected. The list and listener are fixed at
 * construction. The context field is reassigned to the parent's context only when rows are
 * created, before inflating.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.location.presenter.LocationSelectionListener
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Region
import java.util.ArrayList

class RegionAdapter2(
    private val regions: ArrayList<Region>,
    private val regionListener: LocationSelectionListener,
    private var context: Context
)
    : RecyclerView.Adapter<RegionAdapter2.RegionViewHolder>() {

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        holder.nameView.text = regions[position].regionName

        holder.container.setOnClickListener {
           // Selection goes straight to the listener, and this adapter does no navigation itself,
           // unlike AddressAdapter, which pushes a fragment.
           regionListener.onRegionSelected(regions[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return RegionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: SPTextView = itemView.findViewById(ViewIds.addressName)
        var container: LinearLayout = itemView.findViewById(ViewIds.itemAddressContainer)
    }
}
