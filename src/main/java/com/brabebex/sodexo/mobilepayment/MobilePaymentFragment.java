/*
 * Shows a one-time payment code with a countdown ring and a QR image. onCreate reads the merchant,
 * card and payment type arguments and requests a code at once. OtpPresenter answers through
 * showOtp, which starts the countdown, shows the decoded code and draws it as a QR bitmap. When
 * the countdown ends, the code panel is swapped for a new-code button. While a code is active,
 * cancel or back first asks for confirmation, then sends a cancel request whose success closes the
 * activity. Any EventNotifier notification replaces this screen with the success fragment.
 */
package com.brabebex.sodexo.mobilepayment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import qrcode.QrCodeGenerator;

import com.brabebex.sodexo.ActionCallback;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.EventNotifier;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.helper.CipherUtil;
import com.brabebex.sodexo.helper.CircularSeekBar;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class MobilePaymentFragment extends BaseFragment implements View.OnClickListener, OtpPresenter.OtpView, Observer, ActionCallback {
  TextView counterText;
  View rootView;
  private LinearLayout newCodeButton;
  private LinearLayout callUsButton;
  private TextView codeText;
  private TextView cancelText;
  boolean attached = false;
  private String merchantCode = "";
  private String paymentType = "25";
  private String cardNo = "";
  private LinearLayout mainContent;
  private FrameLayout newCodeFrame;
  private ImageView qrImage;
  String otpCode;
  /**
   * True from onCreate and from each new-code click until the countdown reaches zero. It decides
   * whether cancel closes the activity at once or asks for confirmation first.
   */
  private boolean codeActive;
  private Dialog dialog;

  CircularSeekBar seekBar;
  int progress = 0;
  private void setCounterText(String newValue){
    String text = newValue + " sn";
    counterText.setText(text);
  }
  /**
   * With no active code the activity closes straight away. Otherwise the positive button sends the
   * cancel request and the negative one only hides loading. The dialog is kept in a field so the
   * countdown can dismiss it when the code expires.
   */
  private void confirmCancel(){
    if (!codeActive) {
      activity.finish();
    } else {
      Handler positiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          sendCancelOtp();
        }
      };
      Handler negativeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          hideLoading();
        }
      };
      dialog = new Dialog(activity);
      dialogHelper.showAlertDialog(dialog, "", getString(R.string.mp_odeme_kodu_iptal), false, getString(R.string.mp_onay), getString(R.string.vazgec), positiveHandler, negativeHandler, true, R.drawable.ic_popup_dikkat);
    }
  }
  private void bindViews(){
    codeText = rootView.findViewById(R.id.mobile_payment_code_value);
    cancelText = rootView.findViewById(R.id.vazgec);
    cancelText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmCancel();
      }
    });
    seekBar = rootView.findViewById(R.id.circularSeekBar);
    seekBar.setIsTouchEnabled(false);
    counterText = rootView.findViewById(R.id.txt_counter);
    mainContent = rootView.findViewById(R.id.ll_main_content);
    newCodeButton = rootView.findViewById(R.id.ll_yeni_odeme_kodu_al);
    newCodeFrame = rootView.findViewById(R.id.fl_yeni_odeme_kodu_al);
    qrImage = rootView.findViewById(R.id.iv_qr);
    mainContent.setVisibility(View.VISIBLE);
    newCodeFrame.setVisibility(View.GONE);
    newCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resets the screen before the new request returns: it clears the QR and code text, shows
        // the main panel again and marks the code active.
        codeActive = true;
        qrImage.setImageBitmap(null);
        codeText.setText("");
        mainContent.setVisibility(View.VISIBLE);
        newCodeFrame.setVisibility(View.GONE);

        requestOtp();
      }
    });
    callUsButton = rootView.findViewById(R.id.ll_call_us_mpayment);
    callUsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callPhone();
      }
    });
  }
  int secondsLeft = 120;
  Handler handler = new Handler();
  /**
   * Progress counts up while secondsLeft counts down, so the two always sum to step, which is also
   * the seek bar's maximum. The zero delay runs the first tick at once, so a step of 120 shows 119
   * straight away.
   */
  private void startCountdown(int step){
    secondsLeft = step;
    progress = 0;
    seekBar.setMax(step);
    seekBar.setProgress(progress);
    handler.postDelayed(runnable,0);
  }
  // Ticks once per second; when time runs out the code expires and a new one can be requested.
  Runnable runnable = new Runnable() {
    @Override
    public void run() {
      progress++;
      secondsLeft--;
      // Pads to at least two digits: 5 shows as "05", while 119 stays "119".
      setCounterText(String.format("%02d", secondsLeft));
      seekBar.setProgress(progress);
      // Rescheduling stops only here. At zero the code panel hides, the new-code frame shows, and
      // any open cancel dialog is closed.
      if (secondsLeft == 0){
        mainContent.setVisibility(View.GONE);
        newCodeFrame.setVisibility(View.VISIBLE);
        codeActive = false;
        if (dialog!=null)
          dialog.dismiss();
      } else
        handler.postDelayed(this,1000);
    }
  };

  @Override
  public void onCancelSuccess(final GenericWrapper model) {
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.finish();
      }
    };
    Dialog dialog =  new Dialog(activity);
    dialogHelper.showAlertDialog(dialog,"",model.getUserInfo(),false,getString(R.string.tamam),null,handler,null,false,0);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void showOtp(OtpWrapper dataWrapper) {
    // The countdown length comes from the server's validity seconds for this code.
    this.startCountdown(dataWrapper.getOtpValidateSecond());
    this.otpCode = dataWrapper.getOtp();
    String code = CipherUtil.decode(otpCode);
    // Puts a space after the first three characters, so a decoded "123456" shows as "123 456". The
    // decoded code must have at least three characters.
    this.codeText.setText(code.substring(0,0+3)+" "+code.substring(3));

    String testData = "SDX"+","+code;
    // The QR size follows the image view's current width. The image is replaced only when the
    // generator returns a bitmap.
    Bitmap qrBitmap = createQrBitmap(testData,qrImage.getWidth());
    if (qrBitmap != null){
      qrImage.setImageBitmap(qrBitmap);
    }
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attached = true;
  }

  OtpPresenter presenter ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    codeActive = true;
    presenter = new OtpPresenter(this);
    // getArguments() must be non-null. A missing merchantCode becomes "" and a missing paymentType
    // becomes "25", while cardNo may stay null and is later passed to CipherUtil.encode as is.
    merchantCode = getArguments().getString("merchantCode");
    cardNo = getArguments().getString("cardNo");
    if (merchantCode == null) merchantCode = "";
    paymentType = getArguments().getString("paymentType");
    if (paymentType == null) paymentType = "25";

    // A code is requested once per fragment instance. The result arrives later through showOtp on
    // the main thread.
    requestOtp();

    EventNotifier.getInstance().addObserver(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The inflated view is kept across view recreations. On later calls it is detached from its
    // old parent and returned, so bindViews and its listeners are set up only once.
    if (rootView != null){
      ViewGroup parentView = (ViewGroup)rootView.getParent();
      if (parentView != null) parentView.removeView(rootView);
      return rootView;
    }

    rootView = inflater.inflate(R.layout.mobile_payment_fragment,container,false);

    bindViews();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // deleteObservers removes every observer of the shared notifier, not only this fragment. The
    // pending countdown tick is then removed and the presenter is told to stop.
    EventNotifier.getInstance().deleteObservers();
    handler.removeCallbacks(runnable);
    presenter.onStop();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }

  @Override
  public void onError(GenericWrapper model) {
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.finish();
      }
    };
    Dialog dialog =  new Dialog(activity);

    dialogHelper.showAlertDialog(dialog,"",model.getUserInfo(),false,getString(R.string.tamam),null,handler,null,true,R.drawable.ic_popup_dikkat);
  }

  /**
   * MPActivity calls this on a back press.
   */
  @Override
  public void onConfirmed() {
    if (!codeActive) {
      activity.finish();
    } else {
      confirmCancel();
    }
  }

  /**
   * Sends otpCode as it came from the server, not decoded, along with the card encoded by
   * CipherUtil and the same payment type used for the request.
   */
  public void sendCancelOtp(){
    final  HashMap inputMap = new HashMap();
    inputMap.put("command", ApiConstant.CANCELOTP);
    inputMap.put("token", userHelper.getAppToken(activity));
    inputMap.put("id", userHelper.getUserID(activity));
    inputMap.put("cardData", CipherUtil.encode(cardNo));
    inputMap.put("otpData",this.otpCode);
    inputMap.put("paymentType",this.paymentType);
    inputMap.put("version", "1.0");

    presenter.cancelOtp(inputMap);
  }

  @Override
  public void update(Observable observable, Object o) {
    Bundle extras = new Bundle();
    extras.putString("pushId",o.toString());
    activity.replaceFragment(new PaymentSuccessFragment(), R.id.content_main, true, extras);
  }

  /**
   * Same shape as the cancel request, but it carries merchantCode instead of otpData.
   */
  public void requestOtp(){
    final  HashMap inputMap = new HashMap();

    inputMap.put("command", ApiConstant.GENERATEOTP);
    inputMap.put("token", userHelper.getAppToken(activity));
    inputMap.put("id", userHelper.getUserID(activity));
    inputMap.put("merchantCode", merchantCode);
    inputMap.put("cardData", CipherUtil.encode(cardNo));
    inputMap.put("paymentType",this.paymentType);
    inputMap.put("version", "1.0");

    presenter.requestOtp(inputMap);
  }

  /**
   * Draws qrText in the brand colour on white at size pixels. The result may be null, which
   * showOtp checks.
   */
  public  Bitmap createQrBitmap(String qrText, int size){
    QrCodeGenerator qr = new QrCodeGenerator(qrText, null, "TEXT_TYPE", size);
    qr.setForegroundColor(getResources().getColor(R.color.sodexo_blue));
    qr.setBackgroundColor(Color.WHITE);
    return qr.encodeAsBitmap();
  }


}
