/*
 * Shows the empty state for saved addresses. It inflates fragment_no_saved_address and, once the
 * view exists, wires its add button to open UpdateAddressFragment with a null argument through
 * openFragment.
 */
package address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.address2.UpdateAddressFragment
import base.BaseFragment
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton

class NoSavedAddressFragment : BaseFragment() {
    /**
     * The clicked view is ignored, and navigation is left to openFragment from BaseFragment.
     */
    private fun openAddAddress(view: View?) {
        openFragment(UpdateAddressFragment.newInstance(null))
    }

    /**
     * @inheritDoc
     */
    override fun hideProgress() {
        (view?.findViewById<View>(ViewIds.progress_layout) as RelativeLayout?)?.visibility = View.GONE
    }

    /**
     * @inheritDoc
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_no_saved_address, container, false)
    }

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * Uses requireView(), so it must run only after onCreateView has returned a view, which is why
     * onViewCreated calls it.
     */
    private fun setupListeners() {
        (requireView().findViewById<View>(ViewIds.btnAddNewAddress) as SPButton).setOnClickListener { view: View?-> openAddAddress(view) }
    }

    /**
     * @inheritDoc
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): NoSavedAddressFragment {
            val fragment = NoSavedAddressFragment()
            val args = Bundle()
            // An empty arguments Bundle is attached, and this class reads no keys back from it.
            fragment.arguments = args
            return fragment
        }
    }
}
