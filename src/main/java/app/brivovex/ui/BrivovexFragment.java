/*
 * Drives the loyalty screen through three presenters, whose replies come back through the view
 * methods below. Creation loads the programme text and, once a loyalty card is found, the
 * membership status. A member then gets the card balance, whose reply fills in the points and
 * embeds the spending history; a non-member sees the sign-up area instead. Signing up runs the
 * contract, a confirm dialog, the join request and a result dialog, then asks for the status
 * again, so a new member lands on the member view.
 */
package app.brivovex.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.CardTransactionsPresenter;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.SpendingDetailWrapper;
import com.brabebex.sodexo.core.misketmodel.BrivovexSozlesmeWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityModelWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityStatus;
import com.brabebex.sodexo.core.misketmodel.LoyaltyInfoData;
import com.brabebex.sodexo.core.misketmodel.LoyaltyInfoWrapper;

/**
 * The Brivovex loyalty screen: what the programme offers, and for a member the points of the
 * loyalty card (the first restaurant card that is not a cheque) with a year of point history. A
 * user who has not joined yet reads the contract and joins here.
 */
public class BrivovexFragment extends BaseFragment implements PaymentPresenter.PaymentView,
        LoyaltyInfoPresenter.LoyaltyInfoView, CardTransactionsPresenter.CardTransactionsView {

    TextView pointText;
    TextView infoText;
    View signLayout;
    PaymentPresenter paymentPresenter;
    LoyaltyInfoPresenter infoPresenter;
    CardTransactionsPresenter cardPresenter;
    CardModel card;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brivovex, container, false);
        setupTitleToolbar(view, getString(R.string.brivovex));
        showMessage("Brivovex");
        pointText = view.findViewById(R.id.txt_point);
        infoText = view.findViewById(R.id.txt_loyalty);
        signLayout = view.findViewById(R.id.layout_check_brivovex);
        // The listener reads paymentPresenter only when clicked, by which time onCreateView has
        // assigned it below.
        view.findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentPresenter.loadContract(activity);
            }
        });

        paymentPresenter = new PaymentPresenter(this);
        infoPresenter = new LoyaltyInfoPresenter(this);
        cardPresenter = new CardTransactionsPresenter(this);
        infoPresenter.loadLoyaltyInfo(activity);
        // The drawer keeps one instance of this screen, so the card is looked up afresh.
        card = null;
        // Keeps the first card whose service id is "4" and whose cheque flag is not "1"; the card
        // == null test stops later matches from replacing it. For example, cards (4, "1"), (4,
        // "0"), (4, "0") yield the second.
        for (CardModel model : userHelper.getCardList()) {
            if (card == null && "4".equals(model.getSERVICEID()) && !model.getIS_CHEQUE().equals("1")) card = model;
        }
        // Without such a card the status is not requested here, so the balance, which waits on the
        // status, is not loaded from creation.
        if (card == null) {
            showNoCardError();
        } else {
            paymentPresenter.loadLoyaltyStatus(activity);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // All three presenters are created with the view, so all three are stopped here.
        super.onDestroy();
        paymentPresenter.onStop();
        infoPresenter.onStop();
        cardPresenter.onStop();
    }

    @Override
    public void onLoyaltyInfoLoaded(LoyaltyInfoWrapper loyaltyInfo) {
        StringBuilder text = new StringBuilder();
        // Joins the items' texts with an empty line between them: texts A and B give A, an empty
        // line, then B. No items give empty text.
        for (LoyaltyInfoData item : loyaltyInfo.getData()) {
            text.append(text.length() > 0 ? "\n\n" : "").append(item.getTEXT());
        }
        infoText.setText(text);
    }

    /**
     * A member sees the card's points and history; anyone else the way to join.
     */
    @Override
    public void onLoyaltyStatus(LoyalityStatus status) {
        // Calling equals on the constant treats a null, or any string other than "true", as not
        // registered.
        if ("true".equals(status.getIsRegistered())) {
            signLayout.setVisibility(View.GONE);
            cardPresenter.loadBalance(activity, card);
        } else {
            signLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBalanceLoaded(BalanceWrapper balance, CardModel cardModel) {
        pointText.setText(balance.getAvailablePoint());
        // replace swaps out any history already shown, so a second balance reply does not stack
        // another one. commitAllowingStateLoss avoids an IllegalStateException when the reply
        // arrives after the state is saved; the history is then not restored with that state.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_puan_gecmis,
                SpendingHistoryFragment.newInstance(cardModel, balance.getUsedLoyalityPoint(),
                        balance.getTotalLoyalityPoint(), userHelper.getAppToken(activity))).commitAllowingStateLoss();
    }

    @Override
    public void onSpendingLoaded(SpendingDetailWrapper spendingDetailWrapper, CardModel cardModel) {
    }

    /**
     * Accepting the contract joins the programme.
     */
    @Override
    public void onBrivovexContract(BrivovexSozlesmeWrapper contract) {
        Handler acceptHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                paymentPresenter.signBrivovex(activity);
            }
        };
        // The contract arrives as HTML and is shown as plain text. Only the accept action gets a
        // handler, and that handler sends the join request.
        dialogHelper.showConfirmDialog(new Dialog(activity), getString(R.string.brivovex),
                Html.fromHtml(contract.getData()).toString(), true, "Kabul Ediyorum", getString(R.string.vazgec),
                acceptHandler, null);
    }

    @Override
    public void onLoyaltyInfo(LoyalityModelWrapper model) {
        // Once the result dialog is confirmed, the status is asked for again, so a successful join
        // switches the screen to the member view through onLoyaltyStatus.
        Handler okHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                paymentPresenter.loadLoyaltyStatus(activity);
            }
        };
        dialogHelper.showInfoDialog(new Dialog(activity), model.getUserInfo(), false, getString(R.string.btn_ok), okHandler);
    }
}
