/*
 * Lets the user type a 16-character number and add it to their account, using three
 * CheckquePresenter instances, each bound to a different callback. A click on the add button
 * checks the length and then asks the server whether the number is available. If it is, the add
 * request goes out at once; otherwise a confirmation dialog must be accepted first. After a
 * successful add, dismissing the info dialog fetches the profile again, stores it in userHelper,
 * and restarts the app at MainActivity with a cleared task.
 */
package com.brabebex.sodexo.cardoperations.checqueoperation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.AddCardModelWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.GetCardAvailabilityWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.main.MainActivity;

import java.util.List;

/**
 * The activity itself is the profile callback, while the add and availability callbacks are
 * separate inner objects, because CheckquePresenter picks which view field to fill from the static
 * type of its constructor argument.
 */
public class AddCheckqueActivity extends BaseActivity implements CheckquePresenter.ProfileView {
    EditText checkqueNoField;
    Button addButton;
    /**
     * Each presenter has only the view field that matches its constructor, so each must be used
     * only for its own request: this one for checkCardAvailability, addCardPresenter for addCard
     * and profilePresenter for fetchProfile.
     */
    CheckquePresenter cardCheckPresenter;
    CheckquePresenter addCardPresenter;
    CheckquePresenter profilePresenter;
    ProfileModel profile;
    public BaseActivity hostActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cheque);
        setupToolbar(getString(R.string.toolbar_checque_management));
        trackScreen("Kart Ekleme");
        profile = userHelper.getProfile();
        AddCheckqueActivity.AddCardListener addCardListener = new AddCheckqueActivity.AddCardListener();
        AddCheckqueActivity.CardAvailabilityListener cardAvailabilityListener = new AddCheckqueActivity.CardAvailabilityListener();
        // These three constructor calls resolve to different overloads: this resolves to
        // ProfileView, and the two listeners resolve to AddCardView and CardAvailabilityView.
        profilePresenter = new CheckquePresenter(this);
        addCardPresenter = new CheckquePresenter(addCardListener);
        cardCheckPresenter = new CheckquePresenter(cardAvailabilityListener);
        hostActivity = this;

        checkqueNoField = findViewById(R.id.checkque_no);
        addButton = findViewById(R.id.btn_add);
        // An alpha of 255 makes the button background fully opaque.
        addButton.getBackground().setAlpha(255);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length must be exactly 16, so 15 or 17 characters show the warning toast
                // instead; the content of the characters is not checked here.
                if (checkqueNoField.getText().length() == 16) {
                    checkCardAvailability();
                } else {
                    Toast.makeText(activity, getString(R.string.warning_checqueLength), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three presenters are stopped because each one adds the subscription of its own
        // request to its subscriptions.
        addCardPresenter.onStop();
        cardCheckPresenter.onStop();
        profilePresenter.onStop();
    }

    class AddCardListener implements CheckquePresenter.AddCardView {

        @Override
        public void onAddCardSuccess(AddCardModelWrapper wrapper) {
            // The dialog is given this handler, and when the handler is messaged the profile is
            // reloaded, which in turn restarts the app at MainActivity.
            @SuppressLint("HandlerLeak") Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadProfile();
                }
            };
            dialogHelper.showInfoDialog(new Dialog(activity), wrapper.getUserInfo(), false, "Tamam",
                    messageHandler);
        }

        @Override
        public void onError(GenericWrapper wrapper) {
            // Every error status ends in the same warning dialog, which shows the server's
            // userInfo text.
            if (wrapper.getStatus().equals(ApiConstant.FAILED)) {
                dialogHelper.showWarningDialog(new Dialog(activity), wrapper.getUserInfo());
            } else {
                dialogHelper.showWarningDialog(new Dialog(activity), wrapper.getUserInfo());
            }
        }

        @Override
        public void onHideLoading() {
            dismissLoading();
        }

        @Override
        public void onShowLoading() {
            showLoading();
        }
    }

    /**
     * The contact id comes from the profile held in userHelper when the call is made, and the
     * third value is sent as an empty string.
     */
    private void addCardWithContact() {
        addCardPresenter.addCard(activity,
                checkqueNoField.getText().toString(),
                userHelper.getProfile().getCONTACTID(),
                "");
    }

    class CardAvailabilityListener implements CheckquePresenter.CardAvailabilityView {

        @Override
        public void onCardAvailability(GetCardAvailabilityWrapper wrapper) {
            // The check is a case-sensitive string comparison, so only the exact text "true" adds
            // at once; "false", "TRUE" or any other value goes to the confirmation dialog.
            if (wrapper.getCardAvailabity().equals("true")) {
                addCardWithContact();
            } else {
                // Card is not directly available: ask the user to confirm before adding it
                @SuppressLint("HandlerLeak") Handler messageHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        addCardWithContact();
                    }
                };
                // Only the accept path has a handler, so declining leaves the card unadded. The
                // null argument is passed where a second handler would go.
                dialogHelper.showConfirmDialog(new Dialog(activity), null, wrapper.getUserInfo(),
                        true, "Onay", "İptal", messageHandler, null);
            }
        }

        @Override
        public void onError(GenericWrapper wrapper) {
            if (wrapper.getStatus().equals(GenericWrapper.SERVER_ERROR)) {
                dialogHelper.showWarningDialog(new Dialog(activity), wrapper.getUserInfo());
            } else {
                dialogHelper.showWarningDialog(new Dialog(activity), wrapper.getUserInfo());
            }
        }

        @Override
        public void onHideLoading() {
            dismissLoading();
        }

        @Override
        public void onShowLoading() {
            showLoading();
        }
    }

    /**
     * The field text is read again here rather than passed from the click handler, so it is the
     * current content of the field.
     */
    private void checkCardAvailability() {
        cardCheckPresenter.checkCardAvailability(activity, checkqueNoField.getText().toString());
    }

    private void loadProfile() {
        profilePresenter.fetchProfile(activity);
    }

    @Override
    public void onProfileLoaded3(ProfileWrapper wrapper) {
        // The first element of the data list is cast without a check, so this relies on the server
        // returning at least one ProfileModel.
        ProfileModel profile = (ProfileModel) wrapper.getData().get(0);
        userHelper.setProfile(profile);
        List<CardModel> cards = profile.getCARD();
        // An empty or null card list leaves the card list already stored in userHelper untouched.
        if (cards != null && cards.size() > 0) userHelper.setCardList(cards);
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything under it, so Back
        // from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The loyalty flag is saved before MainActivity starts, so the new screen can read the
        // updated value.
        AppPreferences.getInstance(activity).setLoyalty(wrapper.getLOYALTY_ENABLED());
        startActivity(intent);
    }
}
