/*
 * Shows a product's option groups as a sectioned list of checkboxes and reports each pick to a
 * ProductDetailListener. newInstance packs the option groups, product id, title and current picks
 * into arguments, onCreate unpacks them, and onViewCreated builds one OptionSection per group on a
 * single SectionAdapter. Groups whose controlType is "Option" let the user toggle several items in
 * the shared selectedItems list, while every other group keeps one selectedItem of its own.
 * canLeave holds back navigation with a dialog until each single-choice group has a pick or the
 * user agrees to leave, which clears the product's picks through the listener.
 */
package app.productdetail

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.model.Ingredient
import app.model.PendingItem
import sections.Section
import sections.SectionAdapter
import sections.SectionBuilder
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.model.Items
import com.brabebex.sodexo.plusapplication.model.ProductsItems
import kotlinx.android.synthetic.main.fragment_sub_productlist_detail.*

class SubProductDetailFragment : BaseFragment() {

    // Option groups, one section each; they must be present by the time setupSections runs, since
    // it dereferences them with !!.
    private var productItems: ArrayList<ProductsItems>? = null
    // Picks shared by all sections: multi-choice clicks add and remove items here, and every row
    // reads its checked state from it on bind.
    var selectedItems: ArrayList<Items>? = null
        private set
    // Receives addItem, removeItem and clearSelection calls keyed by productId; with no listener
    // set, clicks still change the fragment's own state.
    var listener: ProductDetailListener? = null
    private var productId: Long? = null
    // Set once the user confirms leaving, so the back press that follows passes canLeave instead
    // of showing the dialog again.
    private var isAlreadySelected = false

    override fun onStateReset() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance; productItems, productId and selectedItems
        // are later used with !!, so all of these arguments are expected.
        productItems = arguments?.getParcelableArrayList("product_list")
        productId = arguments?.getLong("product_id")
        productName = arguments?.getString("product_name")?:""
        selectedItems = arguments?.getParcelableArrayList("product_selected_list")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_productlist_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private var sectionList:ArrayList<Ingredient>? = null
    private var pendingList:ArrayList<PendingItem>? = null
    private var sectionAdapter: SectionAdapter? = null
    private var productName:String = ""

    // Runs from onViewCreated because the synthetic view references need the inflated layout.
    private fun setupViews(){
        sectionList = ArrayList()
        pendingList = ArrayList()
        setupSections()
        ivBack.setOnClickListener { activity?.onBackPressed() }
        textViewSubProductTitle.text = productName
    }

    private fun setupSections() {
        sectionAdapter = SectionAdapter()
        // One section per option group, in list order; groups with controlType "Option" become the
        // multi-choice ones.
        productItems!!.forEachIndexed { _, product ->
            addSection(product, "Option" == product.controlType)
        }
    }

    // The layout manager and adapter are assigned again on every call, so the recycler stays bound
    // to the one adapter holding all sections added so far.
    private fun addSection(product: ProductsItems, isRequired: Boolean) {
        sectionAdapter!!.add(OptionSection(product, isRequired))
        recycler_sub_select.layoutManager = LinearLayoutManager(context)
        recycler_sub_select.adapter = sectionAdapter
    }

    // Asks for confirmation before leaving while a single-choice section has no selection
    override fun canLeave(): Boolean {
        if (isAlreadySelected) return true

        // Each section is an OptionSection because setupSections adds no other type; the first
        // single-choice section without a pick shows one dialog and ends the check.
        sectionAdapter?.sections?.forEach { (_, section) ->
            val currentSection = section as OptionSection
            if (!currentSection.isRequired && currentSection.selectedItem == null) {
                AlertDialog.Builder(context)
                    .setTitle("Bilgi")
                    .setMessage(
                        currentSection.product.text + " alanını tamamlamadan çıkış yapmak istediğinize emin misiniz?")
                    .setNegativeButton(android.R.string.cancel){_,_ ->
                    }
                    .setPositiveButton(android.R.string.ok){_,_ ->
                        listener?.clearSelection(productId!!)
                        isAlreadySelected = true
                        activity?.onBackPressed()
                    }
                    .show()
                // Leaving waits for the user's answer; OK clears this product's picks, sets
                // isAlreadySelected and triggers back again.
                return false
            }
        }
        return true
    }

    /*------------------------------------- Sections ------------------------------------- */

    private inner class OptionSection(
        val product: ProductsItems,
        val isRequired: Boolean
    ) : Section(SectionBuilder.builder().itemLayout(R.layout.section_product_menu_item)
        .headerLayout(R.layout.section_product_menu_header).build()) {

        /**
         * The single pick of this group, set from selectedItems only when a matching row is bound,
         * and replaced by clicks.
         */
        var selectedItem: Items? = null

        override fun getItemCount(): Int {
            return product.items!!.size
        }

        override fun onCreateHeader(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun onBindHeader(holder: RecyclerView.ViewHolder?) {
            val headerViewHolder = holder as HeaderViewHolder?
            headerViewHolder!!.titleView.text = product.text
        }

        override fun onCreateItem(view: View): RecyclerView.ViewHolder {
            return ItemViewHolder(view)
        }

        override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemViewHolder
            val item = product.items?.get(position)

            itemHolder.checkBox.text = item?.text
            // Checked state comes from membership in the shared list; if selectedItems holds item
            // B, B's row is checked in either kind of section.
            val isSelected = selectedItems!!.contains(item)

            // In a single-choice group the first bound row found in selectedItems becomes
            // selectedItem, so an earlier pick counts for canLeave once its row has been shown.
            if (!isRequired && isSelected && selectedItem == null) {
                selectedItem = item
            }

            itemHolder.checkBox.isChecked = isSelected

            // An item flagged isSelected is shown checked even when it is absent from
            // selectedItems.
            if (item!!.isSelected == true) itemHolder.checkBox.isChecked = true

            itemHolder.checkBox.setOnClickListener {
                // Multi-choice: a click toggles the item in selectedItems and tells the listener
                // to add or remove it.
                if (isRequired) {
                    if (selectedItems!!.contains(item)) {
                        selectedItems!!.remove(item)
                        listener?.removeItem(productId!!,item)
                    } else {
                        selectedItems!!.add(item)
                        listener?.addItem(productId!!,item)
                    }
                }else {
                    // Single-choice: the previous pick is removed through the listener before the
                    // new one is added, so clicking the current pick removes and then re-adds it.
                    if (selectedItem != null) listener?.removeItem(productId!!,selectedItem!!)
                    selectedItem = item
                    listener?.addItem(productId!!, item)
                }
                // Rebinds every row of every section so the checkboxes reflect the new selection.
                sectionAdapter!!.notifyDataSetChanged()
            }
        }

    }

    private inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvTitle) as TextView
    }

    private inner class ItemViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val priceView: TextView = rootView.findViewById(R.id.tvPrice) as TextView
        val checkBox: CheckBox = rootView.findViewById(R.id.cbItem) as CheckBox
    }

    companion object {
        /**
         * title becomes the header text, and selectedItems becomes the shared pick list that the
         * fragment mutates and exposes.
         */
        fun newInstance(productsItems: ArrayList<ProductsItems>, productId: Long, title: String, selectedItems: ArrayList<Items>): SubProductDetailFragment {
            val fragment = SubProductDetailFragment()
            val args = Bundle().apply {
                putParcelableArrayList("product_list",productsItems)
                putLong("product_id",productId)
                putString("product_name",title)
                putParcelableArrayList("product_selected_list",selectedItems)
            }
            fragment.arguments = args

            return fragment
        }
    }


}
