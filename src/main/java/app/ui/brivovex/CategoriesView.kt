package app.ui.brivovex

import base.BaseView

/** The loyalty (Brivovex) contract screen. */
interface CategoriesView : BaseView {
    fun onCardAllowance(allowed: Boolean?)
}
