/*
 * Shows the basket's cart lines and lets the user raise or lower a line's count or remove the
 * line. Every change edits the shared items list in place, writes that list back as the held
 * cart's items and stores the cart in AppSession.cart. Only removals, including a decrease that
 * reaches zero, call onCartChanged so the host can refresh. When the list becomes empty, the
 * session cart, cart items and restaurant are all set to null.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import session.AppSession
import app.util.InputFormatter
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.CheckoutCart

class BasketAdapter(
    private val items: ArrayList<CartItem>,
    private val context: Context,
    private val listener: BasketListener
) : RecyclerView.Adapter<BasketAdapter.BasketViewHolder>() {

    /**
     * Holds the object that AppSession.cart referred to when the adapter was built, and every
     * click writes this reference back to AppSession.cart.
     */
    private var cart: CheckoutCart? = null

    init {
        cart = AppSession.cart
    }

    interface BasketListener {
        fun onCartChanged()
    }

    class BasketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SPTextView = itemView.findViewById(ViewIds.tvProductName)
        val countView: SPTextView = itemView.findViewById(ViewIds.tvProductCount)
        val priceView: SPTextView = itemView.findViewById(ViewIds.tvProductPrice)
        val removeButton: ImageView = itemView.findViewById(ViewIds.btnRemoveItem)
        val descView: SPTextView = itemView.findViewById(ViewIds.tvProductDesc)
        val addButton: ImageView = itemView.findViewById(ViewIds.btnAddBasketItem)
        val decreaseButton: ImageView = itemView.findViewById(ViewIds.btnRemoveBasketItem)
    }

    override fun onBindViewHolder(holder: BasketViewHolder, position: Int) {
        // The line total is unit price times count, and it is null when price is null; for
        // example, price 12.5 with count 3 gives 37.5. The click handlers below capture this var
        // and shift it by one unit price per click rather than recomputing it.
        var totalItemPrice = items[position].price?.times(items[position].count!!.toDouble())

        holder.nameView.text = items[position].productName
        holder.countView.text = items[position].count.toString()
        holder.priceView.text = InputFormatter.formatPrice(totalItemPrice)

        val options = items[position].productData?.options
        // Each option overwrites descView, so only the last option's text stays shown, and an
        // empty option list leaves the text as it was.
        for (option in options!!) {
            holder.descView.text = option.text
        }

        holder.decreaseButton.setOnClickListener {
            // A decrease only happens from a positive count; for example, count 1 with total 12.5
            // becomes count 0 with total 0.0, and the zero check below then drops the line.
            if (items[position].count!! > 0) {
                items[position].count = items[position].count?.minus(1)
                totalItemPrice = totalItemPrice?.minus(items[position].price!!)
                holder.priceView.text = InputFormatter.formatPrice(totalItemPrice)
                holder.countView.text = items[position].count.toString()
            }

            // Drop the item from the basket once its count reaches zero
            if (items[position].count!! == 0) {
                // Only onCartChanged below tells the host that the list has shrunk, because the
                // adapter issues no notify call of its own here.
                items.remove(items[position])
                holder.priceView.text = InputFormatter.formatPrice(totalItemPrice)

                if (items.size <= 0) {
                    // Both stay null; the held cart is dropped so the lines below store null
                    // into AppSession.cart as well, and the basket shows empty, as after clearing.
                    AppSession.cartItems = null
                    AppSession.cart = null
                    cart = null
                    AppSession.restaurant = null
                }

                cart?.items = items
                AppSession.cart = cart
                listener.onCartChanged()
            }

            // This runs on every decrease click, even after the zero branch above has already
            // stored the same values.
            cart?.items = items
            AppSession.cart = cart
        }

        holder.addButton.setOnClickListener {
            // No upper bound applies, and the listener is not called, so only the row's own text
            // changes.
            items[position].count = items[position].count?.plus(1)
            totalItemPrice = totalItemPrice?.plus(items[position].price!!)
            holder.countView.text = items[position].count.toString()
            holder.priceView.text = InputFormatter.formatPrice(totalItemPrice)

            cart?.items = items
            AppSession.cart = cart
        }

        holder.removeButton.setOnClickListener {
            // Drops the whole line whatever its count, then follows the same empty-list clearing
            // as the decrease path.
            items.remove(items[position])
            holder.priceView.text = InputFormatter.formatPrice(totalItemPrice)

            if (items.size <= 0) {
                AppSession.cartItems = null
                AppSession.cart = null
                cart = null
                AppSession.restaurant = null
            }

            cart?.items = items
            AppSession.cart = cart
            listener.onCartChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasketViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_basket_order, parent, false)

        return BasketViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
}
