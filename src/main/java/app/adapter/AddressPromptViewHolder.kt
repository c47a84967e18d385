/*
 * Looks up a prompt row's title, description and two text-styled buttons once, when the holder is
 * built, so bind code can set text and clicks without more lookups.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView

class AddressPromptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: SPTextView = itemView.findViewById(ViewIds.text_title)
    val descView: SPTextView = itemView.findViewById(ViewIds.text_decp)
    val detailButton: SPTextView = itemView.findViewById(ViewIds.button_detail)
    val goAddressButton: SPTextView = itemView.findViewById(ViewIds.button_go_address)
}
