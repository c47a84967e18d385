/*
 * Shows a list of provinces, one name per row, and opens a city list for the tapped province. Each
 * row's click builds a CityListFragment from that province's regions and the shared region
 * listener. TabNavigator adds that fragment into the location selection frame, so region picks
 * reach the same listener this adapter was given.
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
import com.brabebex.sodexo.plusapplication.home.modals.LocationSelectionActivity
import com.brabebex.sodexo.plusapplication.screens.city.CityListFragment
import app.model.Province
import navigation.TabNavigator
import java.util.ArrayList

class AddressAdapter(
    private val addresses: ArrayList<Province>,
    private val regionListener: LocationSelectionListener,
    private var context: Context)
    : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.nameView.text = addresses[position].name

        holder.container.setOnClickListener {
            // The cast needs the context to be a LocationSelectionActivity. onCreateViewHolder
            // replaces the context with the parent's context, so the list must be hosted in that
            // activity.
            TabNavigator.addFragment((context as LocationSelectionActivity).supportFragmentManager, CityListFragment.newInstance(addresses[position].regions, regionListener), R.id.frame_location_selection)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: SPTextView = itemView.findViewById(ViewIds.addressName)
        var container: LinearLayout = itemView.findViewById(ViewIds.itemAddressContainer)
    }
}
