/*
 * Lists the region name of each address and passes the tapped row's region to
 * LocationSelectionListener. Rows carry no selection state, so a click is the only output.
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
import com.brabebex.sodexo.plusapplication.model.Addresses

class RegionAdapter(
    private val addresses: ArrayList<Addresses>,
    private val regionListener: LocationSelectionListener,
    private var context: Context
) : RecyclerView.Adapter<RegionAdapter.RegionViewHolder>() {

    class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SPTextView = itemView.findViewById(ViewIds.addressName)
        val containerLayout: LinearLayout = itemView.findViewById(ViewIds.itemAddressContainer)
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        // A null region sets null text, which a TextView shows as empty, and the click below then
        // passes that null region on.
        holder.nameView.text = addresses[position].region?.regionName
        holder.containerLayout.setOnClickListener {
            regionListener.onRegionSelected(addresses[position].region)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        // This overwrites context before each inflation, so inflation always uses the parent's
        // context and never the one given to the constructor.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)

        return RegionViewHolder(view)
    }

    override fun getItemCount() = addresses.size
}
