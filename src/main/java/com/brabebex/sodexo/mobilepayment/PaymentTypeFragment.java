/*
 * Lets the user choose how to pay for the card passed in the arguments, card balance ("25") or
 * points ("26"), and shows both balances from userHelper's cards map. The two choice cards are
 * mutually exclusive. Each tap sets paymentType and keeps the selected flags and filled icons
 * opposite. The pay button refuses to continue until a type is chosen. It then opens
 * PaymentPlacesFragment when AppPreferences reports an active merchant, or MobilePaymentFragment
 * otherwise, passing paymentType and cardNo.
 */
package com.brabebex.sodexo.mobilepayment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.login.BalanceGenericModel;
import com.brabebex.sodexo.helper.CommonUtils;

public class PaymentTypeFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    /**
     * Read from the fromScreen argument in onCreate.
     */
    String fromScreen;
    boolean attached = false;
    /**
     * Both flags start false; after the first tap on either card exactly one of them is true.
     */
    private boolean cardSelected=false;
    private boolean pointsSelected=false;
    private void setupViews() {

        setupToolbar(getString(R.string.odeme_tipini_seciniz),getString(R.string.iptal));

        cardBalanceIcon =  rootView.findViewById(R.id.iv_kart_bakiye);
        pointsBalanceIcon =  rootView.findViewById(R.id.iv_brivovex_bakiye);

        cardBalanceCard = rootView.findViewById(R.id.cw_kart_bakiye);
        cardBalanceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCardPayment();
            }
        });

        pointsBalanceCard = rootView.findViewById(R.id.cw_brivovex_bakiye);
        pointsBalanceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPointsPayment();
            }
        });

        payButton = rootView.findViewById(R.id.ll_odeme_kodu_al);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a warning and stays on this screen while paymentType still holds its
                // initial empty value, that is, before any card is tapped.
                if (paymentType == ""){
                    dialogHelper.showDialog(new Dialog(activity),"",getString(R.string.mp_warn_payment_type),false,getString(R.string.tamam),null,null,null);
                    return;
                }
                Bundle b = new Bundle();
                b.putString("paymentType",paymentType);
                b.putString("cardNo",cardNo);
                // The merchant-active preference decides whether a place must be picked before the
                // payment screen.
                if (AppPreferences.getInstance(activity).isMerchantActive()){
                    activity.replaceFragment(new PaymentPlacesFragment(),R.id.content_main,true,b);
                } else {
                    activity.replaceFragment(new MobilePaymentFragment(),R.id.content_main,true,b);
                }
            }
        });
        cardBalanceText = rootView.findViewById(R.id.tv_kart_bakiye);
        pointsBalanceText = rootView.findViewById(R.id.tv_brivovex_bakiye);

        pointsOnlyWarning = rootView.findViewById(R.id.tv_sadece_brivovex_uyarisi);
        // Html.fromHtml renders the markup held in the warning string resource.
        Spanned warning = Html.fromHtml(getString(R.string.sadece_brivovex_uyesi));
        pointsOnlyWarning.setText(warning);
        // Runs after the balance text views are bound, using the cardNo read in onCreate.
        showBalances(cardNo);
    }

    CardView cardBalanceCard,pointsBalanceCard;
    LinearLayout payButton;
    ImageView cardBalanceIcon,pointsBalanceIcon;
    TextView cardBalanceText, pointsBalanceText, pointsOnlyWarning;
    String paymentType="";
    String cardNo="";
    /**
     * Tapping the card option when it is already selected flips the choice to points. A first tap
     * on the card sets "25" and fills its icon; a second tap sets "26" and fills the points icon.
     * Any tap turns the pay button blue.
     */
    private void selectCardPayment(){
        payButton.setBackgroundColor(getResources().getColor(R.color.sodexo_blue));

        if (cardSelected){
            paymentType = "26";
            cardSelected = false;
            cardBalanceIcon.setImageResource(R.drawable.empty);
            pointsSelected = true;
            pointsBalanceIcon.setImageResource(R.drawable.dolu);
        } else {
            paymentType = "25";
            cardSelected= true;
            cardBalanceIcon.setImageResource(R.drawable.dolu);
            pointsSelected = false;
            pointsBalanceIcon.setImageResource(R.drawable.empty);
        }
    }

    /**
     * Mirror of selectCardPayment: a tap on the already selected points option flips to card
     * ("25"), and otherwise selects points ("26").
     */
    private void selectPointsPayment(){
        payButton.setBackgroundColor(getResources().getColor(R.color.sodexo_blue));

        if (pointsSelected){
            paymentType = "25";
            pointsSelected = false;
            pointsBalanceIcon.setImageResource(R.drawable.empty);
            cardSelected = true;
            cardBalanceIcon.setImageResource(R.drawable.dolu);
        } else {
            paymentType = "26";
            pointsSelected= true;
            pointsBalanceIcon.setImageResource(R.drawable.dolu);
            cardSelected = false;
            cardBalanceIcon.setImageResource(R.drawable.empty);
        }
    }

    private void showBalances(String cardNo){
        // An unknown card number leaves both balance texts as inflated. Points are shown without a
        // currency suffix and at the medium size.
        BalanceGenericModel balanceGenericModel = userHelper.getCardsMap().get(cardNo);
        if(balanceGenericModel !=null) {

            cardBalanceText.setText(CommonUtils.buildStyledText(getActivity(), balanceGenericModel.getBalance(), getString(R.string.tl), R.dimen.large_tl_size));
            pointsBalanceText.setText(CommonUtils.buildStyledText(getActivity(), balanceGenericModel.getLoyalityPoint(), "", R.dimen.medium_tl_size));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            if ((ViewGroup) rootView.getParent() != null)
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            return  rootView;
        }

        rootView = inflater.inflate(R.layout.mobile_payment_type_fragment, container, false);

        setupViews();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; cardNo selects the balances shown and is passed on.
        cardNo = getArguments().getString("cardNo");
        fromScreen = getArguments().getString("fromScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    public Toolbar toolbar;
    public void setupToolbar(String title,String right){
        // Same toolbar setup as PaymentPlacesFragment, but keeps the title's default text size.
        toolbar=rootView.findViewById(R.id.toolbar_blue);
        LinearLayout back_lay=toolbar.findViewById(R.id.layout_back);
        TextView text=toolbar.findViewById(R.id.tv_back);
        text.setText(title);
        TextView text_right=toolbar.findViewById(R.id.text_right);
        text_right.setText(right);
        ImageView img_right = toolbar.findViewById(R.id.img_right);
        img_right.setVisibility(View.GONE);

        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        img_right.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

}
