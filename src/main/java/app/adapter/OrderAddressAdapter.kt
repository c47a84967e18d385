/*
 * Binds each address's name, details and type into a row, and keeps one selection in
 * selectedAddress. Checking a box records that address, reports it and rebinds every row, so all
 * other boxes are redrawn unchecked.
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
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Addresses

/**
 * Shows each address with a checkbox and reports a selection only when a box becomes checked;
 * unchecking a box reports nothing. Only the selected address shows checked.
 */
class OrderAddressAdapter(
    private val addresses: ArrayList<Addresses>,
    private val context: Context?,
    private val listener: AddressListener
) : RecyclerView.Adapter<OrderAddressAdapter.AddressViewHolder>() {

    /**
     * Stays null until the first check, so at first no row is checked. The match uses ==, so any
     * address equal to the selected one also shows checked.
     */
    private var selectedAddress: Addresses? = null

    interface AddressListener {
        fun onAddressSelected(address: Addresses)
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SPTextView = itemView.findViewById(ViewIds.tvAddressName)
        val fullView: SPTextView = itemView.findViewById(ViewIds.tvAddressFull)
        val descView: SPTextView = itemView.findViewById(ViewIds.tvAddressDesc)
        val checkBox: CheckBox = itemView.findViewById(ViewIds.cbSelectedAddress)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.nameView.text = addresses[position].name.toString()
        holder.fullView.text = addresses[position].details.toString()
        holder.descView.text = addresses[position].addressType.toString()
        // A reused holder shows its own address's state, not the one it was bound to before.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = addresses[position] == selectedAddress
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedAddress = addresses[position]
                listener.onAddressSelected(addresses[position])
                // A full rebind clears the previously checked row. Each rebind detaches the
                // listener before setting isChecked, so this redraw does not fire the selection
                // again.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_order_address, parent, false)

        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int = addresses.size
}
