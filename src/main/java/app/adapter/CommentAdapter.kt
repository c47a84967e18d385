/*
 * Shows a fixed list of Comment objects, each as a row with name, date and content text inflated
 * from item_comment. The adapter only reads the list; it has no click handling and no way to
 * replace or extend the data after construction.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.Comment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPTextView

class CommentAdapter(private var comments: ArrayList<Comment>) :
    RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = comments[position]
        holder.nameView.text = comment.name
        holder.dateView.text = comment.date
        holder.contentView.text=comment.content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder =
        CommentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_comment,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = comments.size

    /**
     * These lookups are not asserted, so a layout missing one of the ids fails only when bind
     * first writes its text.
     */
    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView=itemView.findViewById<SPTextView>(ViewIds.tvCommentName)
        val dateView=itemView.findViewById<SPTextView>(ViewIds.tvCommentDate)
        val contentView=itemView.findViewById<SPTextView>(ViewIds.tvCommentContent)
    }
}
