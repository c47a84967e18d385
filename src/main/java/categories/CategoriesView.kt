/*
 * Screen contract: BaseView's progress and error calls, plus showCategories, which receives the
 * category list to show.
 */
package categories

import app.model.Category2
import base.BaseView

/** The category picker. */
interface CategoriesView : BaseView {
    fun showCategories(categories: ArrayList<Category2>)
}
