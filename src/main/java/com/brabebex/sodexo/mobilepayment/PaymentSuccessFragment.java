/*
 * Shows the outcome of a payment identified by the pushId argument. onCreate reads pushId and
 * sends the push-info request through PushInfoPresenter before any view exists, and the answer
 * arrives on the main thread in onPushInfoLoaded, which uses the views bound in setupViews. A
 * response whose errorCode is not "00" shows a dialog that closes the activity. Otherwise the
 * hidden receipt panel is revealed and filled. Rows with zero amounts are hidden, the points rows
 * depend on the transaction type, and a Play in-app review is then requested.
 */
package com.brabebex.sodexo.mobilepayment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.HashMap;

public class PaymentSuccessFragment extends BaseFragment implements PushInfoPresenter.PushInfoView{

    PushInfoPresenter presenter;
    boolean attached = false;
    private View rootView;
    /**
     * Comes from the pushId argument and is sent with the request to select which payment result
     * is returned.
     */
    String pushId ="";

    private TextView restaurantText, dateText, pointsPaymentText, cardPaymentText, earnedPointsText, pointsBalance, cardBalance;
    private  LinearLayout restaurantLayout, dateLayout, pointsPaymentLayout, cardPaymentLayout, earnedPointsLayout, pointsBalanceLayout, cardBalanceLayout, doneLayout;
    private RelativeLayout successLayout;

    private void setupViews() {

        restaurantLayout = (LinearLayout) rootView.findViewById(R.id.ll_restoran);
        dateLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarih);
        pointsPaymentLayout = (LinearLayout) rootView.findViewById(R.id.ll_brivovex_odeme_tutari);
        cardPaymentLayout = (LinearLayout) rootView.findViewById(R.id.ll_kart_odeme_tutari);
        earnedPointsLayout = (LinearLayout) rootView.findViewById(R.id.ll_kazanilan_brivovex);
        pointsBalanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_guncel_brivovex_bakiyeniz);
        cardBalanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_guncel_kart_bakiyeniz);

        doneLayout = (LinearLayout) rootView.findViewById(R.id.ll_odeme_kodu_al);
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity leaves the whole payment flow, not just this fragment.
                activity.finish();
            }
        });


        restaurantText = (TextView) rootView.findViewById(R.id.tv_restoran);
        dateText = (TextView) rootView.findViewById(R.id.tv_tarih);
        pointsPaymentText = (TextView) rootView.findViewById(R.id.tv_brivovex_odeme_tutari);
        cardPaymentText = (TextView) rootView.findViewById(R.id.tv_kart_odeme_tutari);
        earnedPointsText = (TextView) rootView.findViewById(R.id.tv_kazanilan_brivovex);
        pointsBalance = (TextView) rootView.findViewById(R.id.tv_guncel_brivovex_bakiyeniz);
        cardBalance = (TextView) rootView.findViewById(R.id.tv_guncel_kart_bakiyeniz);

        successLayout = (RelativeLayout) rootView.findViewById(R.id.rl_success);
        // INVISIBLE keeps the panel's layout space while the details are unknown; it becomes
        // visible only on a successful response.
        successLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPushInfoLoaded(PushInfoWrapper payNotDetectedWrapper) {

        // Any errorCode other than "00" takes the failure path.
        if (!payNotDetectedWrapper.getData().getErrorCode().equals("00")){

            // The no-argument Handler binds to the current thread's Looper, which is the main
            // thread here because results are observed there. The dialog helper gets this handler,
            // and any message it receives finishes the activity.
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    activity.finish();
                }
            };
            dialogHelper.showIconDialog(new Dialog(activity),"",payNotDetectedWrapper.getData().getErrorMessage(),false,getString(R.string.tamam),null,mHandler,null,true, R.drawable.ic_popup_dikkat);

        } else {
            successLayout.setVisibility(View.VISIBLE);
            restaurantText.setText(payNotDetectedWrapper.getData().getMerchantName());
            dateText.setText(payNotDetectedWrapper.getData().getTransactionDate());
            // Money values are passed through buildStyledText with the TL suffix at the large
            // size.
            cardBalance.setText(CommonUtils.buildStyledText(activity, payNotDetectedWrapper.getData().getRemainingBalance(), getString(R.string.tl), R.dimen.large_tl_size));
            cardPaymentText.setText(CommonUtils.buildStyledText(activity, payNotDetectedWrapper.getData().getUsedAmount(), getString(R.string.tl), R.dimen.large_tl_size));

            // With loyalty disabled the earned-points row is hidden and its text is never set.
            if (preferences.isLoyaltyEnabled()) {
                earnedPointsText.setText(payNotDetectedWrapper.getData().getEarnedPoints());
            } else {
                earnedPointsLayout.setVisibility(View.GONE);
            }



            // Amounts arrive as strings that may use a comma decimal separator, which is swapped
            // for a dot before Double.parseDouble. For example, "12,50" becomes 12.5 and "0,00"
            // becomes 0.0, which hides the row. These checks run after the loyalty check and only
            // ever hide rows, never show them again. A non-numeric or null string throws here.
            if (Double.parseDouble(payNotDetectedWrapper.getData().getEarnedPoints().replace(",",".")) <= 0){
                earnedPointsLayout.setVisibility(View.GONE);
            }
            // With no card amount used, both the card payment row and the card balance row are
            // hidden.
            if (Double.parseDouble(payNotDetectedWrapper.getData().getUsedAmount().replace(",",".")) <= 0){
                cardPaymentLayout.setVisibility(View.GONE);
                cardBalanceLayout.setVisibility(View.GONE);
            }
            if (Double.parseDouble(payNotDetectedWrapper.getData().getUsedPoints().replace(",",".")) <= 0){
                pointsPaymentLayout.setVisibility(View.GONE);
            }

            // Types "26" and "36" fill the points balance and the points spent. Types "25" and
            // "35" hide the points-payment row and show the points balance only when points were
            // earned. A null or other type leaves the points texts as inflated. The null check
            // must come first because equals is called on the value.
            if (payNotDetectedWrapper.getData().getTransactionType() != null && (payNotDetectedWrapper.getData().getTransactionType().equals("26") || payNotDetectedWrapper.getData().getTransactionType().equals("36"))) {
                pointsBalance.setText(payNotDetectedWrapper.getData().getRemainingPoint());
                pointsPaymentText.setText(payNotDetectedWrapper.getData().getUsedPoints());

            } else if (payNotDetectedWrapper.getData().getTransactionType() != null && (payNotDetectedWrapper.getData().getTransactionType().equals("25") || payNotDetectedWrapper.getData().getTransactionType().equals("35"))) {
                pointsPaymentLayout.setVisibility(View.GONE);
                if (Double.parseDouble(payNotDetectedWrapper.getData().getEarnedPoints().replace(",",".")) <= 0) {
                   pointsBalanceLayout.setVisibility(View.GONE);
                } else {
                    pointsBalance.setText(payNotDetectedWrapper.getData().getRemainingPoint());
                }
            }
            // A review is requested only after a successful payment.
            showReviewPrompt(getContext());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts in onCreate, before onCreateView, so it runs alongside layout
        // inflation. Requires an arguments Bundle.
        pushId = getArguments().getString("pushId");
        presenter = new PushInfoPresenter(this);
        requestPushInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept and reused across view recreation. It is detached from its previous
        // parent first, and setupViews runs only for the first inflation.
        if (rootView != null) {
            if ((ViewGroup) rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            return  rootView;
        }

        rootView = inflater.inflate(R.layout.mobile_payment_success_fragment, container, false);

        setupViews();
        // Clears the hosting activity's toolbar title on the first inflation.
        activity.setToolbarTitle("");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter, which holds this screen's request subscription.
        presenter.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * Sends the command, app token, user id, pushId and version "1.0"; the result comes back
     * through onPushInfoLoaded.
     */
    public void requestPushInfo() {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("command", ApiConstant.GETPUSHINFO);
        param.put("token", userHelper.getAppToken(activity));
        param.put("id", userHelper.getUserID(activity));
        param.put("pushId", pushId);
        param.put("version", "1.0");

        presenter.requestPushInfo(param);
    }
    /**
     * Requests an in-app review flow from Play and launches it with the returned ReviewInfo when
     * the request succeeds. Failures of either task are ignored. The review API itself decides whether
     * anything appears.
     */
    public void showReviewPrompt(final Context context){
        try {
            // The manager is built from the fragment's activity, not from the context parameter.
            final ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();

            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    // The launch step runs only when the request task succeeded and produced a
                    // ReviewInfo.
                    if (task.isSuccessful()) {
                        final ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(activity,reviewInfo);
                        flow.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) { }
                        });
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) { }
            });
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
