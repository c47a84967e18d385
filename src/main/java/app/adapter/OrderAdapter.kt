/*
 * Renders past orders as collapsible rows with restaurant, price, delivery time and status, plus
 * repeat and evaluate buttons. Binding resets each row to its closed state. A click on the row
 * container then toggles the detail area and the arrow icon, using a flag captured by that click
 * listener. Rows whose status is 6 are made unclickable and lose the icon, so they cannot be
 * expanded. Button taps hand the row's Order to OrderActionListener.
 */
package app.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Order
import java.util.ArrayList

class OrderAdapter(
    private val orders: ArrayList<Order>,
    private val context: Context?, private val orderActionListener: OrderActionListener
) :
    RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    interface OrderActionListener {
        fun onRepeatOrder(order: Order)
        fun onEvaluateOrder(order: Order)
    }

    /**
     * Context.getDrawable(int) exists from API 21, so this method is marked for that level.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // Open/closed flag for this bind only; every bind starts it at false and shows the row
        // closed.
        var isDetailOpen = false
        // Views are recycled, so hiding the details and restoring the down arrow here keeps a row
        // from showing the open state left by another order.
        holder.detailContainer.visibility = View.GONE
        holder.collapseIcon.setImageDrawable(context?.getDrawable(R.drawable.ic_down))
        holder.restaurantName.text = orders[position].restaurantName.toString()
        // The price is shown as a negative amount in TL, so a totalPrice of 42.5 becomes "-42.5
        // TL".
        holder.price.text = "-" + orders[position].totalPrice +" TL"
        holder.date.text = orders[position].deliveryTimeText
        holder.status.text = orders[position].statusText.toString()
        // Both branches set clickability, enabled state and icon visibility, so a recycled view
        // never keeps a previous row's setting.
        if (orders[position].status != null && orders[position].status == 6)
        {
            holder.container.isClickable = false
            holder.container.isEnabled = false
            holder.collapseIcon.visibility = View.GONE
        }
        else
        {
            holder.container.isClickable = true
            holder.container.isEnabled = true
            holder.collapseIcon.visibility = View.VISIBLE
        }
        holder.container.setOnClickListener {
            if (!isDetailOpen) {
                holder.detailContainer.visibility = View.VISIBLE
                // While the row is open the arrow image is cleared rather than swapped, and
                // closing the row puts the down arrow back.
                holder.collapseIcon.setImageDrawable(null)
                isDetailOpen = true
            }
            else {
                holder.detailContainer.visibility = View.GONE
                holder.collapseIcon.setImageDrawable(context?.getDrawable(R.drawable.ic_down))
                isDetailOpen = false
            }
        }

        // Both button listeners read orders[position] when tapped, using the position passed to
        // this bind.
        holder.repeatButton.setOnClickListener {
            orderActionListener.onRepeatOrder(orders[position])
        }

        holder.evaluateButton.setOnClickListener {
            orderActionListener.onEvaluateOrder(orders[position])
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_my_order,
            parent, false
        )
        return OrderViewHolder(
            view
        )
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var restaurantName: SPTextView = itemView.findViewById(ViewIds.tvOrderListRestaurantName)
        var price: SPTextView = itemView.findViewById(ViewIds.tvOrderPrice)
        var date: SPTextView = itemView.findViewById(ViewIds.tvOrderDate)
        var status: SPTextView = itemView.findViewById(ViewIds.tvOrderStatus)
        var container: ConstraintLayout = itemView.findViewById(ViewIds.orderContainer)
        var detailContainer: LinearLayout = itemView.findViewById(ViewIds.orderDetailContainer)
        var collapseIcon: ImageView = itemView.findViewById(ViewIds.ivOrderCollapse)

        var repeatButton: SPButton = itemView.findViewById(ViewIds.btnRepeatOrder)
        var evaluateButton: SPButton = itemView.findViewById(ViewIds.btnEvaluate)
    }
}
