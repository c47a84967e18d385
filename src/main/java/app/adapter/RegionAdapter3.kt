/*
 * Shows each Region's text in a row and reports a tap on the row container to
 * LocationSelectionListener with the region at that index. The context passed in is replaced by
 * the parent's context when a holder is created, and that context is used for inflation.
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

class RegionAdapter3(private val regions: ArrayList<Region>,
                    private val regionListener: LocationSelectionListener,
                    private var context: Context) : RecyclerView.Adapter<RegionAdapter3.RegionViewHolder>() {

    class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameView: SPTextView
        val containerView: LinearLayout

        init {
            nameView = view.findViewById(ViewIds.addressName)
            containerView = view.findViewById(ViewIds.itemAddressContainer)
        }

    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {

        holder.nameView?.let {
            it.text = regions[position].text
        }

        // The index is captured at bind time, so if the list changes without a rebind, a tap
        // reports whatever region then sits at that index.
        holder.containerView.setOnClickListener {
            regionListener.onRegionSelected(regions[position])
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        // The parent's context replaces the constructor's, so inflation uses the RecyclerView's
        // own themed context.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return RegionViewHolder(view)
    }

    override fun getItemCount() = regions.size


}
