/*
 * Shows a restaurant's menu as collapsible category sections with a search box, and lets the user
 * add option-free products straight to the shared cart. The restaurant arrives through the
 * fragment arguments. onViewCreated loads the cart from AppSession, builds one ProductSection per
 * product group and wires the search field so that every keystroke rebuilds the sections through
 * filterMenu. Tapping a product either opens its detail screen or, for a product without options,
 * updates the cart, stores it in AppSession and moves to the restaurant detail screen. Header
 * scroll listeners are tracked by section title, so binding a header again replaces its listener
 * instead of adding another.
 */
package app.order

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.productdetail.ProductDetailFragment
import app.model.ProductCategory
import app.model.ItemOptions
import app.util.InputFormatter
import com.brabebex.sodexo.R
import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.Product
import com.brabebex.sodexo.plusapplication.model.Restaurant
import com.brabebex.sodexo.plusapplication.screens.restaurantdetail.RestaurantDetailFragment
import base.BaseFragment
import kotlinx.android.synthetic.main.fragment_order.*
import session.AppSession
import sections.Section
import sections.SectionAdapter
import sections.SectionBuilder

class RestaurantOrderFragment : BaseFragment() {

	private var restaurant: Restaurant? = null
	private var sectionAdapter: SectionAdapter? = null
	private var cart: CheckoutCart? = null
	private var menuId: Int? = null
	private var restaurantId: Int? = null
	/**
	 * This is the count given to every cart item added from this screen, and nothing here changes
	 * it from 1.
	 */
	private var quantity: Int = 1

	private var totalPrice: Double = 0.0
	private var deliveryFee: Double? = 0.0
	/**
	 * Keyed by section title, this map holds the scroll listener last attached for each header so
	 * that the previous one can be removed when the header binds again.
	 */
	private val headerScrollListeners = HashMap<String, RecyclerView.OnScrollListener>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			menuId = it.getInt(ARG_ID)
			restaurant = it.getParcelable(ARG_RESTAURANT)
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_order, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Set up listeners and adapters
		setupListeners()
	}

	private fun getSections(): List<ProductCategory>{
		val sectionList: MutableList<ProductCategory> = ArrayList()
		// Throws if the restaurant or its product groups are null, so every caller depends on that
		// list being present.
		val listData = restaurant?.productGroups!!
		for (category in listData) {
			sectionList.add(category)
		}
		return sectionList
	}

	private fun setupRecyclerView() {
		sectionAdapter = SectionAdapter()

		// Builds a fresh adapter with one section per product group, and only index 0 starts
		// expanded; with groups Drinks, Mains and Desserts, only Drinks shows its products at
		// first.
		for (i in 0 until restaurant?.productGroups!!.size) {
			val sectionList: List<ProductCategory> = getSections()
			if (sectionList.isNotEmpty()) {
				val sectionName = sectionList[i].name!!
				val productList = sectionList[i].products.orEmpty()
				sectionAdapter!!.add(ProductSection(sectionName, productList, i == 0))
			}
		}

		// The check is needed because this method runs again whenever the search text is cleared,
		// and without it another divider would stack up on each call.
		if (recyclerView.itemDecorationCount == 0) {
			recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
		}
		recyclerView.layoutManager = LinearLayoutManager(context)
		recyclerView.adapter = sectionAdapter
	}

	private fun setupListeners() {
		// The cart must be loaded before any item binds, because the item click handlers extend
		// this field.
		cart = AppSession.getCart()

		setupRecyclerView()

		etSearchFood.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// Every text change filters the full menu again, so clearing the field restores it
				// through the empty-string branch.
				filterMenu(s.toString())
			}
		})
	}

	private fun filterMenu(s: String) {
		// A non-empty query clears and refills the existing adapter, while an empty query creates
		// a new adapter holding every category.
		if (s != "") {
			sectionAdapter!!.clearSections()
			for (i in 0 until restaurant?.productGroups!!.size) {
				val sectionList: List<ProductCategory> = getSections()

				if (sectionList.isNotEmpty()) {
					// If the category name matches, show the whole category
					if ((sectionList[i].name!!.toLowerCase()).contains(s.toLowerCase())) {
						// Matching is a case-insensitive substring test on the category name. For
						// example, the query "sal" keeps a "Salads" category whole, while a
						// "Mains" category holding "Chicken Salad" falls through to the product
						// loop below.
						val sectionName = sectionList[i].name!!
						val productList = sectionList[i].products.orEmpty()
						sectionAdapter!!.add(ProductSection(sectionName, productList, i == 0))
						continue
					}

					// Otherwise show only the products whose names match
					val matchingProducts: MutableList<Product> = ArrayList()
					for (product in sectionList[i].products.orEmpty()) {
						if (product.productName!!.toLowerCase().contains(s.toLowerCase())) {
							matchingProducts.add(product)
						}
					}

					// Categories with no matching product are left out entirely. The expanded flag
					// still follows the original index, so if the first category is filtered out,
					// every shown section starts collapsed.
					if (matchingProducts.size > 0) {
						val sectionName = sectionList[i].name!!
						sectionAdapter!!.add(ProductSection(sectionName, matchingProducts, i == 0))
					}
				}
			}
			// A single full refresh after the rebuild covers both the cleared sections and the
			// newly added ones.
			sectionAdapter!!.notifyDataSetChanged()
		} else {
			setupRecyclerView()
		}
	}

	override fun hideProgress() {
		progress_layout.visibility = View.GONE
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Empties the title-to-listener map along with the view, so a recreated view starts with
		// no old entries.
		headerScrollListeners.clear()
	}

	companion object {
		private const val ARG_ID = "id"
		private const val ARG_RESTAURANT = "restaurant"

		/**
		 * Use this factory method to create a new instance of
		 * this fragment using the provided parameters.
		 *
		 * @return A new instance of fragment RestaurantOrderFragment.
		 */
		fun newInstance(id: Int, restaurant: Restaurant): RestaurantOrderFragment {
			val fragment = RestaurantOrderFragment()
			val args = Bundle()
			args.putInt(ARG_ID, id)
			args.putParcelable(ARG_RESTAURANT, restaurant)
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * Holds one category: the header shows the title, and isExpanded decides whether the products
	 * count as items at all.
	 */
	private inner class ProductSection(
			private val title: String,
			private val products: List<Product>,
			private var isExpanded: Boolean
	) : Section(
			SectionBuilder.builder()
					.itemLayout(R.layout.section_order_item)
					.headerLayout(R.layout.section_order_header)
					.build()
	) {

		fun isExpanded(): Boolean {
			return isExpanded
		}

		override fun getItemCount(): Int {
			// Reporting zero items when collapsed hides the products but keeps the header row
			// visible.
			return if (isExpanded) products.size else 0
		}

		override fun onCreateHeader(view: View): RecyclerView.ViewHolder {
			return HeaderViewHolder(view)
		}

		override fun onCreateItem(view: View): RecyclerView.ViewHolder {
			return ProductViewHolder(view)
		}

		override fun onBindHeader(holder: RecyclerView.ViewHolder?) {
			val holder = holder as HeaderViewHolder
			holder.getTitleView().text = title

			holder.getRootView().setOnClickListener {
				// Toggles the flag in place and refreshes the whole adapter so the changed item
				// count is picked up; the arrow icon is set only here, on click.
				isExpanded = !isExpanded
				if (isExpanded) holder.getArrowView().setImageResource(R.drawable.ic_up_thin) else holder.getArrowView().setImageResource(R.drawable.ic_down)
				sectionAdapter!!.notifyDataSetChanged()
			}


			// When scrolling stops at the bottom while this section is expanded, scroll to position 130.
			val scrollListener = object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)

					// Acts only when the list has stopped at its bottom edge and this section is
					// expanded, and then smooth-scrolls to adapter position 130.
					if (!recyclerView.canScrollVertically(1)
							&& newState == RecyclerView.SCROLL_STATE_IDLE
							&& isExpanded()
					) {
						recyclerView.smoothScrollToPosition(130)
					}
				}
			}
			// put returns the listener stored before under this title, which is detached first so
			// each title keeps one listener; sections that share a title also share one slot.
			headerScrollListeners.put(title, scrollListener)?.let { recyclerView.removeOnScrollListener(it) }
			recyclerView.addOnScrollListener(scrollListener)
		}

		override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
			val holder = holder as ProductViewHolder
			val item = products[position]
			val withoutOptions = item.withoutOptions

			holder.getNameView().text = item.productName

			holder.getDescriptionView().text = item.description

			holder.getPriceView().text = (InputFormatter.formatPrice(item.price))

			holder.getRootView().setOnClickListener {

				// withoutOptions must be non-null here. Option-free products go straight to the
				// cart, and all others open the product detail screen.
				if (withoutOptions!!) {
					val restaurantId = AppSession.getRestaurant()?.restaurantId

					// A cart holds items from one restaurant only. When the session restaurant
					// differs, the cart is emptied and this restaurant is saved to the session
					// before the add.
					if (restaurantId != restaurant?.restaurantId) {
						resetCart()
						saveRestaurant(restaurant)
					}

					addProductToCart(item, withoutOptions)
				} else {

					openFragment(ProductDetailFragment.newInstance(item.productId!!, restaurant))
				}
			}
		}

		private fun addProductToCart(product: Product, isWithoutOptions: Boolean) {
			val price = product.price!!
			// totalPrice is set to the unit price of the tapped product and is used below as the
			// item price.
			this@RestaurantOrderFragment.totalPrice = price
			restaurantId = restaurant?.restaurantId

			if (cart == null) {
				cart = CheckoutCart()
			}

			var cartItems = cart!!.items
			if (cartItems == null) cartItems = ArrayList()

			val itemToCart = CartItem()
			itemToCart.productData = ItemOptions()
			itemToCart.productData!!.options = ArrayList()
			// deliveryFee takes the cart total as it stood before this item, or the unit price if
			// the cart has no total yet.
			deliveryFee = if (cart!!.totalPrice != null) cart?.totalPrice else totalPrice
			itemToCart.productId = product.productId
			itemToCart.productName = product.productName
			itemToCart.count = quantity //count of current item (Integer)
			itemToCart.price = totalPrice
			// Every tap appends a new CartItem, so tapping the same product twice gives two
			// entries with count 1 each, not one entry with count 2.
			cartItems.add(itemToCart)

			if (cart == null) {
				cart = CheckoutCart()
			}

			//total count of items in cart
			cart!!.items = cartItems
			// Totals are recomputed from all items instead of being incremented. For example,
			// items priced 2.5 ×1 and 4.0 ×2 give totalCount 3 and totalPrice 2.5 + 8.0 = 10.5,
			// and a null count or price in any item throws.
			cart!!.totalCount = 0
			cart!!.totalPrice = 0.0

			for (i in cart!!.items!!.indices) {
				cart!!.totalCount = cart!!.totalCount?.plus(cart?.items?.get(i)?.count!!)
				cart!!.totalPrice = cart!!.totalPrice?.plus(cart?.items?.get(i)?.price!! * cart?.items?.get(i)?.count!!)
			}

			cart!!.restaurant = restaurantId

			// Writes the updated cart back to AppSession before navigating away.
			AppSession.setCart(cart)

			val restaurantInt = restaurant?.restaurantId!!
			openFragment(RestaurantDetailFragment.newInstance(restaurantInt))
		}

		private fun resetCart() {
			// Replaces both the fragment's cart and the session cart with an empty one, so the add
			// that follows starts from no items.
			cart = CheckoutCart()
			AppSession.setCart(cart)
		}

		private fun saveRestaurant(restaurant: Restaurant?) {
			AppSession.setRestaurant(restaurant)
		}

	}

	/**
	 * Looks up the header's views once when the holder is created, so binding only sets the text
	 * and the click handler.
	 */
	private inner class HeaderViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
		private val titleView: TextView = rootView.findViewById(R.id.tvTitle)
		private val arrowView: ImageView = rootView.findViewById(R.id.imgArrow)

		fun getRootView(): View {
			return rootView
		}

		fun getTitleView(): TextView {
			return titleView
		}

		fun getArrowView(): ImageView {
			return arrowView
		}
	}

	private inner class ProductViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
		private val nameView: TextView = rootView.findViewById(R.id.tvItemName)
		private val descriptionView: TextView = rootView.findViewById(R.id.tvItemDescription)
		private val priceView: TextView = rootView.findViewById(R.id.tvItemPrice)
		private val plusView: ImageView = rootView.findViewById(R.id.ivWithoutOptionPlus)

		fun getRootView(): View {
			return rootView
		}

		fun getNameView(): TextView {
			return nameView
		}

		fun getDescriptionView(): TextView {
			return descriptionView
		}

		fun getPriceView(): TextView {
			return priceView
		}
	}

}
