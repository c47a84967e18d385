/*
 * Lists order notes as tappable text rows and passes the tapped OrderNote to
 * OrderNoteClickListener. The list may be declared null, but the item count and click handler read
 * it with !!, so it has to be non-null once the list is laid out.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.OrderNote
import java.util.ArrayList

class OrderNoteAdapter(private val notes: ArrayList<OrderNote>?,
                       private val context: Context?,
                       private val listener: OrderNoteClickListener) :
    RecyclerView.Adapter<OrderNoteAdapter.OrderNoteViewHolder>() {

    interface OrderNoteClickListener {
        fun onNoteSelected(note: OrderNote)
    }


    override fun onBindViewHolder(holder: OrderNoteViewHolder, position: Int) {
        holder.noteText.text = notes?.get(position)?.noteText.toString()

        // The whole text view is the click target; no separate container is used.
        holder.noteText.setOnClickListener {
            listener.onNoteSelected(notes!![position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderNoteViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_note, parent, false)
        return OrderNoteViewHolder(view)
    }

    /**
     * An empty list yields zero rows.
     */
    override fun getItemCount(): Int {
        return notes!!.size
    }

    class OrderNoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noteText: SPTextView = itemView.findViewById(ViewIds.tvNote)
    }
}
