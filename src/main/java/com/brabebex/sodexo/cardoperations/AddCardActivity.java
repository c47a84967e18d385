/*
 * Three CardManagementPresenter instances are chained through separate view objects. The
 * availability check reports to AvailabilityListener, the add call to AddCardListener, and the
 * profile reload to the activity itself as ProfileView. A tap starts the chain, and each step's
 * success triggers the next. Errors from the two inner listeners go to BaseActivity.onError for
 * the shared status handling. Every listener shows and hides the same BaseActivity progress
 * dialog. onDestroy stops all three presenters, which clears their subscriptions.
 */
package com.brabebex.sodexo.cardoperations;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.login.AddCardModelWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.GetCardAvailabilityWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.main.MainActivity;

import java.util.List;

/**
 * Adds a card by its 16-digit number: checks that it can be added, asks to confirm when the server
 * does not report it available, adds it, then reloads the profile and restarts MainActivity.
 */
public class AddCardActivity extends BaseActivity implements CardManagementPresenter.ProfileView {
    EditText cardNoField;
    EditText tcknField;
    CardManagementPresenter availabilityPresenter;
    CardManagementPresenter addCardPresenter;
    CardManagementPresenter profilePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        setupToolbar(getString(R.string.toolbar_add_card));
        trackScreen("Kart Ekleme");
        // Each presenter serves the one view its constructor was given.
        profilePresenter = new CardManagementPresenter(this);
        addCardPresenter = new CardManagementPresenter(new AddCardListener());
        availabilityPresenter = new CardManagementPresenter(new AvailabilityListener());

        cardNoField = findViewById(R.id.edt_card_no);
        tcknField = findViewById(R.id.edt_tckn);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked here. Any 16 characters pass, while 15 or 17 show the
                // length warning without contacting the server.
                if (cardNoField.getText().length() == 16) {
                    availabilityPresenter.checkCardAvailability(activity, cardNoField.getText().toString());
                } else {
                    dialogHelper.showWarningDialog(new Dialog(activity), getString(R.string.warning_cardLength));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter clears its own CompositeSubscription, so all three need the call.
        availabilityPresenter.onStop();
        addCardPresenter.onStop();
        profilePresenter.onStop();
    }

    private void addCard() {
        // The contact id comes from the stored profile and the TCKN field is sent as typed.
        // Neither is checked here, unlike the card number.
        addCardPresenter.addCard(activity, cardNoField.getText().toString(),
                userHelper.getProfile().getCONTACTID(), tcknField.getText().toString());
    }

    class AvailabilityListener implements CardManagementPresenter.CardAvailabilityView {

        @Override
        public void onCardAvailability(GetCardAvailabilityWrapper wrapper) {
            // The text "true" is compared exactly, so a null, "false" or "TRUE" reply takes the
            // confirm path. There the server's user text is shown, and pressing Onay still adds
            // the card.
            if ("true".equals(wrapper.getCardAvailabity())) {
                addCard();
            } else {
                Handler confirmHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        addCard();
                    }
                };
                dialogHelper.showConfirmDialog(new Dialog(activity), null, wrapper.getUserInfo(),
                        true, "Onay", "İptal", confirmHandler, null);
            }
        }

        @Override
        public void onError(GenericWrapper wrapper) {
            // Sent to BaseActivity.onError, so an expired session logs in again or asks the user
            // to log in, as on other screens.
            AddCardActivity.this.onError(wrapper);
        }

        @Override
        public void onShowLoading() {
            showLoading();
        }

        @Override
        public void onHideLoading() {
            dismissLoading();
        }
    }

    class AddCardListener implements CardManagementPresenter.AddCardView {

        @Override
        public void onCardAdded(AddCardModelWrapper wrapper) {
            Handler reloadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    profilePresenter.loadProfile(activity);
                }
            };
            // The reload waits until Tamam is pressed. The added card therefore reaches the stored
            // card list only after the user has read the server's message.
            dialogHelper.showInfoDialog(new Dialog(activity), wrapper.getUserInfo(), false, "Tamam", reloadHandler);
        }

        @Override
        public void onError(GenericWrapper wrapper) {
            AddCardActivity.this.onError(wrapper);
        }

        @Override
        public void onShowLoading() {
            showLoading();
        }

        @Override
        public void onHideLoading() {
            dismissLoading();
        }
    }

    /**
     * Stores the reloaded profile and its cards, then starts the main screen afresh.
     */
    @Override
    public void onProfileLoaded2(ProfileWrapper wrapper) {
        // Takes the first entry of the data list, so the reply must hold at least one profile.
        ProfileModel profile = wrapper.getData().get(0);
        userHelper.setProfile(profile);
        List<CardModel> cards = profile.getCARD();
        // A null or empty card list leaves the stored list as it was rather than clearing it.
        if (cards != null && cards.size() > 0) userHelper.setCardList(cards);
        AppPreferences.getInstance(activity).setLoyalty(wrapper.getLOYALTY_ENABLED());
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity of the task, this one included, so going
        // back from MainActivity does not return to the add screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onProfileUpdated(ProfileUpdateWrapper profileUpdateWrapper) {
    }
}
