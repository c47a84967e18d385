package base

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import navigation.TabNavigator

/**
 * The one base of the Plus fragments. Progress and loading do nothing unless a screen shows them;
 * errors show in a dialog. Inside the tabbed home a new screen goes on top of the current tab
 * (TabNavigator); elsewhere a fragment replaces itself in its own container and goes on the back
 * stack. A tab root (isTabRoot) stays at the bottom of its tab.
 */
abstract class BaseFragment(var isTabRoot: Boolean = false) : Fragment(), BaseView {

    /** A back press leaves the screen only when it allows it. */
    val isBackAllowed: Boolean
        get() = canLeave()

    open fun canLeave() = true

    fun setMainFragment(isMainFragment: Boolean) {
        isTabRoot = isMainFragment
    }

    open fun <T : BaseFragment> replaceFragment(frag: T) {
        requireFragmentManager().beginTransaction().replace(id, frag).addToBackStack(null).commitAllowingStateLoss()
    }

    open fun openFragment(fragment: BaseFragment) {
        if (activity is HomeActivity) TabNavigator.showFragment(requireActivity().supportFragmentManager, fragment)
        else replaceFragment(fragment)
    }

    open fun <T : BaseFragment> navigateTo(frag: T) = openFragment(frag)

    fun showFragment(fragment: BaseFragment) = openFragment(fragment)

    /** The tab came to the front again (tab selected, or the region changed under it). */
    open fun onTabShown() = onFragmentShown()

    /** The screens above this one in its tab were closed. */
    open fun onTabDestroyed() = onFragmentRestored()

    open fun onFragmentShown() {
        onReload()
        onFragmentResume()
    }

    open fun onFragmentRestored() {
        onResumeReload()
        onFragmentResume()
    }
    open fun onFragmentResume() {}
    open fun onFragmentStart() {}

    override fun onStart() {
        super.onStart()
        onFragmentStart()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResume()
    }

    /** A screen that shows server data loads it again when its tab comes back (onReload) or the
     * screens above it close (onResumeReload). */
    open fun onReload() {}
    open fun onResumeReload() {}

    // Screen hooks that some screens fill; the checkout hands a completed order on to every screen.
    open fun onRefresh() {}
    open fun onRetry() {}
    open fun onOrderCancelled() {}
    open fun onOrderCompleted() {}
    open fun onStateReset() {}

    override fun showProgress() {}
    override fun hideProgress() {}
    override fun showLoading() = showProgress()
    override fun hideLoading() = hideProgress()

    override fun onError(message: String) {
        context?.let { AlertDialog.Builder(it).setMessage(message).setPositiveButton(android.R.string.ok, null).show() }
    }

    override fun showError(message: String) = onError(message)
    override fun showErrorMessage(message: String) = onError(message)

    /** Drops views that a screen keeps between look-ups. */
    open fun clearViews() {}
}
