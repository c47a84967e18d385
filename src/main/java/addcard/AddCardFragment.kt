/*
 * Collects a cardholder's name, surname, identity number, card number and birthday from a form and
 * hands them to a presenter that registers the card. onCreate reads the "later" flag and an
 * optional User from the arguments that newInstance packs. onViewCreated builds an
 * AddCardPresenter with an AddCardInteractor, and setupViews then wires the form. The presenter
 * answers through showProgress, hideProgress, showErrorMessage and onCardActionDone, which leads
 * to HomeActivity after a successful registration. onDestroyView detaches the presenter so that
 * replies arriving after the view is gone no longer reach this fragment.
 */
package addcard

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import base.BaseFragment
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.data.User
import com.brabebex.sodexo.plusapplication.home.HomeActivity
import com.brabebex.sodexo.plusapplication.login.LoginActivity
import app.util.DateUtils
import app.util.InputFormatter

class AddCardFragment : BaseFragment(), CardActionView {
    /**
     * Set in onViewCreated, so each new view hierarchy gets a fresh presenter bound to this
     * fragment.
     */
    private var presenter: CardUpdateView? = null

    /**
     * The six fields from here on are written only by submitCard and keep the values of the last
     * submit attempt.
     */
    private var cardholderName: String? = null
    private var cardholderSurname: String? = null
    private var tcNo: String? = null
    private var cardNo: Long? = null
    private var isPrimaryCard: Boolean? = null
    private var birthday: String? = null
    /**
     * Both values are filled from the arguments in onCreate, before setupViews reads
     * showLaterButton.
     */
    private var showLaterButton: Boolean? = null
    private var user:User? = null

    companion object Factory {
        /**
         * The keys "later" and "user" must match the ones onCreate reads back.
         */
        fun newInstance(later: Boolean, user: User?) : AddCardFragment {
            return AddCardFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("later", later)
                    putParcelable("user", user)
                }
            }
        }
    }

    private fun setupViews() {
        // Prefills name, surname and birthday only when a User was passed in.
        user?.let {
            fillUserData(it)
        }
        // submitCard strips whitespace from this field before parsing, so spacing in the entered
        // text does not change the number.
        requireView().findViewById<SPEditText>(ViewIds.etAddCardNo).addTextChangedListener(InputFormatter.cardNumberWatcher(requireView().findViewById(ViewIds.etAddCardNo)))


        // Only the later button's visibility depends on the flag; its click listener is set either
        // way.
        if (showLaterButton!!)
            requireView().findViewById<SPButton>(ViewIds.buttonAddSodexoCardLater).visibility = View.VISIBLE
        else
            requireView().findViewById<SPButton>(ViewIds.buttonAddSodexoCardLater).visibility = View.GONE

        requireView().findViewById<SPEditText>(ViewIds.etAddCardBirthday).setOnClickListener {
            openBirthdayPicker(it)
        }
        requireView().findViewById<SPButton>(ViewIds.btnAddSodexoNext).setOnClickListener {
            submitCard(it)
        }
        requireView().findViewById<SPButton>(ViewIds.buttonAddSodexoCardLater).setOnClickListener {
            skipToHome(it)
        }
    }

    private fun openBirthdayPicker(view: View?) {
        // The picked date is written back into the clicked birthday field through onDatePicked.
        DateUtils.showDatePicker(context!!) { _, year, month, dayOfMonth ->
            onDatePicked(view, year, month, dayOfMonth)
        }
    }

    /**
     * Any exception while reading or parsing the fields, such as an empty card number, ends in the
     * same error message and sends no request.
     */
    private fun submitCard(view: View) {
        try {
            cardholderName = requireView().findViewById<SPEditText>(ViewIds.etAddCardName).text.toString()
            cardholderSurname = requireView().findViewById<SPEditText>(ViewIds.etAddCardSurname).text.toString()
            tcNo = requireView().findViewById<SPEditText>(ViewIds.etAddCardTCNo).text.toString()
            // Whitespace is removed before parsing, so "1234 5678 9012 3456" becomes
            // 1234567890123456. Non-digit text or a value above Long.MAX_VALUE throws
            // NumberFormatException.
            cardNo = requireView().findViewById<SPEditText>(ViewIds.etAddCardNo).text.toString().replace("\\s".toRegex(), "").toLong()
            // Always false here; the presenter sends it as allowDeleteExistingCard.
            isPrimaryCard = false
            birthday = requireView().findViewById<SPEditText>(ViewIds.etAddCardBirthday).text.toString()

            presenter?.updateCard(cardholderName, cardholderSurname, tcNo, cardNo, isPrimaryCard, birthday)
        }
        catch (ex: Exception){
            showErrorMessage("Verileri kontrol edip tekrar deneyiniz.")
        }
    }

    private fun skipToHome(view: View) {
        // Acts only when hosted in LoginActivity; in any other activity the button does nothing.
        if (activity is LoginActivity) {
            startActivity(Intent(activity, HomeActivity::class.java))
            activity?.finish()
        }
    }

    private fun fillUserData(user: User) {
        val name = SpannableStringBuilder(user.name ?: "")
        val surname = SpannableStringBuilder(user.surname ?: "")
        // A stored birthday is passed through DateUtils.convertDateFormat before display, and a
        // null birthday leaves the field empty.
        val birthday = SpannableStringBuilder(user.birthday?.let { DateUtils.convertDateFormat(it) } ?: "")

        requireView().findViewById<SPEditText>(ViewIds.etAddCardName).text = name
        requireView().findViewById<SPEditText>(ViewIds.etAddCardSurname).text = surname
        requireView().findViewById<SPEditText>(ViewIds.etAddCardBirthday).text = birthday
    }

    private fun onDatePicked(view: View?, year: Int, month: Int, dayOfMonth: Int) {
        (view as EditText).setText(DateUtils.formatDate(year, month, dayOfMonth))
    }

    override fun showProgress() {
        view?.findViewById<RelativeLayout>(ViewIds.progressLayoutAddCard)?.apply {
            this.visibility = View.VISIBLE
            // Glide is tied to this fragment's lifecycle and plays the progress GIF inside the
            // overlay.
            Glide.with(this@AddCardFragment).asGif().load(R.drawable.ic_progress).into(requireView().findViewById<ImageView>(ViewIds.progressbarAddCard))
        }
    }

    /**
     * The elvis to Unit keeps the return type Unit when the view or the overlay is missing.
     */
    override fun hideProgress() = view?.findViewById<RelativeLayout>(ViewIds.progressLayoutAddCard)?.let {
        it.visibility = View.GONE
    } ?: Unit

    /**
     * Called by the presenter after a successful registration. Inside HomeActivity it goes back;
     * elsewhere it opens HomeActivity and finishes the current activity.
     */
    override fun onCardActionDone() {
        if (activity is HomeActivity)
            activity?.onBackPressed()
        else {
            startActivity(Intent(activity, HomeActivity::class.java))
            activity?.finish()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showLaterButton = it.getBoolean("later")
            user = it.getParcelable("user")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_sodexo_card, parent, false)
    }

    override fun onDestroyView() {
        // Detaching before super clears the presenter's reference to this fragment while network
        // callbacks may still be pending.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = AddCardPresenter(this, AddCardInteractor())

        setupViews()
    }
}
