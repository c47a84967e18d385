/*
 * Defines the five bottom-navigation tabs. Each one ties a root fragment to its container id and
 * menu item id; the fragment is created once, when the enum is first used. containerView starts
 * null until TabNavigator.init fills it in.
 */
package navigation

import android.view.View
import app.address.MyAddressesFragment
import app.basket.BasketFragment
import app.findrestaurant.FindRestaurantFragment
import com.brabebex.sodexo.R
import home.presenter.StatusFragment
import base.BaseFragment
import session.AppSession
import ui.orders.MyOrdersFragment

enum class Tab(var fragment: BaseFragment, val containerId: Int, var containerView: View?, val menuId: Int) {

    HOME(StatusFragment.newInstance(0), R.id.fragment_container1, null, R.id.action_home),
    SEARCH(FindRestaurantFragment.create(false, null, true), R.id.fragment_container2, null, R.id.action_search),
    BASKET(BasketFragment.newInstance(), R.id.fragment_container3, null, R.id.action_basket),
    MOBILE_PAYMENT(MyOrdersFragment.newInstance(), R.id.fragment_container4, null, R.id.action_my_orders),
    PROFILE(MyAddressesFragment.newInstance(), R.id.fragment_container5, null, R.id.action_my_adresses);


    companion object {
        /**
         * Clears the session and gives PROFILE a new root fragment, which selectTab places the
         * next time that tab's container is empty.
         */
        fun selectProfile() {
            AppSession.clearSession()
            Tab.PROFILE.fragment = MyAddressesFragment.newInstance()
        }
    }

}
