package app.onboarding

import com.brabebex.sodexo.R

/** The onboarding pages, in order: the title of each and the layout it shows. */
enum class TabListener(val titleRes: Int, val layoutRes: Int) {
    ORDER(R.string.onboarding_order, R.layout.item_onboarding_page),
    FIND_PLACE(R.string.onboarding_find_place, R.layout.item_onboarding_page),
    BALANCE(R.string.onboarding_balance, R.layout.item_onboarding_page),
    MOBILE_PAYMENT(R.string.onboarding_mobile_payment, R.layout.item_onboarding_page)
}
