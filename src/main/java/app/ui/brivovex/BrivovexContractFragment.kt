/*
 * Shows the contract screen for a card. The card and the "from_cart" flag are read from the
 * fragment arguments in onCreate. The join button asks a BrivovexContractPresenter for the card's
 * allowance, and the presenter answers through showProgress, hideProgress and onCardAllowance.
 * When the allowance is true, the user goes to order info if they came from the cart, and
 * otherwise to home. The presenter is built in onViewCreated and released in onDestroyView.
 */
package app.ui.brivovex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import base.BaseFragment
import app.checkout.OrderInfoFragment
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import com.brabebex.sodexo.plusapplication.model.SodexoCard

class BrivovexContractFragment : BaseFragment(), CategoriesView {
  private var presenter : CategoriesPresenterContract? = null
  private var card : SodexoCard? = null
  private var fromCart : Boolean? = null

  companion object BrivovexContractFactory {
    /**
     * Use this factory so that onCreate finds "card" and "from_cart". A fragment built directly
     * keeps fromCart null, and tapping the close button then throws at fromCart!!.
     */
    fun newInstance(card : SodexoCard, fromCart: Boolean) : BrivovexContractFragment {
      var fragment = BrivovexContractFragment()

      var arguments = Bundle()
      arguments.putParcelable("card", card)
      arguments.putBoolean("from_cart", fromCart)

      fragment.arguments = arguments

      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val arguments = this.arguments
    if (arguments != null) {
      card = arguments.getParcelable("card")
      fromCart = arguments.getBoolean("from_cart")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_brivovex_contract, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A new presenter is created for each view, matching the presenter?.onDestroy() call in
    // onDestroyView.
    presenter = BrivovexContractPresenter(this, BrivovexAllowanceInteractor())
    setupListeners()
  }

  override fun onDestroyView() {
    presenter?.onDestroy()

    super.onDestroyView()
  }

  override fun onCardAllowance(allowed: Boolean?) {
    // Only a card the programme allowed goes on.
    if (allowed != true) return

    // This tests the value. getBoolean always yields a Boolean when arguments exist, so only true
    // takes this branch.
    if (fromCart == true) {
      replaceFragment(OrderInfoFragment.newInstance())
    } else {
      (activity!! as HomeActivity).showHome()
    }
  }

  override fun showProgress() {
    // The progress overlay is made visible and the animated GIF is loaded into its progressBar
    // image with Glide.
    view!!.findViewById<RelativeLayout>(ViewIds.progressLayout).visibility = VISIBLE
    Glide.with(this)
        .asGif()
        .load(R.drawable.ic_progress)
        .into(view!!.findViewById<ImageView>(ViewIds.progressBar))
  }

  override fun hideProgress() {
    view!!.findViewById<RelativeLayout>(ViewIds.progressLayout).visibility = GONE
  }

  private fun setupListeners() {
    view!!.findViewById<SPButton>(ViewIds.btnJoinBrivovexProgram).setOnClickListener {
      // If card is null, the presenter still sends a request, with a null card number and service
      // id.
      presenter?.loadAllowance(card)
    }

    view!!.findViewById<ImageView>(ViewIds.btnBrivovexContractClose).setOnClickListener {
      // The close button mirrors onCardAllowance: from the cart it goes to order info, otherwise
      // it goes back.
      if (fromCart!!) {
        replaceFragment(OrderInfoFragment.newInstance())
      } else {
        activity?.onBackPressed()
      }
    }
  }
}
