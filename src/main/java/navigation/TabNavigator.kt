/*
 * Keeps one fragment stack per tab, each in its own container, with only the current tab's
 * container visible; that visibility is how every method finds the active tab. init must run
 * first, binding each Tab to its container view and hooking fragment destruction. selectTab shows
 * a tab and records it in tabHistory, showFragment pushes a screen onto the active tab, and
 * onBackPressed undoes these, first within a tab, then across tabs. All state is process-wide, in
 * this companion object and the Tab enum.
 */
package navigation

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import base.BaseFragment
import java.util.Collections

class TabNavigator {

    companion object {
        var tabListener: TabListener? = null
        /**
         * Tabs in the order they were last chosen, the current one last; selectTab adds to it and
         * onBackPressed takes from it.
         */
        val tabHistory = ArrayList<Tab>()

        /** The back-stack entry id that each screen got from showFragment. */
        private val backStackIds = java.util.WeakHashMap<Fragment, Int>()

        /**
         * Returns the container of the first visible tab in enum order; containerView must be set
         * by init, or the !! throws.
         */
        private fun findActiveTabId(manager: FragmentManager): Int {
            for (tab in Tab.values()) {
                if (tab.containerView!!.visibility == View.VISIBLE) {
                    return tab.containerId
                }
            }

            // Falls back to the home tab when no tab container is visible
            return Tab.HOME.containerId
        }

        fun showFragment(manager: FragmentManager, fragment: BaseFragment) {


            val topFragment = manager.findFragmentById(findActiveTabId(manager))

            // Same class name and not a tab root: the old copy is removed first, so opening the
            // same screen twice keeps a single copy.
            if (topFragment != null && fragment.javaClass.simpleName.equals(topFragment.javaClass.simpleName)) {
                if (topFragment is BaseFragment && !topFragment.isTabRoot) {
                    manager.beginTransaction().remove(topFragment).commitAllowingStateLoss()
                }
            }
            // With addToBackStack, the commit returns the back-stack entry id, which onBackPressed
            // compares with the newest entry.
            backStackIds[fragment] = manager.beginTransaction()
                    .add(findActiveTabId(manager), fragment)
                    .addToBackStack(fragment.javaClass.simpleName)
                    .commitAllowingStateLoss()


        }

        fun addFragment(manager: FragmentManager, fragment: BaseFragment, containerId: Int) {
            manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
        }

        fun init(activity: Activity, tabListener: TabListener) {
            this.tabListener = tabListener
            // A new home starts a new history; the tabs of an earlier visit are gone.
            tabHistory.clear()
            for (tab in Tab.values()) {
                tab.containerView = activity.findViewById(tab.containerId)
            }

            (activity as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                // Runs for each fragment destroyed directly in the activity's manager (false
                // excludes child fragments) and notifies whatever is now on top of the active tab.
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    val fragment = activity.supportFragmentManager.findFragmentById(findActiveTabId(activity.supportFragmentManager))
                            ?: return
                    fragment as BaseFragment
                    // Not while the screens themselves go down with the home (their views are gone).
                    if (fragment.view == null) return
                    fragment.onTabDestroyed()
                }
            }, false)
        }

        fun onBackPressed(manager: FragmentManager): Boolean {

            // Nothing in the active container: true, leaving the back press to the caller.
            val fragment = manager.findFragmentById(findActiveTabId(manager)) ?: return true
            fragment as BaseFragment
            if (!fragment.isBackAllowed) {
                return false
            }
            if (fragment.isTabRoot) {
                // At a tab root, back goes to the previous tab: with history [HOME, SEARCH,
                // BASKET], BASKET and then SEARCH are dropped, leaving [HOME], and the listener
                // gets SEARCH, which selectTab would append again. A single entry returns true.
                return if (tabHistory.size == 1) {
                    true
                } else {
                    tabHistory.removeAt(tabHistory.size - 1)
                    val tab = tabHistory.last()
                    tabHistory.removeAt(tabHistory.size - 1)
                    tabListener!!.onTabSelected(tab)
                    false
                }
            }
            // Below the root, the top fragment is removed and the back stack is popped. A screen
            // from showFragment pops only when the newest entry is the one it was added with, not
            // another tab's; one that another transaction put in (a replace) pops the newest.
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            val entryCount = manager.backStackEntryCount
            val newestId = if (entryCount > 0) manager.getBackStackEntryAt(entryCount - 1).id else null
            // A fragment missing from backStackIds falls back to newestId and so always pops; one
            // added with id 7 while the newest entry is 9 does not pop.
            if (newestId != null && (backStackIds[fragment] ?: newestId) == newestId) {
                manager.popBackStack()
            }



            return false
        }

        fun refreshCurrentTab(manager: FragmentManager) {
            val fragment = manager.findFragmentById(findActiveTabId(manager)) ?: return
            if (fragment is BaseFragment) {
                fragment.onTabShown()
            }
        }

        fun selectTab(manager: FragmentManager, tabInfo: Tab) {
            var fragment: BaseFragment? = null
            // An empty container gets the tab's root fragment; otherwise the screen already there
            // is told it is shown and kept for the reset check below.
            val topFragment = manager.findFragmentById(tabInfo.containerId)
            if (topFragment == null) {
                manager.beginTransaction().replace(tabInfo.containerId, tabInfo.fragment).commitAllowingStateLoss()
            } else {
                fragment = topFragment as BaseFragment
                fragment.onTabShown()
            }



            for (tab in Tab.values()) {
                if (tab === tabInfo) {
                    val addedFragment: BaseFragment? = fragment
                    // Reselecting the already visible tab while a deeper screen is on top resets
                    // it: non-root BaseFragments in that container are removed, and roots get
                    // onTabDestroyed.
                    if (tab.containerView != null && tab.containerView!!.visibility == View.VISIBLE && addedFragment != null && !addedFragment.isTabRoot) {
                        val addedFragmentList = manager.fragments
                        for (added in addedFragmentList) {
                            if (added is BaseFragment) {
                                val baseFragment = added as BaseFragment
                                if (baseFragment.getId() === tab.containerId) {
                                    if (baseFragment.isTabRoot) {
                                        baseFragment.onTabDestroyed()
                                    } else {
                                        manager.beginTransaction().remove(added).commitAllowingStateLoss()
                                    }
                                }
                            }
                        }
                    }

                    // Only the chosen container stays visible, which findActiveTabId relies on.
                    tab.containerView!!.visibility = View.VISIBLE
                } else {
                    tab.containerView!!.visibility = View.GONE
                }
            }

            if (tabHistory.isEmpty() || tabHistory.last() != tabInfo) {
                var index = -1
                // The scan starts at 1, so index 0 is never matched. With [HOME, SEARCH, BASKET],
                // choosing SEARCH swaps to [HOME, BASKET, SEARCH], and choosing HOME gives [HOME,
                // SEARCH, BASKET, HOME].
                for (i in 1 until tabHistory.size) {
                    if (tabHistory[i].containerId == tabInfo.containerId) {
                        index = i
                    }
                }

                if (index == -1) {
                    tabHistory.add(tabInfo)
                } else {
                    Collections.swap(tabHistory, index, tabHistory.size - 1)
                }
            }
        }
    }
}
