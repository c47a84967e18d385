/*
 * Binds saved addresses into rows that show name, details, type and a default checkbox, with an
 * edit link and a delete icon. The adapter never changes its own list: each action passes the
 * Addresses at that row's index to AddressListener. Edit goes out directly, selection only for a
 * row that isn't already default, and deletion only after a confirmation dialog. Each click reads
 * addresses[position] when it fires, so the callback owner must update the list and notify the
 * adapter to keep rows and data in step.
 */
package app.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Addresses

class AddressAdapter2(
    private val addresses: ArrayList<Addresses>,
    private val context: Context,
    private val listener: AddressListener
) : RecyclerView.Adapter<AddressAdapter2.AddressViewHolder>() {

    interface AddressListener {
        fun onAddressEdit(address: Addresses)
        fun onAddressSelected(address: Addresses)
        fun onAddressDelete(address: Addresses)
    }

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val addressView: SPTextView
        val titleView: SPTextView
        val descView: SPTextView
        val defaultCheckBox: CheckBox
        val updateView: SPTextView
        val deleteButton: ImageView

        init {
            addressView = view.findViewById(ViewIds.tvMyAddress)
            titleView = view.findViewById(ViewIds.tvMyAddressName)
            descView = view.findViewById(ViewIds.tvMyAddressDesc)
            defaultCheckBox = view.findViewById(ViewIds.cbSelectedAddress)
            updateView = view.findViewById(ViewIds.tvUpdateAddress)
            deleteButton = view.findViewById(ViewIds.btnDeleteAddress)
            // Holders are kept out of the recycled pool, so a row's listeners and checkbox state
            // are never carried over to another address.
            setIsRecyclable(false)
        }

    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {

        holder.titleView.text = addresses[position].name
        holder.addressView.text = addresses[position].details
        holder.descView.text = addresses[position].type
        // isDefault must be non-null or binding throws. It is set before the change listener is
        // attached, so binding does not fire a selection.
        holder.defaultCheckBox.isChecked = addresses[position].isDefault!!

        holder.updateView.setOnClickListener {
            listener.onAddressEdit(addresses[position])
        }

        // A non-default row reports a selection. Tapping the default row only re-checks its box,
        // so the default cannot be cleared from here.
        holder.defaultCheckBox.setOnCheckedChangeListener { compoundButton, b ->

            if (!addresses[position].isDefault!!)
            {
                listener.onAddressSelected(addresses[position])
            } else {
                holder.defaultCheckBox.isChecked = true
            }
        }

        // The label depends on the row index, not on isDefault: row 0 gets the default label and
        // every other row gets the make-default label.
        if (position == 0) {
            holder.defaultCheckBox.setText(context.getString(R.string.str_default_addres))
        } else {
            holder.defaultCheckBox.setText(context.getString(R.string.str_make_default_addres))
        }

        holder.deleteButton.setOnClickListener {

            // The delete callback runs only from the positive button. The negative button has no
            // listener and just closes the dialog.
            AlertDialog.Builder(context)
                .setTitle("Uyarı")
                .setMessage("Adresiniz silinecektir emin misiniz ?")
                .setPositiveButton(android.R.string.yes,
                    DialogInterface.OnClickListener { _, _ -> listener.onAddressDelete(addresses[position]) })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show()



        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // The view is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_my_address, parent, false)
        return AddressViewHolder(view)
    }


    override fun getItemCount() = addresses.size

}
