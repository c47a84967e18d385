/*
 * Two presenters feed this screen. CardBlockPresenter answers info and block requests through
 * CardBlockView, and CardManagementPresenter reloads the profile through ProfileView. Both
 * requests take their parameters from the card at the pager's current index in userHelper's card
 * list, so the pager position and that list must stay in step. A block success shows the server's
 * message, and its Tamam starts the profile reload. onProfileLoaded2 then stores the new list and
 * rebuilds the pager at the same position.
 */
package com.brabebex.sodexo.cardoperations;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;

import java.util.HashMap;

import cardinfo.CardInfoResponse;

/**
 * "Kart İşlemleri": the user's cards in a pager, the shown card's info, blocking it, and the way
 * to add a card. After a block the profile is reloaded, so the card shows its blocked mask.
 */
public class CardManagementActivity extends BaseActivity implements CardBlockPresenter.CardBlockView,
        CardManagementPresenter.ProfileView {

    ViewPager cardPager;
    View infoButton;
    View blockButton;
    CardBlockPresenter blockPresenter;
    CardManagementPresenter profilePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_management);
        blockPresenter = new CardBlockPresenter(this);
        profilePresenter = new CardManagementPresenter(this);
        Handler addCardHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startActivity(new Intent(activity, AddCardActivity.class));
            }
        };
        setupToolbarWithButton(getString(R.string.toolbar_card_management), getString(R.string.toolbar_add_card), addCardHandler);
        trackScreen("Kart İşlemleri");

        cardPager = findViewById(R.id.cardPager);
        infoButton = findViewById(R.id.btn_card_info);
        blockButton = findViewById(R.id.btn_block);
        // With no cards, setup returns before the pager and click listeners are set, so
        // selectedCard is never reached on an empty list.
        if (userHelper.getCardList().isEmpty()) {
            infoButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.GONE);
            dialogHelper.showDialog(new Dialog(activity), getString(R.string.no_card_error), true, "Tamam", null);
            return;
        }
        setupCardPager(cardPager, true);
        // The page after the last card has no card to show or block.
        cardPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, with 3 cards, positions 0 to 2 show both buttons and position 3
                // hides them.
                int visibility = position < userHelper.getCardList().size() ? View.VISIBLE : View.GONE;
                infoButton.setVisibility(visibility);
                blockButton.setVisibility(visibility);
            }
        });
        // The listener is added first so that moving to the stored selected card also updates the
        // buttons. ViewPager reports a selection only when the index actually changes.
        cardPager.setCurrentItem(userHelper.getSelectedCardIndex());

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowLoading();
                // cardParams reads the page shown at tap time, so the info is for the visible
                // card.
                blockPresenter.getCardInfo(cardParams(ApiConstant.GETCARDINFO));
            }
        });
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler blockHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        onShowLoading();
                        // The parameters are built when Onay is pressed, from the page shown at
                        // that moment, not from the page shown when the block button was tapped.
                        blockPresenter.blockCard(cardParams(ApiConstant.ADDCARDBLOCK));
                    }
                };
                // The card number in the confirm text is taken from the page shown when the button
                // is tapped.
                dialogHelper.showConfirmDialog(new Dialog(activity), null,
                        getString(R.string.block_card_confirm, selectedCard().getCARDNO()), true,
                        "Onay", "İptal", blockHandler, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        blockPresenter.onStop();
        profilePresenter.onStop();
    }

    private CardModel selectedCard() {
        // The pager index is used directly as the list index. The buttons that lead here are
        // hidden past the last card, which keeps the index in range.
        return userHelper.getCardList().get(cardPager.getCurrentItem());
    }

    /**
     * The info and block commands share this parameter set and differ only in command.
     */
    private HashMap<Object, Object> cardParams(String command) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", command);
        params.put("version", "1.0");
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        params.put("cardNo", selectedCard().getCARDNO());
        params.put("serviceId", selectedCard().getSERVICEID());
        return params;
    }

    @Override
    public void onCardBlocked(GenericWrapper genericWrapper) {
        Handler reloadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                profilePresenter.loadProfile(activity);
            }
        };
        dialogHelper.showInfoDialog(new Dialog(activity), genericWrapper.getUserInfo(), false, "Tamam", reloadHandler);
    }

    @Override
    public void onCardInfoLoaded(CardInfoResponse info) {
        // The three card fields fill the format arguments of card_info_text in number, status,
        // expiry order.
        dialogHelper.showAlert(new Dialog(activity), getString(R.string.card_info_text,
                info.getData().getCARD_NO(), info.getData().getCARD_STATUS(), info.getData().getEXPIRATION_DATE()));
    }

    @Override
    public void onProfileLoaded2(ProfileWrapper wrapper) {
        ProfileModel profile = wrapper.getData().get(0);
        userHelper.setProfile(profile);
        // A reply without cards keeps the old list, so the pager still has pages to show.
        if (profile.getCARD() != null && !profile.getCARD().isEmpty()) {
            userHelper.setCardList(profile.getCARD());
        }
        // The position is saved before setupCardPager installs a new adapter, which puts the pager
        // back on its first page. Restoring it afterwards keeps the blocked card in view.
        int position = cardPager.getCurrentItem();
        setupCardPager(cardPager, true);
        cardPager.setCurrentItem(position);
    }

    @Override
    public void onProfileUpdated(ProfileUpdateWrapper profileUpdateWrapper) {
    }
}
