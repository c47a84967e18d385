/*
 * Declares the loyalty presenter's request to load a possibly null card's allowance.
 */
package app.ui.brivovex

import base.BasePresenter2
import com.brabebex.sodexo.plusapplication.model.SodexoCard

interface CategoriesPresenterContract : BasePresenter2 {
    fun loadAllowance(card: SodexoCard?)
}
