/*
 * Runs the online payment places screen. When the view is created it builds a places presenter and
 * a card presenter, then sets up a one-column list and requests places, so both presenters must
 * exist before setupRecyclerView runs. Each loaded response replaces the list with a fresh
 * adapter. A tap first stores in cardHandler a handler that opens the detail activity for that
 * place. If the place needs a mobile code and a card is selected, the card's mobile payment status
 * is fetched and onCardMobilePaymentRegistered picks a dialog by that status; otherwise the detail
 * opens at once. cardHandler is the shared state linking the tap to that callback.
 */
package app.brirelix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.mobilepayment.MobilePaymentStatus;
import com.brabebex.sodexo.onlinepaymentplaces.OnlinePaymentPlacesDetailActivity;

import app.dashboard.CardPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlinePaymentPlacesFragment extends BaseFragment implements BrireLixPresenter.BrireLixView,
        BrireLixAdapter.PlaceClickListener, CardPresenter.CardPresenterView {

    RecyclerView placesList;
    BrireLixAdapter placesAdapter;
    BrireLixPresenter placesPresenter;
    List<PlaceModel> places = new ArrayList<>();
    View rootView;

    private CardPresenter paymentPresenter;
    /**
     * Set anew on each place tap and read later by the status callback, so it always opens the
     * most recently tapped place.
     */
    private Handler cardHandler;

    /**
     * Part of the card presenter contract; this screen has no profile to show.
     */
    @Override
    public void showProfile(ProfileWrapper userProfile, boolean showInfo) {
    }

    private void requestPlaces() {
        // The request carries the command, a fixed version and the app token taken from
        // userHelper.
        HashMap<Object, Object> param = new HashMap<>();
        param.put("command", ApiConstant.GETONLINEPAYMENT);
        param.put("version", "1.0");
        param.put("token", userHelper.getAppToken(activity));

        placesPresenter.loadPlaces(param);
    }

    private void setupRecyclerView(View view) {
        placesList = (RecyclerView) view.findViewById(R.id.rv_online_places_list);
        placesList.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 1);
        placesList.setLayoutManager(linearLayoutManager);

        // Send request to get places
        requestPlaces();

    }

    @Override
    public void onPlacesLoaded(PlacesResponse placesResponse) {
        showPlaces(placesResponse);
    }

    /**
     * Replaces the list with the response's list and builds a new adapter over it, so the fragment
     * and the adapter hold the same list instance.
     */
    private void showPlaces(PlacesResponse placesResponse) {
        places = placesResponse.getData();
        placesAdapter = new BrireLixAdapter(activity, places, this);
        placesList.setAdapter(placesAdapter);
    }

    @Override
    public void onCardMobilePaymentRegistered(MobilePaymentStatus mobilePaymentStatus) {

        if (mobilePaymentStatus.getMpStatus().equals("0")) {
            // show firma yetkili onayı
            Handler okHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Reads the selected card index when OK is pressed, not when the handler was
                    // created.
                    paymentPresenter.registerMobilePayment(userHelper.getCardList().get(userHelper.getSelectedCardIndex()));
                }
            };

            activity.dialogHelper.showDialog(new Dialog(activity),
                    "",
                    getString(R.string.mp_firma_yetki_onayi_html, userHelper.getCardList().get(userHelper.getSelectedCardIndex()).getCARDNO()),
                    false,
                    getString(R.string.mp_onay), "Vazgeç", okHandler, null, true, R.drawable.ic_popup_dikkat);
        } else if (mobilePaymentStatus.getMpStatus().equals("1")) {

            // show info text once, then open the place detail
            if (preferences.isPlaceDetailFirstOpen()) {

                preferences.resetPlaceDetailFirstOpen(); // show the info only once

                // cardHandler goes to this dialog with its single OK label, tying this branch to
                // the same detail-opening handler that the else branch fires directly.
                activity.dialogHelper.showDialog(new Dialog(activity),
                        "",
                        "Online alışverişinizi Acme kartınızla yapmak için ödeme adımında ekranın üzerindeki “Mobil Ödeme Kodu Al” butonuna tıklamanız yeterli.",
                        false,
                        getString(R.string.tamam), null, cardHandler, null, true, R.drawable.ic_info);
            } else {
                // obtainMessage targets cardHandler, and sendMessage queues it, so the detail
                // activity starts on a later pass of the main looper, not inside this call.
                Message message = cardHandler.obtainMessage();
                cardHandler.sendMessage(message);
            }

        } else if (mobilePaymentStatus.getMpStatus().equals("2")) {
            // show bekleme gif
            activity.dialogHelper.showDialog(new Dialog(activity),
                    "",
                    getString(R.string.mp_firma_yetki_bekleme),
                    false, getString(R.string.tamam), null, null, null, false, R.drawable.bekleme);

        } else if (mobilePaymentStatus.getMpStatus().equals("3")) {
            // show info aktive et
            Handler activateHander = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    paymentPresenter.registerMobilePayment(userHelper.getCardList().get(userHelper.getSelectedCardIndex()));
                }
            };
            activity.dialogHelper.showDialog(new Dialog(activity),
                    "",
                    getString(R.string.mp_warn_activate),
                    true,
                    getString(R.string.tamam),
                    getString(R.string.vazgec), activateHander, null, false, R.drawable.ic_popup_dikkat);
        }
    }

    @Override
    public void onPlaceClick(PlaceModel place) {
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so startActivity runs on it.
        cardHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Intent i = new Intent(getContext(), OnlinePaymentPlacesDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("placeModelParcelable", place);
                i.putExtras(bundle);
                startActivity(i);
            }
        };

        // Example: with 2 cards and a selected index of 2, the bounds check fails and the detail
        // opens without a status check; with index 0 and MOBILE_OTP "1", the status is fetched
        // first.
        if (userHelper.getSelectedCardIndex() < userHelper.getCardList().size() && place.getMOBILE_OTP().equals("1")) {
            paymentPresenter.registerCardMobilePayment(userHelper.getCardList().get(userHelper.getSelectedCardIndex()));

        } else {
            Message message = cardHandler.obtainMessage();
            cardHandler.sendMessage(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showMessage("Online Alışveriş");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Both presenters are built before setupRecyclerView because that call sends the places
        // request at once through placesPresenter.
        rootView = inflater.inflate(R.layout.fragment_online_places, container, false);
        placesPresenter = new BrireLixPresenter(this);
        paymentPresenter = new CardPresenter(this, this.activity);

        setupTitleToolbar(rootView, "");
        setupRecyclerView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until the first response arrives, so only an existing list is
        // redrawn.
        if (placesAdapter != null) {
            placesAdapter.notifyDataSetChanged();
        }

        setupTitleToolbar(rootView, "");

        ((MainActivity) getActivity()).refreshLeftMenu();
    }

    /**
     * Shows the server's userInfo text in a dialog with only an OK button and no handler.
     */
    @Override
    public void onMobilePaymentRegistered(GenericWrapper genericWrapper, CardModel card) {

        activity.dialogHelper.showDialog(new Dialog(activity),
                "",
                genericWrapper.getUserInfo(),
                false, getString(R.string.tamam), null, null, null, false, R.drawable.ic_popup_dikkat);
    }

    /**
     * Required by the card presenter contract; this screen shows no balance.
     */
    @Override
    public void showBalance(BalanceWrapper balanceWrapper, CardModel card) {

    }

    @Override
    public void onExchangeBalanceSet(GenericWrapper genericWrapper) {

    }
}
