/*
 * Lists the user's saved addresses in a RecyclerView and routes taps to the presenter or to other
 * fragments. onViewCreated creates the presenter before bindClickListeners, which starts the first
 * fetch. Reloads (onReload, onResumeReload, showLoading, showUpdateResult) all go through
 * loadAddresses. When the result is missing or empty, the screen is replaced by
 * NoSavedAddressFragment. onDestroyView detaches this fragment from the presenter so that late
 * responses are not delivered.
 */
package app.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.model.Addresses
import com.brabebex.sodexo.plusapplication.network.responses.UpdateAddressResponse
import app.adapter.AddressAdapter2
import app.address2.UpdateAddressFragment
import base.BaseFragment
import address.NoSavedAddressFragment
import models.MyAddressesData

class MyAddressesFragment : BaseFragment(true), UpdateAddressView, AddressAdapter2.AddressListener {
    /**
     * This uses view!!, so it is only valid once the view exists, which is why it is called from
     * onViewCreated.
     */
    private fun bindClickListeners() {
        presenter?.getMyAddresses()
        view!!.findViewById<ImageView>(ViewIds.ivMyAdressesBack).setOnClickListener { onBackClicked(it) }
        view!!.findViewById<LinearLayout>(ViewIds.myAdressesGoToSodexo).setOnClickListener { onGoToSodexoClicked(it) }
        view!!.findViewById<SPButton>(ViewIds.btnAddNewAddress).setOnClickListener { onAddNewAddressClicked(it) }
    }

    private var presenter: AddressView? = null

    private fun onAddNewAddressClicked(view: View) {
        showFragment(UpdateAddressFragment.newInstance(null))
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onGoToSodexoClicked(view: View) {
        // Closes the whole hosting activity rather than stepping back one screen.
        activity!!.finish()
    }

    override fun onAddressSelected(addresses: Addresses) {
        presenter?.showAddresses(addresses)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_address, container, false)
    }

    override fun onDestroyView() {
        // The presenter drops its view before the view is torn down, so callbacks that finish
        // later do nothing.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh presenter and interactor are created each time the view is created, so they
        // match the view's lifetime.
        presenter = AddressesPresenter(this, AddressesInteractor())
        bindClickListeners()
    }

    override fun onAddressDelete(addresses: Addresses) {
        presenter?.deleteAddress(addresses.id!!)
    }

    override fun showUpdateResult(response: UpdateAddressResponse) {
        loadAddresses()
    }

    private fun loadAddresses() {
        presenter?.getMyAddresses()
    }

    override fun onReload() {
        loadAddresses()
    }

    override fun onResumeReload() {
        loadAddresses()
    }

    /**
     * Editing opens UpdateAddressFragment with the address, and adding a new one opens it with
     * null.
     */
    override fun onAddressEdit(addresses: Addresses) {
        showFragment(UpdateAddressFragment.newInstance(addresses))
    }

    /**
     * Despite the name, this reloads the list. The presenter calls it after a delete succeeds.
     */
    override fun showLoading() {
        loadAddresses()
    }

    /**
     * The presenter calls this when the fetched list is missing or empty.
     */
    override fun hideLoading() {
        showFragment(NoSavedAddressFragment.newInstance())
    }

   override fun showAddressDetails(data: MyAddressesData) {
        showAddressList(data.addresses)
       // The presenter only calls this with a non-empty list, so this check is a second guard.
       if (data.addresses!!.size <= 0)
            showFragment(NoSavedAddressFragment.newInstance())
    }

    companion object {
        fun newInstance(): MyAddressesFragment {
            val args = Bundle()
            val fragment = MyAddressesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun showProgress() {
        // The null check lets progress calls do nothing when the view or layout is not there. Each
        // time progress is shown, the GIF is loaded into progressBar again.
        if (view?.findViewById<RelativeLayout>(ViewIds.progress_layout) != null) {
            view!!.findViewById<RelativeLayout>(ViewIds.progress_layout).visibility = View.VISIBLE
            Glide.with(this)
                .asGif()
                .load(R.drawable.ic_progress)
                .into(view!!.findViewById<ImageView>(ViewIds.progressBar))
        }
    }

    override fun hideProgress() {
        if (view?.findViewById<RelativeLayout>(ViewIds.progress_layout) != null) {
            view!!.findViewById<RelativeLayout>(ViewIds.progress_layout).visibility = View.GONE
        }
    }
    /**
     * Each load sets a new layout manager and a new adapter.
     */
    private fun showAddressList(list: ArrayList<Addresses>?) {
        with(view!!.findViewById<RecyclerView>(ViewIds.rvMyAddresses)) {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        // The divider is added only when none exists, so repeated reloads do not stack dividers.
        if (view!!.findViewById<RecyclerView>(ViewIds.rvMyAddresses).itemDecorationCount == 0) view!!.findViewById<RecyclerView>(ViewIds.rvMyAddresses).addItemDecoration(
            DividerItemDecoration(
                activity!!,
                DividerItemDecoration.VERTICAL
            )
        )
        view!!.findViewById<RecyclerView>(ViewIds.rvMyAddresses).adapter = AddressAdapter2(list!!, context!!, this)
    }

}
