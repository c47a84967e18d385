/*
 * Binds each card's description, id, balance and point balance, and shows the session cart's total
 * price on every row. onCardShown fires on every bind, so the host hears about a card each time
 * its row is bound, including rebinds while scrolling. The brivovex checkbox reports each change
 * through onCardSelected, and showActions controls whether that checkbox and the point balance are
 * shown.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderCardAdapter.CardListener
import session.AppSession
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.SodexoCard

class OrderCardAdapter(
    private val cards: ArrayList<SodexoCard>,
    private val context: Context?,
    private val listener: CardListener,
    private val showActions: Boolean?
) : RecyclerView.Adapter<OrderCardAdapter.CardViewHolder>() {

    interface CardListener {
        fun onCardShown(card: SodexoCard)
        fun onCardSelected(card: SodexoCard, isBrivovexSelected: Boolean)
    }

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SPTextView = itemView.findViewById(ViewIds.tvCardName)
        val idView: SPTextView = itemView.findViewById(ViewIds.tvCardId)
        val balanceView: SPTextView = itemView.findViewById(ViewIds.tvCardBalance)
        val priceView: SPTextView = itemView.findViewById(ViewIds.tvPrice)
        val brivovexBalanceView: SPTextView = itemView.findViewById(ViewIds.tvBrivovexBalance)
        val brivovexPriceView: SPTextView = itemView.findViewById(ViewIds.tvBrivovexPrice)
        val brivovexCheckBox: CheckBox = itemView.findViewById(ViewIds.cbBrivovex)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.nameView.text = cards[position].description.toString()
        holder.idView.text = cards[position].cardId.toString()
        holder.balanceView.text = cards[position].balance.toString()
        // Every row shows the same total, and when AppSession.cart is null the call becomes
        // null.toString(), so the row shows the text "null".
        holder.priceView.text = AppSession.cart?.totalPrice.toString()
        holder.brivovexBalanceView.text = cards[position].pointBalance.toString()

        // Hide the brivovex option when actions are disabled
        if (!showActions!!) {
            holder.brivovexCheckBox.visibility = View.GONE
            holder.brivovexBalanceView.visibility = View.GONE
        }

        // Runs inside binding, so any work the listener does is added to each row's bind.
        listener.onCardShown(cards[position])
        // Both checking and unchecking notify, with isChecked passed as the brivovex flag.
        holder.brivovexCheckBox.setOnCheckedChangeListener { _, isChecked ->
            listener.onCardSelected(cards[position], isChecked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_card, parent, false)

        return CardViewHolder(view)
    }

    override fun getItemCount(): Int = cards.size
}
