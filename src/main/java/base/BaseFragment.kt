package base

import android.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * The one base of the Plus fragments. Progress and loading do nothing unless a screen shows them;
 * errors show in a dialog. A fragment replaces itself in its own container and goes on the back
 * stack.
 */
abstract class BaseFragment : Fragment(), BaseView {

    open fun <T : BaseFragment> replaceFragment(frag: T) {
        requireFragmentManager().beginTransaction().replace(id, frag).addToBackStack(null).commitAllowingStateLoss()
    }

    open fun <T : BaseFragment> navigateTo(frag: T) = replaceFragment(frag)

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
