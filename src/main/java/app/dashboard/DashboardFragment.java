/*
 * Runs the home dashboard: a pager of the user's cards, the shown card's balances, and per-card
 * action areas for mobile payment, online shopping, balance exchange and loyalty. initViews binds
 * the views and click handlers, acts on any deep link held in the activity's screen title, builds
 * the pager and calls loadDashboard. CardPresenter replies come back through showProfile and
 * showBalance: showProfile replaces the cached card list and rebuilds the pager, and showBalance
 * caches balances in userHelper's card map keyed by card number. The pager listener, the click
 * handlers, onResume and the callbacks all share selectedCardPosition, and a position equal to the
 * card count is handled as a page with no card, which hides the card views.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.commpreferences.CommPreferencesFragment;
import app.brivovex.ui.BrivovexFragment;
import app.brivovex.ui.PaymentPresenter;
import app.brirelix.OnlinePaymentPlacesFragment;
import app.otp.ProfileFragment;
import app.valdetec.ValdeTecFragment;
import explore.ExploreFragment;
import favorites.FavoritesFragment;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.YoutubeVideoActivity;
import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.contactus.ContactUsActivity;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.login.BalanceGenericModel;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.core.login.RedirectionWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityModelWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityStatus;
import com.brabebex.sodexo.core.misketmodel.BrivovexSozlesmeWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.helper.MobileServiceChecker;
import com.brabebex.sodexo.helper.MobileServiceType;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.mobilepayment.MPActivity;
import com.brabebex.sodexo.mobilepayment.MobilePaymentStatus;
import com.brabebex.sodexo.sodexoclub.SodexoClubListFragment;
import com.brabebex.sodexo.splash.SplashActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Fields and helpers used here but not declared here, such as view, activity, userHelper,
 * preferences, dialogHelper, presenter, adapter4, passType, replaceFragment, loadDashboard and
 * setupCardPagerDefault, come from the NearbyPlacesFragment chain. This class is also the view for
 * both presenters, so their replies land in the callbacks at the end of the class.
 */
public class DashboardFragment extends NearbyPlacesFragment implements View.OnClickListener, CardPresenter.CardPresenterView, PaymentPresenter.PaymentView {

    LinearLayout brivovexLayout;
    LinearLayout mobilePaymentLayout;
    ViewPager cardPager;
    TextView actualBalanceText;
    TextView waitingBalanceText;
    TextView brivovexBalanceText;
    TextView lastRefreshText;
    ImageButton refreshButton;
    ImageView dashboardImage;
    private Dialog popupDialog;
    CardPresenter cardPresenter;

    Button mobilePaymentQuestionButton;
    LinearLayout mobilePaymentExchangeLayout;
    LinearLayout onlineShoppingLayout;
    TextView mobilePaymentTitle;
    TextView exchangeSeparatorText;
    ConstraintLayout cardExchangeLayout;
    TextView exchangeInfoText;
    EditText gsmInput;

    LinearLayout waitingBalanceLayout;

    PaymentPresenter paymentPresenter;

    /**
     * Card number of the last balance reply that matched the shown card. It stays empty until such
     * a reply arrives, and it feeds the mobile payment dialog text and the MPActivity extras.
     */
    private String selectedCardNo = "";
    /**
     * Filled from gsmInput by the second tap on the exchange area, then checked by
     * validateExchangeInput before it is sent with exchangeBalance.
     */
    private String gsmPhone="";

    /**
     * Index into userHelper.getCardList() for the page on screen. It can equal the list size, for
     * a page past the last card, so every read of the list through it must allow for that.
     */
    int selectedCardPosition = 0;

    /**
     * Set when the MPayment deep link opens MPActivity, so the next onResume rebuilds the pager
     * once and then clears the flag.
     */
    private boolean needsRefresh = false;
    private boolean cardInfoShown = false;
    /**
     * While true, the next tap on the exchange area only reveals the input. While false, the tap
     * submits the input. onPageSelected sets it back to true for each new card.
     */
    private boolean mobilePaymentTextInProgress=true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; returned to the framework below and kept in the inherited
        // view field.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // cardPresenter drives card data; the presenter stopped in onDestroy beside it is a separate
        // one.
        cardPresenter=new CardPresenter(this,activity);
        paymentPresenter = new PaymentPresenter(this);
        // A new view shows no balance yet (the drawer reuses one instance of this screen).
        cardInfoShown = false;

        // Without a loaded profile a logged-in user is sent back to the splash screen; a guest has
        // none and stays.
        if (userHelper.isLogin(activity) && userHelper.getProfile() == null) {
            startActivity(new Intent(getContext(), SplashActivity.class));
            getActivity().finish();
        }

        // Runs on the splash path too, because finish() only schedules the activity's end; the
        // views still bind to this inflated layout.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are stopped here, in onDestroy rather than onDestroyView, so replies are
        // still accepted while the instance lives.
        cardPresenter.onStop();
        presenter.onStop();
    }

    /**
     * Loads a card's balance. It first notifies adapter4 so the pager pages redraw, then asks
     * cardPresenter for the balance. The result arrives later in showBalance, not as a return
     * value.
     */
    private void bindCard(CardModel cardModel){
        adapter4.notifyDataSetChanged();
        cardPresenter.loadBalance(cardModel);
    }

    private  void initViews(final View v){
        setupContactToolbar(v);
        // The same value is passed as the passType extra to MPActivity in
        // onCardMobilePaymentRegistered.
        passType = "restaurantPass";
        setupRecycler();
        refreshButton=(ImageButton)v.findViewById(R.id.refreshButton);
        lastRefreshText=(TextView)v.findViewById(R.id.txt_last_refresh);
        actualBalanceText=(TextView)v.findViewById(R.id.txt_actualbalance);
        waitingBalanceText=(TextView)v.findViewById(R.id.txt_waitingbalance);
        dashboardImage=(ImageView)v.findViewById(R.id.iv_dashboard);
        brivovexLayout=(LinearLayout)v.findViewById(R.id.layout_brivovex);
        mobilePaymentLayout=(LinearLayout)v.findViewById(R.id.layout_mobile_payment);
        mobilePaymentExchangeLayout=(LinearLayout)v.findViewById(R.id.layout_mobile_payment_for_exchange);
        waitingBalanceLayout=(LinearLayout)v.findViewById(R.id.ll_waiting_ballance);
        cardExchangeLayout=(ConstraintLayout) v.findViewById(R.id.cl_card_exchange_layout);
        exchangeInfoText=(TextView)v.findViewById(R.id.tv_exchange_info_text);
        mobilePaymentTitle=(TextView)v.findViewById(R.id.tv_mobile_payment_for_exchange);
        exchangeSeparatorText=(TextView)v.findViewById(R.id.tv_exchange_gsm_or_email_separator);
        // Guarded because selectedCardPosition is 0 on first build and an empty list would throw
        // on get.
        if(!userHelper.getCardList().isEmpty()){
            mobilePaymentTitle.setText(userHelper.getCardList().get(selectedCardPosition).getBUTTON_NAME());
        }
        gsmInput=(EditText)v.findViewById(R.id.et_exchange_gsm_or_email);
        onlineShoppingLayout=(LinearLayout)v.findViewById(R.id.layout_do_online_shopping);

        onlineShoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new OnlinePaymentPlacesFragment(), R.id.content_main, false, null);
            }
        });

        mobilePaymentQuestionButton=(Button) v.findViewById(R.id.btn_mobile_payment_question_for_exchange);

        brivovexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new BrivovexFragment(), R.id.content_main, false, null);
            }
        });

        mobilePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the mobile payment area asks the server for the card's mobile payment
                // state. onCardMobilePaymentRegistered then picks a dialog or screen from the
                // returned status.
                cardPresenter.registerCardMobilePayment(userHelper.getCardList().get(selectedCardPosition));
            }
        });

        mobilePaymentExchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap on an exchange card whose EXCHANGE_BALANCE is "1": it shows the input
                // and separator and swaps to INFO_TEXT2, without calling the server. The selected
                // card index it reads is kept equal to selectedCardPosition by the
                // setSelectedCardIndex calls.
                if(mobilePaymentTextInProgress && userHelper.getCardList().get(selectedCardPosition).getEXCHANGE_BALANCE().equals("1")){
                    gsmInput.setVisibility(View.VISIBLE);
                    exchangeSeparatorText.setVisibility(View.VISIBLE);
                    exchangeInfoText.setText(userHelper.getCardList().get(userHelper.getSelectedCardIndex()).getINFO_TEXT2());
                    mobilePaymentTextInProgress=false;
                }else if(userHelper.getCardList().get(selectedCardPosition).getEXCHANGE_BALANCE().equals("1")){
                            // The phone number is taken as typed, untrimmed; an email is trimmed.
                            gsmPhone=userHelper.getCardList().get(selectedCardPosition).getEXCHANGEINFO().equals("gsm") ? gsmInput.getText().toString() : gsmInput.getText().toString().trim();
                            // Second tap: validation failures show a dialog and stop, and valid
                            // input is sent. The server's answer comes back in
                            // onExchangeBalanceSet.
                            if(validateExchangeInput(userHelper.getCardList().get(selectedCardPosition))){
                                cardPresenter.exchangeBalance(userHelper.getCardList().get(selectedCardPosition),gsmPhone);
                            }
                }else {
                    // A card with any EXCHANGE_BALANCE other than "1" is routed to mobile payment
                    // registration instead of exchange.
                    cardPresenter.registerCardMobilePayment(userHelper.getCardList().get(selectedCardPosition));
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false means showProfile rebuilds the pager and reloads the shown card's
                // balance, not just the cached profile.
                loadDashboard();
                cardPresenter.loadProfile(false);
            }
        });

        // The first card's SERVICEID decides the initial state, compared ignoring case against
        // "32" and "42". For either value the payment and shopping areas are hidden.
        // onPageSelected and onResume later apply per-card rules instead.
        if(!userHelper.getCardList().isEmpty() && ("32".equalsIgnoreCase(userHelper.getCardList().get(0).getSERVICEID()) || "42".equalsIgnoreCase(userHelper.getCardList().get(0).getSERVICEID()))) {
            mobilePaymentLayout.setVisibility(View.GONE);
            onlineShoppingLayout.setVisibility(View.GONE);
        }else {
            mobilePaymentLayout.setVisibility(View.VISIBLE);
            onlineShoppingLayout.setVisibility(View.VISIBLE);
        }

        // setupCardExchange also hides the payment and shopping areas. Running it after the block
        // above lets a "40" first card override that block's VISIBLE setting.
        if(userHelper.getCardList().isEmpty()||!"40".equals(userHelper.getCardList().get(0).getSERVICEID())){
            cardExchangeLayout.setVisibility(View.GONE);
        }else {
            setupCardExchange(userHelper.getCardList().get(0));
        }

        // Built once and reused by every tap. On devices reporting Google mobile services the
        // explicit class sends it to the in-app YoutubeVideoActivity. Otherwise it stays an
        // ACTION_VIEW for any app that handles the URL.
        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=D0nGEISwRQU"));
        if (MobileServiceChecker.getMobileServiceType(getContext()) == MobileServiceType.GOOGLE) youtubeIntent.setClass(getContext(), YoutubeVideoActivity.class);

        mobilePaymentQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(youtubeIntent);
            }
        });

        // Must be bound before handleDeepLink and setupCardPager, since both can lead to
        // showCardBalance, which writes to it.
        brivovexBalanceText=(TextView)v.findViewById(R.id.txt_misketbalance);

        // Runs on every view creation, so each branch clears the screen title to keep its link
        // from firing again; Explore, Club and ValdeTec read it first and clear it themselves.
        handleDeepLink();
        cardPager=(ViewPager)v.findViewById(R.id.cardPager);

        // Only the first card is checked here. onPageSelected sets the waiting balance row per
        // card afterwards.
        if(!userHelper.getCardList().isEmpty() && userHelper.getCardList().get(0).getIS_CHEQUE().equals("1")){
            waitingBalanceLayout.setVisibility(View.GONE);
        }

        setupCardPager();
        loadDashboard();

        // getUserCheck returns a Boolean object, so the null check comes first to avoid unboxing
        // null in the test below.
        if (userHelper.getUserCheck() != null) {
            if(userHelper.getUserCheck()) {
                // A Handler made without a Looper binds to the thread creating it, here the UI
                // thread. After 2000 ms it replaces this screen with the preferences screen, with
                // its back button disabled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isBackButtonEnable",false);
                        replaceFragment(new CommPreferencesFragment(), R.id.content_main, false, bundle);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Turns the action area into the exchange layout for a card. It hides the payment and shopping
     * areas and keeps the input and separator hidden until the first tap reveals them. With
     * EXCHANGE_BALANCE "1", the input is prefilled from the profile's GSM phone or email and the
     * keyboard type follows EXCHANGEINFO, so the profile must be loaded. Otherwise the video
     * question button is shown instead.
     */
    private void setupCardExchange(CardModel card){
        mobilePaymentLayout.setVisibility(View.GONE);
        onlineShoppingLayout.setVisibility(View.GONE);
        cardExchangeLayout.setVisibility(View.VISIBLE);
        if(card.getEXCHANGE_BALANCE().equals("1")){
            exchangeInfoText.setText(card.getINFO_TEXT());
            gsmInput.setVisibility(View.GONE);
            exchangeSeparatorText.setVisibility(View.GONE);
            mobilePaymentQuestionButton.setVisibility(View.GONE);
            if(card.getEXCHANGEINFO().equals("gsm")){
                gsmInput.setText(userHelper.getProfile().getGSMPHONE());
                gsmInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else {
                gsmInput.setText(userHelper.getProfile().getEMAIL());
                gsmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
        }else {
            exchangeInfoText.setText(card.getINFO_TEXT());
            gsmInput.setVisibility(View.GONE);
            exchangeSeparatorText.setVisibility(View.GONE);
            mobilePaymentQuestionButton.setVisibility(View.VISIBLE);
        }
        mobilePaymentTitle.setText(card.getBUTTON_NAME());
    }

    /**
     * Checks the exchange input by EXCHANGEINFO. For "gsm" the stored gsmPhone must be exactly 10
     * characters: 10 passes, while 9 or 11 fails. For anything else the trimmed text must pass
     * CommonUtils.isValidEmail. Each failure shows an OK dialog and returns false.
     */
    private Boolean validateExchangeInput(CardModel card){
        String warnMessage="";
       if(card.getEXCHANGEINFO().equals("gsm")){
                if(gsmPhone.equals("") || gsmPhone.length()!=10){
                    warnMessage=getString(R.string.warning_phone);
                    dialogHelper.showInfoDialog(new Dialog(activity),warnMessage,false,getString(R.string.btn_ok),null);
                    return false;
                }
        }else if(!CommonUtils.isValidEmail(gsmInput.getText().toString().trim())){
            warnMessage=getString(R.string.invalid_email);
            dialogHelper.showInfoDialog(new Dialog(activity),warnMessage,false,getString(R.string.btn_ok),null);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the toggle id is handled; the host is cast to MainActivity to open its side menu,
        // so it must be that activity.
        switch (view.getId()) {
            case R.id.img_toogle: {
                ((MainActivity) getActivity()).openLeftMenu();
                break;
            }
        }
    }


    /**
     * Reads the cached entry for the card number, so an entry must already exist; showBalance
     * stores one just before calling this. The waiting balance gets a "+" prefix, so "12" is shown
     * as "+12".
     */
    private void showCardBalance(String cardNo) {
        BalanceGenericModel model = userHelper.getCardsMap().get(cardNo);
        actualBalanceText.setText(model.getBalance());
        waitingBalanceText.setText("+" + model.getWaitingBalance());
        brivovexBalanceText.setText(model.getLoyalityPoint());
    }

    /**
     * Matches with contains, in the order written, so the first key found in the title wins.
     * Branches that open an Activity leave this fragment in place underneath. The Brivovex branch
     * passes the whole title on as the "action" argument.
     */
    private void handleDeepLink() {
        String screenTitle = activity.getScreenTitle();
        if (screenTitle.contains("sodexomobil://Kesfet")) {
            replaceFragment(new ExploreFragment(), R.id.content_main, false, null);
        } else if (screenTitle.contains("sodexomobil://Favorilerim")) {
            activity.setScreenTitle("");
            replaceFragment(new FavoritesFragment(), R.id.content_main, false, null);
        } else if (screenTitle.contains("sodexomobil://SodexoClub")) {
            replaceFragment(new SodexoClubListFragment(), R.id.content_main, false, null);
        } else if (screenTitle.contains("sodexomobil://Profilim")) {
            activity.setScreenTitle("");
            replaceFragment(new ProfileFragment(), R.id.content_main, false, null);
        } else if (screenTitle.contains("sodexomobil://IyiYasa")) {
            replaceFragment(new ValdeTecFragment(), R.id.content_main, false, null);
        } else if (screenTitle.contains("sodexomobil://SodexoPlus")) {
            activity.setScreenTitle("");
            loadCards();
        } else if (screenTitle.contains("sodexomobil://Brivovex")) {
            activity.setScreenTitle("");
            Bundle bundle = new Bundle();
            bundle.putString("action", screenTitle);
            replaceFragment(new BrivovexFragment(), R.id.content_main, false, bundle);
        } else if (screenTitle.contains("sodexomobil://BizeUlasin")) {
            activity.setScreenTitle("");
            startActivity(new Intent(activity, ContactUsActivity.class));
        } else if (screenTitle.contains("sodexomobil://KartHareketleri")) {
            activity.setScreenTitle("");
            startActivity(new Intent(activity, CardTransactionsActivity.class));
        } else if (screenTitle.contains("sodexomobil://KartEkleme")) {
            activity.setScreenTitle("");
            startActivity(new Intent(activity, AddCardActivity.class));
        } else if (screenTitle.contains("sodexomobil://KartIslemleri")) {
            activity.setScreenTitle("");
            startActivity(new Intent(activity, CardManagementActivity.class));
        } else if (screenTitle.contains("sodexomobil://MPayment")) {
            // Removes the MPayment path prefix to leave the push id, so a title ending in
            // "MPayment/abc" gives "abc". A title without the slash passes through replace
            // unchanged.
            String pushId = screenTitle.replace("sodexomobil://MPayment/", "");
            Intent intent = new Intent(activity, MPActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("pushId", pushId);
            activity.setScreenTitle("");
            // Makes onResume rebuild the pager when MPActivity returns, since the payment may have
            // changed the balances.
            needsRefresh = true;
            startActivity(intent.putExtras(bundle));
        }
    }

    /**
     * Writes "-" placeholders so a previous card's figures are not shown while a new balance is
     * loading.
     */
    private void clearBalances() {
        actualBalanceText.setText("-");
        waitingBalanceText.setText("-");
        brivovexBalanceText.setText("-");
    }

    /**
     * Used for an empty card list and for the page past the last card. It leaves only the cleared
     * balances, and the next onPageSelected on a real card makes the refresh controls visible
     * again.
     */
    private void hideCardViews() {
        clearBalances();
        brivovexLayout.setVisibility(View.GONE);
        mobilePaymentLayout.setVisibility(View.GONE);
        onlineShoppingLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        lastRefreshText.setVisibility(View.GONE);
        cardExchangeLayout.setVisibility(View.GONE);
    }

    /**
     * Allowed only while the in-memory flag on userHelper is unset and the stored count is below
     * 3. For example, a count of 2 allows one more showing, after which the count reaches 3.
     */
    private boolean shouldShowUpdateInfoPopup() {
        final int shownTimes = preferences.getUpdateInfoShownCount();
        boolean shouldShow = !userHelper.isUpdateYourInfoPopUpShown && shownTimes < 3;
        return shouldShow;
    }


    /**
     * The count is raised before the dialog appears, so dismissing it still uses up one of the 3
     * showings. Choosing the action sets the count to 3, so it never appears again, and opens the
     * profile. Both handlers null popupDialog so showBalance can tell whether this dialog is still
     * up.
     */
    private void showUpdateInfoPopup() {
        final int shownTimeCount = preferences.getUpdateInfoShownCount();
        if (shouldShowUpdateInfoPopup()) {
            userHelper.isUpdateYourInfoPopUpShown = true; // flag it

            // Increase the shown count
            preferences.setUpdateInfoShownCount(shownTimeCount + 1);
            Handler confirmHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    popupDialog.dismiss();
                    popupDialog = null;

                    // Now we don't want to show it anymore
                    preferences.setUpdateInfoShownCount(3);
                    replaceFragment(new ProfileFragment(), R.id.content_main, false, null);
                }
            };
            Handler cancelHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    popupDialog.dismiss();
                    popupDialog = null;
                }
            };

            popupDialog = new Dialog(activity);
            String title = getString(R.string.update_your_info_popup_title);
            String message = getString(R.string.update_your_info_popup_message);
            String actionTitle = getString(R.string.update_your_info_popup_action_title);
            String cancelTitle = getString(R.string.update_your_info_popup_cancel);
            dialogHelper.showDialog(popupDialog, title, message,
                    false, actionTitle,
                    cancelTitle, confirmHandler, cancelHandler, true,
                    R.drawable.ic_popup_dikkat);
        }
    }

    /**
     * Applies the same visibility rules as onPageSelected to the stored position. The loyalty area
     * needs loyalty enabled, SERVICEID "4" and a non-cheque card. A "40" card gets the exchange
     * layout, and otherwise the payment areas need MPSHOW "true" and mobile payment turned on. The
     * position must be inside the list; showProfile clamps it before calling.
     */
    private void updateMobilePaymentVisibility(){
        if (preferences.isLoyaltyEnabled() && "4".equals(userHelper.getCardList().get(selectedCardPosition).getSERVICEID())) {
            if(userHelper.getCardList().get(selectedCardPosition).getIS_CHEQUE().equals("1")){
                brivovexLayout.setVisibility(View.GONE);
            }else {
                brivovexLayout.setVisibility(View.VISIBLE);
            }
        } else {
            brivovexLayout.setVisibility(View.GONE);
        }

        if(userHelper.getCardList().get(selectedCardPosition)!=null && "40".equals(userHelper.getCardList().get(selectedCardPosition).getSERVICEID())){
            setupCardExchange(userHelper.getCardList().get(selectedCardPosition));
        }else if(userHelper.getCardList().get(selectedCardPosition)!=null && userHelper.getCardList().get(selectedCardPosition).getMPSHOW().equals("true") && preferences.isMobilePaymentActive()) {
            mobilePaymentLayout.setVisibility(View.VISIBLE);
            onlineShoppingLayout.setVisibility(View.VISIBLE);
        }else {
            mobilePaymentLayout.setVisibility(View.GONE);
            onlineShoppingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * With no cards every card view is hidden. Otherwise it stores the selected index, rebuilds
     * the pager adapter and returns to the stored page.
     */
    private void setupCardPager() {
        if ((userHelper.getCardList().size() > 0)){

            // The shown card's balance is loaded on a view's first setup and after a profile reload;
            // other pager rebuilds reload a balance only through onPageSelected.
            if(!cardInfoShown) {
                bindCard((userHelper.getCardList().get(selectedCardPosition)));
                cardInfoShown = true;
            }

            userHelper.setSelectedCardIndex(selectedCardPosition);
            setupCardPagerDefault(cardPager);
            cardPager.setCurrentItem(selectedCardPosition);
            // The pager is rebuilt on every profile reload and resume refresh. Clearing first
            // keeps a single listener, so one swipe does not reload the balance several times.
            cardPager.clearOnPageChangeListeners();
            cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Clears first so the previous card's figures never sit beside the new card
                    // while its balance loads.
                    clearBalances();

                    selectedCardPosition = position;
                    userHelper.setSelectedCardIndex(selectedCardPosition);
                    // Each card starts its exchange flow again with the reveal step.
                    mobilePaymentTextInProgress=true;
                    // A position equal to the list size is the page past the last card, which has
                    // no CardModel to read.
                    if (position != userHelper.getCardList().size()) {
                        refreshButton.setVisibility(View.VISIBLE);
                        lastRefreshText.setVisibility(View.VISIBLE);
                        CardModel model = userHelper.getCardList().get(position);
                        // The loyalty area may be shown here and hidden again below once the
                        // cheque flag is checked.
                        if (preferences.isLoyaltyEnabled() && "4".equals(model.getSERVICEID())) {
                            brivovexLayout.setVisibility(View.VISIBLE);
                        } else {
                            brivovexLayout.setVisibility(View.GONE);
                        }
                        if(model!=null && "40".equals(model.getSERVICEID())){
                            setupCardExchange(model);
                        }else if(model!=null && model.getMPSHOW().equals("true") && preferences.isMobilePaymentActive()){
                            mobilePaymentLayout.setVisibility(View.VISIBLE);
                            onlineShoppingLayout.setVisibility(View.VISIBLE);
                            cardExchangeLayout.setVisibility(View.GONE);
                        }else{
                            cardExchangeLayout.setVisibility(View.GONE);
                            mobilePaymentLayout.setVisibility(View.GONE);
                            onlineShoppingLayout.setVisibility(View.GONE);
                        }
                        // Requests the new card's balance. The reply fills the balance views
                        // through showBalance only if this card is still the selected one.
                        bindCard(userHelper.getCardList().get(position));
                        // Cheque cards have neither a waiting balance nor a loyalty area. Other
                        // cards get the waiting row back, and the loyalty area again under the
                        // same "4" rule.
                        if(model.getIS_CHEQUE().equals("1")){
                            waitingBalanceLayout.setVisibility(View.GONE);
                            brivovexLayout.setVisibility(View.GONE);
                        }else {
                            waitingBalanceLayout.setVisibility(View.VISIBLE);
                            if (preferences.isLoyaltyEnabled() && "4".equals(model.getSERVICEID())) {
                                brivovexLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        hideCardViews();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            hideCardViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the MPayment deep link; rebuilding the pager here refreshes the balances after
        // MPActivity closes.
        if (needsRefresh) {
            setupCardPager();
            needsRefresh = false;
        }

        // Refreshed on each resume, since the text describes how long ago the last refresh was.
        lastRefreshText.setText(preferences.getLastRefreshTimeAgo());

        // A pending loading flag on the activity sends the user straight to BrivovexFragment. It
        // is cleared first so the jump happens only once.
        if (activity.isLoading()) {
            activity.setLoading(false);
            replaceFragment(new BrivovexFragment(), R.id.content_main, false, null);

        } else {
            // Also covers an empty list, where position 0 equals size 0; returning here avoids
            // reading a card that does not exist.
            if(selectedCardPosition==userHelper.getCardList().size()){
                brivovexLayout.setVisibility(View.GONE);
                return;
            }
            // Same loyalty rule as onPageSelected; cheque cards never show the loyalty area.
            if (preferences.isLoyaltyEnabled() && userHelper.getCardList().size()>selectedCardPosition && "4".equals(userHelper.getCardList().get(selectedCardPosition).getSERVICEID())) {

                if(userHelper.getCardList().get(selectedCardPosition).getIS_CHEQUE().equals("1")){
                    brivovexLayout.setVisibility(View.GONE);
                }else {
                    brivovexLayout.setVisibility(View.VISIBLE);
                }
            } else {
                brivovexLayout.setVisibility(View.GONE);
            }
            // Unlike updateMobilePaymentVisibility, this also hides the exchange layout whenever
            // the card is not "40".
            if(userHelper.getCardList().get(selectedCardPosition)!=null && "40".equals(userHelper.getCardList().get(selectedCardPosition).getSERVICEID())){
                setupCardExchange(userHelper.getCardList().get(selectedCardPosition));

            }else if(userHelper.getCardList().get(selectedCardPosition)!=null && userHelper.getCardList().get(selectedCardPosition).getMPSHOW().equals("true") && preferences.isMobilePaymentActive()){
                mobilePaymentLayout.setVisibility(View.VISIBLE);
                onlineShoppingLayout.setVisibility(View.VISIBLE);
                cardExchangeLayout.setVisibility(View.GONE);
            }else{
                mobilePaymentLayout.setVisibility(View.GONE);
                onlineShoppingLayout.setVisibility(View.GONE);
                cardExchangeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProfile(ProfileWrapper profileWrapper,boolean fromRefresh) {
        if (profileWrapper.getData() != null && profileWrapper.getData().size() > 0) {
            if (profileWrapper.getData().get(0) instanceof ProfileModel) {
                userHelper.setProfile((ProfileModel) profileWrapper.getData().get(0));


                List<CardModel> cardList = ((ProfileModel) profileWrapper.getData().get(0)).getCARD();
                if (cardList != null && !cardList.isEmpty()) {
                    userHelper.setCardList(cardList);

                    // Moves to the last card when the saved page is past the end of the new list,
                    // e.g. 3 cards at position 2 shrinking to 2 cards gives position
                    // 1.
                    if (selectedCardPosition >= cardList.size()) {
                        selectedCardPosition = cardList.size() - 1;
                    }
                    userHelper.setSelectedCardIndex(selectedCardPosition);
                    // When fromRefresh is true, only the profile and card list are updated and the
                    // pager keeps its current pages.
                    if(!fromRefresh) {
                        updateMobilePaymentVisibility();
                        // The rebuilt pager loads the shown card's balance again.
                        cardInfoShown = false;
                        setupCardPager();
                    }
                } else {
                    // With no cards left, MainActivity is restarted in a new task that clears the
                    // back stack. The loyalty flag is saved first so the new activity reads the
                    // server's value.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppPreferences.getInstance(activity).setLoyalty(profileWrapper.getLOYALTY_ENABLED());
                    startActivity(intent);
                }
            }
        }
    }
    @Override
    public void showBalance(final BalanceWrapper model,final CardModel cardModel) {
        userHelper.getCardsMap().put(cardModel.getCARDNO(),
                new BalanceGenericModel(cardModel.getSERVICEID(),
                        cardModel.getCARDNO(),
                        model.getBalance(),
                        model.getWaitingBalance(),
                        model.getAvailablePoint(),
                        model.getTotalLoyalityPoint(),
                        model.getUsedLoyalityPoint()));
        // A late reply for a card swiped away from is only cached.
        if (selectedCardPosition < userHelper.getCardList().size()
                && userHelper.getCardList().get(selectedCardPosition).getCARDNO().equals(cardModel.getCARDNO())) {
            selectedCardNo = cardModel.getCARDNO();
            showCardBalance(selectedCardNo);
        }
        // Runs for every reply, matched or not, so the last-refresh label tracks the newest answer
        // from the server.
        preferences.updateRefreshTime();
        lastRefreshText.setText(preferences.getLastRefreshTimeAgo());

        // Used only when isNotNullFields reports the redirection as usable. The button opens its
        // store link with ACTION_VIEW, and parsing through URL first means a malformed link makes
        // the tap do nothing.
        if(model.getRedirection()!=null && model.getRedirection().isNotNullFields()) {
            final RedirectionWrapper redirection = model.getRedirection();
            Handler handleAndroidButton = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        URL url = new URL(redirection.getAndroidStoreLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                        startActivity(intent);
                    } catch (MalformedURLException e) {

                    }
                }
            };
            // Skipped while the update-info popup is showing, so the two dialogs are not stacked.
            if (popupDialog == null || !popupDialog.isShowing()) {
                dialogHelper.showConfirmDialog(new Dialog(activity), "", model.getRedirection().getInfoText(), false,
                        model.getRedirection().getButtonName(), null, handleAndroidButton, null);
            }
            } else if(shouldShowUpdateInfoPopup()){

            showUpdateInfoPopup();
        }else if(model.getLoyaltyRegister()!=null && model.getLoyaltyRegister().equals("false") && !Boolean.parseBoolean(model.getLoyaltyRegister())){
            Handler handleBrivovexYesButton = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    replaceFragment(new BrivovexFragment(), R.id.content_main, false, null);
                }
            };
            dialogHelper.showConfirmDialog(new Dialog(activity),"",model.getLoyaltyRegisterText(),false,"Evet","Hayır",handleBrivovexYesButton,null);
        }
    }

    @Override
    public void onLoyaltyInfo(LoyalityModelWrapper model) {
        Handler dismissHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //refresh at the end
                bindCard(userHelper.getCardList().get(selectedCardPosition));
            }
        };
        dialogHelper.showInfoDialog(new Dialog(activity),model.getUserInfo(),false,getString(R.string.btn_ok),dismissHandle);
    }

    @Override
    public void onMobilePaymentRegistered(GenericWrapper models, CardModel card) {
        activity.dialogHelper.showDialog(new Dialog(activity), "", models.getUserInfo(), false, getString(R.string.tamam), null, null, null, false, R.drawable.ic_popup_dikkat);
    }

    @Override
    public void onLoyaltyStatus(LoyalityStatus model) {

    }

    @Override
    public void onCardMobilePaymentRegistered(MobilePaymentStatus models) {
        if(models.getMpStatus().equals("0")){
            Handler mpYesButton = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Uses the card selected when the button is pressed, which can differ from the
                    // card that made the request if the user swiped in between.
                    cardPresenter.registerMobilePayment(userHelper.getCardList().get(selectedCardPosition));
                }
            };
            activity.dialogHelper.showDialog(new Dialog(activity), "", getString(R.string.mp_firma_yetki_onayi_html,selectedCardNo), false,
                    getString(R.string.mp_onay), "Vazgeç", mpYesButton, null, true, R.drawable.ic_popup_dikkat);
        }else if(models.getMpStatus().equals("1")){
            Bundle bundle = new Bundle();
            bundle.putString("passType", "restaurantPass");
            bundle.putString("cardNo",selectedCardNo);
            // Started from the host activity; selectedCardNo comes from the last matched balance
            // reply, not from the status object.
            activity.startActivity(new Intent(activity, MPActivity.class).putExtras(bundle));
        }else if(models.getMpStatus().equals("2")){
            activity.dialogHelper.showDialog(new Dialog(activity), "", getString(R.string.mp_firma_yetki_bekleme), false,
                    getString(R.string.tamam), null, null, null, false, R.drawable.bekleme);
        }else if(models.getMpStatus().equals("3")){
            Handler mobilePaymentJoinHandler=new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cardPresenter.registerMobilePayment(userHelper.getCardList().get(selectedCardPosition));
                }
            };
            activity.dialogHelper.showDialog(new Dialog(activity), "", getString(R.string.mp_warn_activate), true,
                    getString(R.string.tamam), getString(R.string.vazgec), mobilePaymentJoinHandler, null, false, R.drawable.ic_popup_dikkat);
        }
    }

    @Override
    public void onExchangeBalanceSet(GenericWrapper wrapper) {
        Handler dismissHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadDashboard();
                cardPresenter.loadProfile(false);
            }
        };
        dialogHelper.showInfoDialog(new Dialog(activity),wrapper.getUserInfo(),false,getString(R.string.btn_ok),dismissHandle);
    }

    @Override
    public void onBrivovexContract(BrivovexSozlesmeWrapper model) {

    }
}
