/*
 * Shows a restaurant's comments in a RecyclerView. The restaurant id travels from newInstance
 * through the fragment arguments and is read in onCreate. onViewCreated builds a CommentsPresenter
 * with a new CommentsInteractor and asks it to load at once, and the presenter calls back into
 * showComments or showError. onDestroyView tells the presenter to drop its view before the view
 * hierarchy goes away.
 */
package app.restaurant.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CommentAdapter
import base.BaseFragment
import app.model.RestaurantCommentsData
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds

class CommentsFragment : BaseFragment(), CommentsView {
    private var presenter: CommentsPresenterContract? = null

    private var restaurantId: Int? = null


    companion object {
        fun newInstance(restaurantId: Int): CommentsFragment {
            val fragment = CommentsFragment()
            val args = Bundle()
            args.putInt("restaurantId",restaurantId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is missing, so restaurantId stays null only when the
            // arguments bundle itself is null.
            restaurantId = it.getInt("restaurantId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    override fun onDestroyView() {
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = CommentsPresenter(this, CommentsInteractor())
        loadComments()
    }

    private fun loadComments() {
        // The !! throws if the fragment was created without arguments, for example without going
        // through newInstance.
        presenter?.loadComments(restaurantId!!)
    }

    /**
     * This screen shows no progress indicator; both progress hooks are empty.
     */
    override fun showProgress() {

    }

    override fun hideProgress() {
    }

    override fun showComments(restaurantComments: RestaurantCommentsData) {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val comments = restaurantComments.comments
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).also {
            // A new adapter is built on every call, and comments!! throws if the loaded data has
            // no comment list.
            it.adapter = CommentAdapter(comments!!)
        }
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter?.notifyDataSetChanged()
    }


}
