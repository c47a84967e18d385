/*
 * Categories presenter: attachView binds it to the concrete CategoriesFragment, and onDestroy
 * comes from BasePresenter2.
 */
package categories

import base.BasePresenter2

interface CategoriesPresenterContract : BasePresenter2 {
    fun attachView(fragment: CategoriesFragment)
}
