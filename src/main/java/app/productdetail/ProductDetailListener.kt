package app.productdetail

import com.brabebex.sodexo.plusapplication.model.Items

/** Hears the items chosen in a sub-product group, keyed by the group. */
interface ProductDetailListener {
    fun addItem(sectionKey: Long, items: Items)
    fun removeItem(sectionKey: Long, items: Items)
    fun clearSelection(sectionKey: Long)
}
