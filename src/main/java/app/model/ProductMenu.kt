package app.model

import com.brabebex.sodexo.plusapplication.model.SubMenu

/** A menu of a product with its sub-menus. */
class ProductMenu {
    var name: String? = null
    var subMenus: ArrayList<SubMenu>? = null
}
