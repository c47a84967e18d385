/*
 * Each show method is a thin alias that ends in one of two private builders. The first, show,
 * fills the alert layout and wires its two buttons through bindButton. The second, showInput,
 * fills the one-field layout used by the two recovery prompts. Android requires
 * requestWindowFeature before any content is set, so each call needs a Dialog that has no content
 * yet. Handlers are invoked directly from the click listener, not posted, so they run on the UI
 * thread during the click.
 */
package com.brabebex.sodexo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabebex.sodexo.R;

/**
 * The app's pop-ups. Every shape the screens ask for (a message; a message with one button; a
 * title, message and two buttons; the same with an icon and HTML text) is drawn by one dialog.
 * A button closes the pop-up and runs its handler at once; a missing handler only closes it.
 */
public class DialogHelper {

    /**
     * Created on the first getInstance call. The helper keeps no other state, so this one instance
     * serves every caller.
     */
    private static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Rules for the arguments: a null or empty title hides the header. A null positive label falls
     * back to the built-in label, while a null negative label hides that button. Markup is parsed
     * only when html is true and message is non-null, and icon 0 hides the image.
     */
    private void show(final Dialog dialog, String title, String message, boolean cancelable, String positive,
                      String negative, final Handler positiveHandler, final Handler negativeHandler, boolean html, int icon) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCancelable(cancelable);
        TextView header = dialog.findViewById(R.id.dialog_header);
        header.setText(title);
        header.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        TextView text = dialog.findViewById(R.id.txt_message);
        // Html.fromHtml turns the markup into styled text; with html false, any tags show exactly
        // as typed.
        text.setText(html && message != null ? Html.fromHtml(message) : message);
        ImageView iconView = dialog.findViewById(R.id.img_icon);
        // 0 is never a valid resource id, so it serves as the value for no icon.
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // The positive button is always shown, falling back to the built-in label, so even
        // showAlert leaves the user a button that closes the pop-up.
        bindButton(dialog, R.id.btn_positive, positive == null ? "Tamam" : positive, positiveHandler, true);
        bindButton(dialog, R.id.btn_negative, negative, negativeHandler, true);
        dialog.show();
    }

    /**
     * A null label hides the button and leaves it without a click listener. Every caller here
     * passes dismiss as true.
     */
    private void bindButton(final Dialog dialog, int id, String label, final Handler handler, final boolean dismiss) {
        Button button = dialog.findViewById(id);
        if (label == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the handler runs with this pop-up already gone from the
                // screen.
                if (dismiss) {
                    dialog.dismiss();
                }
                if (handler != null) {
                    // handleMessage is called directly instead of sending the message, so the
                    // handler runs at once. The Message holds no payload: what is 0 and obj is
                    // null.
                    handler.handleMessage(handler.obtainMessage());
                }
            }
        });
    }

    /**
     * Only the cancel button goes through bindButton. The send button keeps whatever label its
     * layout gives it and is wired here without closing the pop-up.
     */
    private void showInput(Activity activity, final Dialog dialog, String title, String hint, int inputType, String prefill, final Handler handler) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot);
        ((TextView) dialog.findViewById(R.id.dialog_header)).setText(title);
        final EditText input = dialog.findViewById(R.id.edt_mail);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setText(prefill);
        // Cancel closes the pop-up and calls no handler.
        bindButton(dialog, R.id.btn_negative, activity.getString(R.string.vazgec), null, true);
        Button send = dialog.findViewById(R.id.btn_positive);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed text in obj with what 0, so " 123 " arrives as "123". The
                // handler must be non-null, and closing the pop-up is left to it.
                handler.handleMessage(handler.obtainMessage(0, input.getText().toString().trim()));
            }
        });
        dialog.show();
    }

    /**
     * Message only: no title and no icon, one button with the built-in label, and the pop-up can
     * be dismissed with back.
     */
    public void showAlert(Dialog dialog, String message) {
        show(dialog, null, message, true, null, null, null, null, false, 0);
    }

    /**
     * Same result as showAlert, as are showInfoDialog, showMessage and showMessageDialog below.
     */
    public void showDialog(Dialog dialog, String message) {
        showAlert(dialog, message);
    }

    public void showInfoDialog(Dialog dialog, String message) {
        showAlert(dialog, message);
    }

    public void showMessage(Dialog dialog, String message) {
        showAlert(dialog, message);
    }

    public void showMessageDialog(Dialog dialog, String message) {
        showAlert(dialog, message);
    }

    /**
     * Same as showAlert, with the warning icon shown above the message.
     */
    public void showWarningDialog(Dialog dialog, String message) {
        show(dialog, null, message, true, null, null, null, null, false, R.drawable.ic_popup_dikkat);
    }

    /**
     * One button, with the caller's label (null gives the built-in one) and handler.
     * showAlertDialog, showActionDialog and the five-argument showDialog and showInfoDialog
     * overloads all forward here.
     */
    public void showAlertWithButton(Dialog dialog, String message, boolean cancelable, String button, Handler handler) {
        show(dialog, null, message, cancelable, button, null, handler, null, false, 0);
    }

    public void showAlertDialog(Dialog dialog, String message, boolean cancelable, String button, Handler handler) {
        showAlertWithButton(dialog, message, cancelable, button, handler);
    }

    public void showActionDialog(Dialog dialog, String message, boolean cancelable, String button, Handler handler) {
        showAlertWithButton(dialog, message, cancelable, button, handler);
    }

    public void showDialog(Dialog dialog, String message, boolean cancelable, String button, Handler handler) {
        showAlertWithButton(dialog, message, cancelable, button, handler);
    }

    public void showInfoDialog(Dialog dialog, String message, boolean cancelable, String button, Handler handler) {
        showAlertWithButton(dialog, message, cancelable, button, handler);
    }

    /**
     * Adds a title to the one-button form; the negative label is passed as null, so the second
     * button stays hidden.
     */
    public void showAlertWithHandler(Dialog dialog, String title, String message, boolean cancelable, String button, Handler handler) {
        show(dialog, title, message, cancelable, button, null, handler, null, false, 0);
    }

    /**
     * Two buttons, with no icon and plain text. showConfirmDialog and the eight-argument
     * showDialog forward here unchanged.
     */
    public void showAlertWithHandlers(Dialog dialog, String title, String message, boolean cancelable, String positive,
                                      String negative, Handler positiveHandler, Handler negativeHandler) {
        show(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler, false, 0);
    }

    public void showConfirmDialog(Dialog dialog, String title, String message, boolean cancelable, String positive,
                                  String negative, Handler positiveHandler, Handler negativeHandler) {
        showAlertWithHandlers(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler);
    }

    public void showDialog(Dialog dialog, String title, String message, boolean cancelable, String positive,
                           String negative, Handler positiveHandler, Handler negativeHandler) {
        showAlertWithHandlers(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler);
    }

    /**
     * Passes every option straight to show; showAlertDialog, showGeneralAlert and showIconDialog
     * below take the same arguments and do the same.
     */
    public void showDialog(Dialog dialog, String title, String message, boolean cancelable, String positive, String negative,
                           Handler positiveHandler, Handler negativeHandler, boolean html, int icon) {
        show(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler, html, icon);
    }

    public void showAlertDialog(Dialog dialog, String title, String message, boolean cancelable, String positive, String negative,
                                Handler positiveHandler, Handler negativeHandler, boolean html, int icon) {
        show(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler, html, icon);
    }

    public void showGeneralAlert(Dialog dialog, String title, String message, boolean cancelable, String positive, String negative,
                                 Handler positiveHandler, Handler negativeHandler, boolean html, int icon) {
        show(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler, html, icon);
    }

    public void showIconDialog(Dialog dialog, String title, String message, boolean cancelable, String positive, String negative,
                               Handler positiveHandler, Handler negativeHandler, boolean html, int icon) {
        show(dialog, title, message, cancelable, positive, negative, positiveHandler, negativeHandler, html, icon);
    }

    /**
     * Asks for the phone number of the account; the handler gets the typed text in msg.obj and the
     * pop-up stays open until the caller closes it.
     */
    public void showForgotMailDialog(Activity activity, Dialog dialog, Handler handler) {
        // Opens with the phone keypad and an empty field; Cancel closes the pop-up without calling
        // the handler.
        showInput(activity, dialog, activity.getString(R.string.forgot_mail_title), activity.getString(R.string.hint_phone),
                InputType.TYPE_CLASS_PHONE, "", handler);
    }

    /**
     * Asks for the account's e-mail, filled in with what the login form holds.
     */
    public void showForgotPasswordDialog(Activity activity, Dialog dialog, Handler handler, String email) {
        // The combined flags give a text field with the e-mail keyboard. A null email leaves the
        // field empty, because TextView treats null text as empty.
        showInput(activity, dialog, activity.getString(R.string.forgot_password_title), activity.getString(R.string.hint_email),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email, handler);
    }
}
