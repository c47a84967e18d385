/*
 * Shows regions in the item_address layout and reports taps to LocationSelectionListener, like
 * RegionAdapter2 but with a nullable region list and context. A null list yields zero rows, and
 * binding reads the list through safe calls.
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

class RegionListAdapter(private val regions: ArrayList<Region>?,
                        private val regionListener: LocationSelectionListener,
                        private var context: Context?)
    : RecyclerView.Adapter<RegionListAdapter.RegionListViewHolder>() {

    override fun onBindViewHolder(holder: RegionListViewHolder, position: Int) {
        holder.nameView.text = regions?.get(position)?.regionName

        holder.container.setOnClickListener {
           regionListener.onRegionSelected(regions?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionListViewHolder {
        // Inflation uses the parent's context, which replaces whatever context was passed in,
        // including null.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return RegionListViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With a null list no rows exist, so onBindViewHolder is not called for it and its safe
        // calls only satisfy the nullable type.
        return regions?.size ?: 0
    }

    class RegionListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: SPTextView = itemView.findViewById(ViewIds.addressName)
        var container: LinearLayout = itemView.findViewById(ViewIds.itemAddressContainer)
    }
}
