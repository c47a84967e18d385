/*
 * Shows one product with its option groups, removable ingredients, extras and sub-products, and
 * turns the user's choices into a cart entry. setupListeners asks the presenter for the product,
 * creates the three section adapters and wires the buttons; bindProduct then fills the views and
 * adds sections to those adapters. Choices live in fragment fields: optionGroups carries
 * isSelected flags, ingredientRemovals and extras collect checked rows, and cartSelections holds
 * sub-product picks. A SubProductDetailFragment updates cartSelections through addItem, removeItem
 * and clearSelection. updateTotalPrice derives the shown price from these fields, and addToBasket
 * copies them into a CartItem, recomputes the cart totals and saves the cart to AppSession.
 */
package app.productdetail

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import app.adapter.ItemsCallback
import app.adapter.SubProductAdapter
import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.Items
import com.brabebex.sodexo.plusapplication.model.Product
import com.brabebex.sodexo.plusapplication.model.Restaurant
import com.brabebex.sodexo.plusapplication.model.SubMenu
import com.squareup.picasso.Picasso
import app.util.InputFormatter
import base.BaseFragment
import session.AppSession
import models.ProductDetailData
import kotlinx.android.synthetic.main.fragment_product_detail.*
import kotlinx.android.synthetic.main.section_product_menu_item.cbItem
import sections.Section
import sections.SectionAdapter
import sections.SectionBuilder
import app.model.Extra
import app.model.Ingredient
import options.IngredientItem
import app.model.Option
import app.model.Option2
import options.OptionItem
import app.model.ItemOptions

class ProductDetailFragment : BaseFragment(), ProductDetailView, ItemsCallback, ProductDetailListener {

    private var productId: Int? = null
    private var restaurantId: Int? = null
    private var restaurant: Restaurant? = null
    private var presenter: ProductDetailPresenterContract? = null
    private var optionAdapter: SectionAdapter? = null
    private var ingredientAdapter: SectionAdapter? = null
    private var extraAdapter: SectionAdapter? = null
    /**
     * Base price from bindProduct; the extra rows' check handlers also add or subtract the extra's
     * price here, so it includes checked extras.
     */
    private var unitPrice = 0.0
    private var product: Product? = null
    /**
     * Extras currently checked, in the order they were checked; addToBasket copies this list into
     * the cart entry.
     */
    private var extras: ArrayList<Extra>? = ArrayList()
    /**
     * One Ingredient whose items list collects the ingredient rows the user checked; it goes into
     * the cart entry as a single ingredients element.
     */
    private var ingredientRemovals: Ingredient? = Ingredient().apply { items = ArrayList() }
    private var subItems: ArrayList<Items>? = null
    /**
     * Quantity, starting at 1 and kept equal to the number shown in tvProductCount.
     */
    private var productCount = 1
    /**
     * Running total kept by updatePrice; a value of 0.0 makes updatePrice start again from
     * unitPrice * productCount.
     */
    private var totalPrice: Double? = 0.0

    /**
     * Rebuilt on every option click from the selected items of all groups.
     */
    private var selectedOptions = mutableListOf<OptionItem>()
    /**
     * One Option reused as the summary entry of each cart item; addToBasket resets its lists
     * before filling them.
     */
    private var currentCartItem = Option()
    /**
     * One Option per sub-product section, matched by id; its subProducts list holds the Items
     * picked for that section.
     */
    private var cartSelections = mutableListOf<Option>()
    /**
     * Option groups of the bound sub-menu; each item's isSelected flag is what the price and the
     * cart read.
     */
    private var optionGroups = mutableListOf<Option2>()

    /**
     * Clears the flag on every item of one group so the caller can then select exactly one, which
     * makes each group behave like radio buttons.
     */
    private fun deselectOptionGroup(newGroupIndex: Int) {
        optionGroups[newGroupIndex].items!!.forEach { option ->
            option.isSelected = false
        }
    }

    /**
     * Builds a CartItem from the current choices, appends it to the saved cart or to a new one,
     * rebuilds the cart totals over all items, saves and leaves the screen.
     */
    private fun addToBasket() {

        val checkoutCart = AppSession.getCart() ?: CheckoutCart()
        val cartItem = CartItem()
        val items = checkoutCart.items ?: arrayListOf()
        cartItem.productData = ItemOptions()
        // The cast keeps the same list object, so the cart entry's selections are the fragment's
        // cartSelections list itself.
        cartItem.productData?.cartSelections = cartSelections as ArrayList<Option>
        currentCartItem.ingredients = ArrayList()
        currentCartItem.items = ArrayList()
        currentCartItem.options = ArrayList()
        currentCartItem.extras = ArrayList()
        // The count is read back from the label so the entry uses the quantity the user sees.
        productCount = tvProductCount.text.toString().toInt()


        totalPrice = checkoutCart.totalPrice ?: unitPrice


        // Name and id come from the first menu entry and its first sub-menu, the same sub-menu
        // that bindProduct displays.
        currentCartItem.name = product?.productMenu?.get(0)?.name
        currentCartItem.id = product?.productMenu?.get(0)?.subMenus?.get(0)?.subMenuId
        extras?.let { currentCartItem.extras = it }

        // The removals holder is added even when the user checked no ingredient.
        if (ingredientRemovals != null) {
            currentCartItem.ingredients?.add(ingredientRemovals!!)
        }

        // Sum of the prices of the selected options across all groups.
        var itemTotal = 0.0

        //Update currentCartItem total and selected options


        if (optionGroups.isNotEmpty()) {
            currentCartItem.items = ArrayList()
            Option2().groups = optionGroups as ArrayList<Option2>
            optionGroups.forEach { group ->
                group.items!!.forEach { item ->
                    if (item.isSelected) {
                        currentCartItem.items!!.add(item)
                        itemTotal += item.price!!
                    }
                }
            }
        }
        // currentCartItem is appended after the sub-product sections, so it is the last element of
        // cartSelections.
        cartItem.productData?.cartSelections?.add(currentCartItem)
        cartItem.productData?.options = currentCartItem.items

        items.add(cartItem)
        cartItem.productId = productId
        cartItem.count = productCount
        // Stored per-unit price. unitPrice 10.0 (checked extras already included), sub-product
        // picks 2.0 and options 1.5 give 13.5.
        cartItem.price = unitPrice + sumCartExtras() + itemTotal
        cartItem.productName = product?.productName

        checkoutCart.items = items
        // Totals start from zero and are summed over every item, old ones included. Entries of
        // 13.5 × 2 and 5.0 × 1 give totalCount 3 and totalPrice 32.0.
        checkoutCart.totalCount = 0
        checkoutCart.totalPrice = 0.0
        checkoutCart.items!!.forEach { cartItem ->
            val totalC = checkoutCart.totalCount
            checkoutCart.totalCount = totalC?.plus(cartItem.count!!)

            val totalP = checkoutCart.totalPrice
            checkoutCart.totalPrice = totalP?.plus(cartItem.price!! * cartItem.count!!)

        }
        // The whole cart is tagged with the restaurant of the bound product.
        checkoutCart.restaurant = restaurantId

        AppSession.saveCart(checkoutCart)

        // Once the cart is saved, a back press closes this screen.
        activity?.onBackPressed()

    }


    /**
     * Adds the price of every picked sub-product in every section; a null price makes return@loop
     * skip just that item. Prices 2.0, null and 1.5 sum to 3.5.
     */
    private fun sumCartExtras(): Double {
        var sum = 0.0
        cartSelections.forEach { section ->
            section.subProducts.forEach loop@{ item ->
                sum += item.price ?: return@loop
            }
        }
        return sum
    }

    /**
     * Callback from the sub-product screen: removes the item from every section whose id equals
     * sectionKey. If no section matches, nothing changes.
     */
    override fun removeItem(sectionKey: Long, items: Items) {
        cartSelections.forEach { section ->

            if (section.id != null && section.id == sectionKey) {
                section.subProducts.remove(items)
            }
        }

    }

    /**
     * Empties the picks of every section whose id equals sectionKey.
     */
    override fun clearSelection(sectionKey: Long) {

        cartSelections.forEach { section ->

            if (section.id != null && section.id == sectionKey) {
                section.subProducts.clear()
            }
        }

    }

    /**
     * Appends the item to every section whose id equals sectionKey. If no section matches, the
     * item is dropped.
     */
    override fun addItem(sectionKey: Long, items: Items) {

        cartSelections.forEach { section ->
            if (section.id != null && section.id == sectionKey) {
                section.subProducts.add(items)
            }
        }

    }

    /**
     * Shows the progress overlay and plays the animated drawable in it through Glide.
     */
    override fun showProgress() {
        progressLayout.visibility = View.VISIBLE

        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_progress)
                .into(progressbar)



    }

    override fun hideProgress() {
        progressLayout.visibility = View.GONE
    }


    /**
     * Fills the screen from loaded data. The bundle is the first sub-menu of the first menu entry,
     * or an empty SubMenu when productMenu is empty. The product, its price and its restaurant
     * must be non-null.
     */
    override fun bindProduct(data: ProductDetailData) {
        var productBundle = SubMenu()
        data.let {
            if (it.product!!.productMenu?.size!! > 0) {
                productBundle = it.product!!.productMenu!![0].subMenus!![0]
            }

            product = data.product
            unitPrice = product!!.productPrice!!
            restaurantId = product!!.restaurant!!.restaurantId
            tvProductName.text = product?.productName
            tvProductDetail.text = product?.description
            if (product?.image != null && product?.image !="") {
                Picasso.with(context)
                        .load(product?.image)
                        .into(ivProduct)
            }
            // Starting label is count times base price, so 1 × 12.0 shows 12.0.
            tvBasketPrice.text = InputFormatter.formatPrice(productCount * unitPrice)
            setupOptions(productBundle.options)
            setupIngredients(productBundle.ingredients)
            setupExtras(productBundle.extras)
            // toMutableList makes a new list over the same group objects, so the flags set next
            // are the ones the option rows read when they bind.
            optionGroups = productBundle.options?.toMutableList() ?: mutableListOf()
            // Each group starts with one preselected item.
            initOptionSelection()
            // The sub-product list is built only when the bundle has products.
            if (productBundle.products != null)
               setupSubProducts(productBundle)
        }
    }

    /**
     * For each group, copies each item's key into relatedKey and the group's relatedKey into
     * groupIndex, and marks only the first item selected. With three items, item 0 becomes
     * selected; items 1 and 2 keep whatever flag they already had.
     */
    private fun initOptionSelection() {

        optionGroups.forEach { group ->
            var isFound = 0.toInt()
            group.items!!.forEach { item ->
                item.relatedKey = item.key
                item.groupIndex = group.relatedKey

                if (isFound == 0) {
                    item.isSelected = true
                    isFound++
                }
            }
        }

    }

    /**
     * Recomputes the label from the count, unitPrice, sub-product picks and selected options. It
     * writes only the label and leaves totalPrice unchanged.
     */
    private fun updateTotalPrice() {
        var extraPrice = 0.0
        var itemsPrice = 0.0
        extraPrice = sumCartExtras()


        optionGroups.forEach { group ->
            group.items!!.forEach selectedLoop@{ option ->
                if (option.isSelected) {

                    itemsPrice += option.price!!
                }
            }
        }

        // The whole unit price, with extras and options, is multiplied by the count. For example,
        // count 2, unitPrice 10.0, extras 3.0 and options 1.5 give 29.0.
        val tempPrice = productCount * (unitPrice + extraPrice + itemsPrice)
        tvBasketPrice.text = InputFormatter.formatPrice(tempPrice)
    }

    private fun saveRestaurant(restaurant: Restaurant?) {
        AppSession.saveRestaurant(restaurant)
    }

    /**
     * Opens the detail screen for one sub-product section. The last cartSelections entry with the
     * same id is reused; if none exists, a new section is created and appended.
     */
    override fun onItemsLoaded(items: Items) {
        var section: Option? = null
        var selectedSection: Option? = null

        var sectionKey = items.id?.toLong()

        var filteredList = ArrayList<Option>()

        cartSelections.forEach { s ->
            if (s.id == sectionKey) {
                filteredList.add(s)
            }
        }
        if (filteredList.isNotEmpty()) {
            selectedSection = filteredList.last()
        }

        if (selectedSection != null)
            section = selectedSection

        if (section == null) {
            section = Option()
            section.id = items.id?.toLong()
            section.name = items.text
            cartSelections.add(section)
        }

        // The section's own subProducts list is passed, and the fragment is set as listener, so
        // picks made there arrive through addItem, removeItem and clearSelection.
        val subItemDetailFragment = SubProductDetailFragment.newInstance(items.items!!, sectionKey!!, items.text!!, section.subProducts as ArrayList<Items>)
        subItemDetailFragment.listener = this
        showFragment(subItemDetailFragment)
    }


    /**
     * Requests the product, creates the empty section adapters that bindProduct fills, and wires
     * the buttons.
     */
    private fun setupListeners() {
        presenter!!.getProductDetail(productId!!)
        initAdapters()


        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Reads the shown count, increments it and writes it back. A count of 2 becomes 3.
        btnAddProduct.setOnClickListener {
            productCount = tvProductCount.text.toString().toInt()
            tvProductCount.text = (++productCount).toString()
            // The price shown here includes options and sub-product extras, multiplied by the
            // count.
            totalPrice = unitPrice * productCount
            updateTotalPrice()
        }


        btnRemoveProduct.setOnClickListener {
            // The guard checks the field before re-reading the text. The count never goes below
            // 1.
            if (productCount > 1) {
                productCount = tvProductCount.text.toString().toInt()
                tvProductCount.text = (--productCount).toString()
                totalPrice = productCount * unitPrice
                updateTotalPrice()
            }
        }

        // If the saved restaurant differs from the bound product's restaurant, or none is saved,
        // the cart is replaced with an empty one and the restaurant from the arguments is saved.
        // The product is then added.
        addBasketContainer.setOnClickListener {
            val restaurant = AppSession.getRestaurant()

            if (restaurant?.restaurantId != restaurantId) {
                clearBasket()
                saveRestaurant(this.restaurant)
            }
            addToBasket()
        }

    }

    /**
     * Saves an empty CheckoutCart, which drops every item and total.
     */
    private fun clearBasket() {
        AppSession.saveCart(CheckoutCart())
    }

    /**
     * On return from the sub-product screen, syncs the adapter's selectedPositions with the
     * sections. A section with picks adds its id as a position; an empty section removes it and is
     * dropped from cartSelections. The price and the list are then refreshed.
     */
    override fun onFragmentRestored() {
        super.onFragmentRestored()

        var subAdapter = recycler_sub_product?.adapter
        if (subAdapter != null) {
            subAdapter = recycler_sub_product?.adapter as SubProductAdapter
            // Iterate over a copy because empty sections are removed from the list
            ArrayList(cartSelections).forEach { section ->
                if (section.subProducts.isNotEmpty()) {
                    subAdapter.selectedPositions.add(section.id!!.toInt())
                } else {
                    subAdapter.selectedPositions.remove(section.id!!.toInt())
                    cartSelections.remove(section)
                }
            }
            updateTotalPrice()
            subAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Collects the non-promotion items of all products in the sub-menu. The recycler is made
     * visible only if at least one such item exists.
     */
    private fun setupSubProducts(subMenu: SubMenu) {
        subItems = ArrayList()
        for (i in 0 until subMenu.products!!.size) {
            subMenu.products!![i].items!!.forEach contextLoop@{ item ->
                if (!item.isPromotion!!) {
                    recycler_sub_product.visibility = View.VISIBLE
                    subItems!!.add(item)
                }
            }
        }
        setupSubProductList(subItems!!)

    }

    private fun setupExtras(extraItems: ArrayList<Extra>?) {
        // A null or empty list adds no section, but the recycler is still wired
        // up.
        if (extraItems?.isNotEmpty() == true) {
            val title: String = getString(R.string.add_to_product)
            extraAdapter!!.add(ExtraSectionAdapter(title, extraItems))
        }
        rvExtra.layoutManager = LinearLayoutManager(context)
        rvExtra.adapter = extraAdapter
    }

    /**
     * Adds one section per ingredient group, all with the same title; a null list adds nothing.
     */
    private fun setupIngredients(ingredientItems: ArrayList<Ingredient>?) {
        for (i in 0 until (ingredientItems?.size ?: 0)) {
            if (ingredientItems != null) {
                if (ingredientItems.isNotEmpty()) {
                    val title: String = getString(R.string.remove_from_product)

                    val list = ingredientItems[i].items
                    ingredientAdapter!!.add(IngredientSectionAdapter(title, list))
                }
            }
        }
        rvIngredient.layoutManager = LinearLayoutManager(context)
        rvIngredient.adapter = ingredientAdapter
    }


    /**
     * Adds one section per option group, titled with the group title. The index i is passed so
     * each section's rows map back to optionGroups[i], which bindProduct builds from the same list
     * in the same order.
     */
    private fun setupOptions(options: ArrayList<Option2>?) {
        for (i in 0 until (options?.size ?: 0)) {
            if (options != null) {
                if (options.isNotEmpty()) {
                    val title: String = options[i].title!!
                    val list = options[i].items
                    optionAdapter!!.add(OptionSectionAdapter(title, list, i))
                }
            }
        }
        rvOption.layoutManager = LinearLayoutManager(context)
        rvOption.adapter = optionAdapter
    }

    /**
     * The adapter is attached only for a non-null list, with this fragment passed as its callback.
     */
    private fun setupSubProductList(optionItems: ArrayList<Items>?) {
        recycler_sub_product.layoutManager = LinearLayoutManager(context)
        if (optionItems != null) {
            recycler_sub_product?.adapter = SubProductAdapter(optionItems, this, context!!)
        }
    }

    /**
     * Fresh, empty adapters; the setup methods add sections to them.
     */
    private fun initAdapters() {
        optionAdapter = SectionAdapter()
        ingredientAdapter = SectionAdapter()
        extraAdapter = SectionAdapter()
    }

    /**
     * Holder for a checkbox row with a price label, shared by all three section types.
     */
    private inner class ItemViewHolder internal constructor(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val priceView: TextView = rootView.findViewById<View>(R.id.tvPrice) as TextView
        val checkBox: CheckBox = rootView.findViewById<View>(R.id.cbItem) as CheckBox
    }

    /**
     * Holder for a section header showing its title.
     */
    private inner class HeaderViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<View>(R.id.tvTitle) as TextView
    }

    /**
     * One option group. A click selects exactly one item in the group and updates the price.
     */
    private inner class OptionSectionAdapter(private val title: String,
                                             private val optionsList: ArrayList<OptionItem>?, private val optionItemKey: Int) : Section(SectionBuilder.builder()
            .itemLayout(R.layout.section_product_menu_item)
            .headerLayout(R.layout.section_product_menu_header)
            .build()) {

        /**
         * Row selected by a click in this section; -1 until the first click.
         */
        private var selectedOptionItem: Int = -1;

        override fun getItemCount(): Int {
            return optionsList!!.size
        }

        override fun onCreateItem(view: View): RecyclerView.ViewHolder {
            return ItemViewHolder(view)
        }

        override fun onCreateHeader(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemViewHolder
            val optionItem = optionsList?.get(position)
            itemHolder.checkBox.text = optionItem?.text
            // A row shows checked if it was clicked here or its item's isSelected flag is set.
            itemHolder.checkBox.isChecked = selectedOptionItem == position

            // A zero price leaves the label empty, and binding that row also refreshes the total.
            if (optionItem?.price != 0.0) {
                itemHolder.priceView.text = InputFormatter.formatPrice(optionItem?.price)
            } else {
                itemHolder.priceView.text = ""
                updateTotalPrice()
            }

            if (optionGroups[optionItemKey].items?.get(position)?.isSelected!!)
                itemHolder.checkBox.isChecked = true
            // Clears the group, selects this item and rebuilds selectedOptions from all groups.
            // Then every option row is refreshed so the old choice unchecks. With items A at 0.0
            // and B at 1.5, clicking B clears A and raises the unit total by 1.5.
            itemHolder.checkBox.setOnClickListener {

                deselectOptionGroup(optionItemKey)
                optionGroups[optionItemKey].items!![position].isSelected = true
                selectedOptionItem = position
                selectedOptions.clear()
                optionGroups.forEach { group ->
                    group.items!!.forEach { item ->
                        if (item.isSelected)
                            selectedOptions.add(item)
                    }
                }
                optionAdapter!!.notifyDataSetChanged()
                updateTotalPrice()
            }

        }

        override fun onBindHeader(holder: RecyclerView.ViewHolder?) {
            val headerHolder = holder as HeaderViewHolder?
            headerHolder!!.titleView.text = title

        }

    }

    /**
     * One ingredient group. Checking a row strikes its text through and records it for removal;
     * unchecking undoes both.
     */
    private inner class IngredientSectionAdapter(private val title: String,
                                                 private val ingredientItems: ArrayList<IngredientItem>?) : Section(SectionBuilder.builder()
            .itemLayout(R.layout.section_product_menu_item)
            .headerLayout(R.layout.section_product_menu_header)
            .build()) {

        override fun getItemCount(): Int {
            return ingredientItems!!.size
        }

        override fun onCreateItem(view: View): RecyclerView.ViewHolder {
            return ItemViewHolder(view)
        }

        override fun onCreateHeader(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemViewHolder
            val ingredient = ingredientItems?.get(position)
            itemHolder.checkBox.text = ingredient?.text
            itemHolder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Assigning paintFlags replaces every flag with the single one given.
                    itemHolder.checkBox.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    if (ingredientRemovals != null)
                        ingredientRemovals!!.items?.add(ingredient!!)
                } else {
                    itemHolder.checkBox.paintFlags = Paint.ANTI_ALIAS_FLAG
                    if (ingredientRemovals != null)
                        ingredientRemovals!!.items?.remove(ingredient!!)
                }
            }
        }

        override fun onBindHeader(holder: RecyclerView.ViewHolder?) {
            val headerHolder = holder as HeaderViewHolder?
            headerHolder!!.titleView.text = title
        }
    }

    /**
     * Extras section. Each row shows its price, and checking it adds the price to unitPrice.
     */
    private inner class ExtraSectionAdapter(private val title: String,
                                            private val extraList: ArrayList<Extra>?) : Section(SectionBuilder.builder()
            .itemLayout(R.layout.section_product_menu_item)
            .headerLayout(R.layout.section_product_menu_header)
            .build()) {
        override fun getItemCount(): Int {
            return extraList!!.size
        }

        override fun onCreateItem(view: View): RecyclerView.ViewHolder {
            return ItemViewHolder(view)
        }

        override fun onCreateHeader(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemViewHolder
            val extra = extraList?.get(position)
            itemHolder.checkBox.text = extra?.name
            itemHolder.priceView.visibility = View.VISIBLE
            itemHolder.priceView.text = "+ ${extra?.price} TL"

            itemHolder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                updatePrice(extra, isChecked)
                if (isChecked && extras != null) {
                    extras!!.add(extra!!)
                    // With unitPrice 10.0, checking a 3.0 extra gives 13.0 and unchecking it
                    // returns 10.0. The price is looked up by key in extras.
                    unitPrice += findExtra(extra, extras)!!.price!!
                } else {
                    unitPrice -= findExtra(extra!!, extras)!!.price!!
                    extras!!.remove(extra)

                }
                // Overwrites the label that updatePrice just set with the full recomputed price.
                updateTotalPrice()


            }
        }

        override fun onBindHeader(holder: RecyclerView.ViewHolder?) {
            val headerHolder = holder as HeaderViewHolder?
            headerHolder!!.titleView.text = title
        }
    }

    /**
     * Adjusts totalPrice by the extra's price times the count and shows it. With count 2 and
     * unitPrice 10.0, checking a 3.0 extra moves the total from 20.0 to 26.0.
     */
    private fun updatePrice(extra: Extra?, isChecked: Boolean) {
        if (totalPrice == 0.0)
            totalPrice = unitPrice * productCount

        if (!isChecked) {
            totalPrice = totalPrice?.minus(extra?.price!! * productCount)
        }

        if (isChecked && productCount != 0) {
            totalPrice = totalPrice?.plus(extra?.price!! * productCount)
        }
        optionAdapter!!.notifyDataSetChanged()

        tvBasketPrice.text = InputFormatter.formatPrice(totalPrice)

    }

    /**
     * Returns the last element of list whose key equals the extra's key, compared
     * case-sensitively. It returns null for a null list and throws NoSuchElementException when no
     * element matches.
     */
    private fun findExtra(editText: Extra, list: ArrayList<Extra>?): Extra? {
        var tempList = ArrayList<Extra>()
        return if (list != null) {
            list.forEach {
                if (it.key.equals(editText.key, false))
                    tempList.add(it)
            }

            tempList.last { true }
        } else {
            null
        }

    }

    companion object {

        /**
         * Stores the product id under "id" and the restaurant under "restaurant", the keys that
         * onCreate reads.
         */
        fun newInstance(productId: Int, restaurant: Restaurant?) = ProductDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("id", productId)
                putParcelable("restaurant", restaurant)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productId = it.getInt("id")
            restaurant = it.getParcelable("restaurant")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_detail, container, false)
    }

    /**
     * The presenter is told to stop before the view goes away.
     */
    override fun onDestroyView() {
        presenter?.onDestroy()
        super.onDestroyView()
    }

    /**
     * The presenter is created once the view exists, because setupListeners touches the views and
     * starts the product request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ProductDetailPresenter(this, ProductDetailInteractorImpl())
        setupListeners()
    }


}
