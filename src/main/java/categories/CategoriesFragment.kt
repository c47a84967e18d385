/*
 * Shows a list of categories, records which ones the user checks, and returns their ids to the
 * hosting activity. onViewCreated creates the presenter, and setupListeners attaches it, which
 * shows the progress GIF and starts the fetch. The presenter then calls showCategories and
 * hideProgress. Checkbox changes from the adapter arrive in onCategoryChecked and update
 * selectedIds, and the complete button hands that list back through sendResult. onDestroyView
 * detaches the presenter, so callbacks that arrive later are dropped.
 */
package categories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CategoryAdapter
import base.BaseFragment
import com.bumptech.glide.Glide
import app.model.Category2
import session.AppSession
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.home.modals.CategoriesFilterActivity
import com.brabebex.sodexo.plusapplication.home.modals.FilterActivity
import com.brabebex.sodexo.plusapplication.model.Region
import kotlinx.android.synthetic.main.fragment_categories.*

class CategoriesFragment : BaseFragment(), CategoriesView, CategoryAdapter.CategoryCheckListener {

    private var presenter: CategoriesPresenterContract? = null
    private var region: Region? = null
    private val categories: ArrayList<Category2> = ArrayList()
    // Category ids in the order they were checked. This list is the only state sent back as the
    // result.
    private val selectedIds = ArrayList<Int>()

    companion object Factory {
        fun newInstance(): CategoriesFragment = CategoriesFragment().apply {
            arguments = Bundle()
        }
    }

    // The is_filter_action flag is false when the host is FilterActivity and true otherwise. The
    // else branch casts the host to CategoriesFilterActivity, so it expects one of these two
    // activities.
    private fun sendResult() {
        val intent = Intent()
        val bundle = Bundle()
        // Stored as a Serializable extra under CATEGORIES_PARAMS, which works because ArrayList is
        // Serializable.
        bundle.putSerializable("CATEGORIES_PARAMS", selectedIds)
        intent.putExtras(bundle)
        if (activity is FilterActivity) {
            intent.putExtra("is_filter_action", false)
            (activity as FilterActivity).apply {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            intent.putExtra("is_filter_action", true)
            (activity as CategoriesFilterActivity).apply {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    private fun setupListeners() {
        region = AppSession.getRegion()
        // attachView calls showProgress, which touches the inflated layout, so this has to run
        // from onViewCreated and not earlier.
        presenter!!.attachView(this)
        btnCompleteCategories.setOnClickListener {
            sendResult()
        }
        ivClose.setOnClickListener {
            activity?.finish()
        }
    }

    private fun setupRecycler(view: RecyclerView?) {
        // A new adapter is built on each load. It is backed by the categories list, which the
        // fragment appends to.
        view!!.layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
        view.adapter = CategoryAdapter(categories, this)
    }

    // A check appends the id, and an uncheck removes the first matching id, because remove on a
    // list of Int takes the element, not an index.
    override fun onCategoryChecked(category: Category2) {
        if(category.isChecked) {
            selectedIds.add(category.id)
        } else {
            selectedIds.remove(category.id)
        }
    }

    override fun showProgress() {
        categories_progress_layout.visibility = View.VISIBLE
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_progress)
                .into(categoriesProgressBar)
    }

    override fun showCategories(categories: ArrayList<Category2>) {
        this.categories.addAll(categories)
        setupRecycler(rvCategoryTitleContainer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onDestroyView() {
        // Clearing the presenter's view here means a fetch that finishes after teardown does not
        // reach destroyed views.
        presenter?.onDestroy()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = CategoriesPresenter(this, CategoriesInteractorImpl())
        setupListeners()
    }

    override fun hideProgress() {
        categories_progress_layout.visibility = View.GONE
    }

}
