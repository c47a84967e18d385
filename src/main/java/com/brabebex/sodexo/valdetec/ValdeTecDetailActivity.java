/*
 * Displays the link of a ValdeTec entry inside an in-app WebView and offers to share it. onCreate
 * reads the entry from the intent, logs a screen name built from its title, sets up the toolbar
 * with the share handler and starts loading the link. The inner WebViewClient toggles the progress
 * bar around page loads, keeps navigation inside the WebView and turns SSL errors into a dialog
 * that cancels the load. Sharing reads valdeTec, so it relies on onCreate having run first.
 */
package com.brabebex.sodexo.valdetec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.valdetec.ValdeTec;

import java.util.List;

import app.valdetec.ShareDialogFragment;

/**
 * Shows one ValdeTec entry's link in a WebView. The launching intent must carry a ValdeTec
 * Parcelable under the extra "valdetec".
 */
public class ValdeTecDetailActivity extends BaseActivity {

    ProgressBar progressBar;
    /**
     * Set once in onCreate from the "valdetec" extra; shareValdeTec reads its link.
     */
    ValdeTec valdeTec;
    /* ------------------- Handlers ------------------------ */
    Handler shareHandler = new Handler() {
        // Any message delivered to this handler, whatever its what or contents, opens the share
        // dialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            shareValdeTec();
        }
    };

    /**
     * Builds a plain-text ACTION_SEND intent with the localized subject and the entry link as
     * body, then gives ShareDialogFragment both the intent and the list of installed activities
     * that resolve it.
     */
    private void shareValdeTec() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String text = getString(R.string.share_valdetec_subject);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        shareIntent.putExtra(Intent.EXTRA_TEXT, valdeTec.getLINK());
        shareIntent.setType("text/plain");

        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.filterShareTargets(resInfos);
        dialog.setShareIntent(shareIntent);
        dialog.show(getSupportFragmentManager(), "dialog");
    }
    /* ----------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_life_detail);
        // getExtras() is null when the intent has no extras, so this line throws unless the
        // "valdetec" extra was supplied.
        valdeTec = getIntent().getExtras().getParcelable("valdetec");

        String name = valdeTec.getTITLE();
        // The entry title fills the %s of the tracking name; a null title becomes the text "null".
        trackScreen(String.format("\u0130yi Ya\u015fa - Kampanya Detay - %s", name));

        setupBlueToolbar(getString(R.string.toolbar_valdetec), R.drawable.icn_share, shareHandler);
        WebView webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);

        webView.getSettings().setJavaScriptEnabled(true);
        String url = valdeTec.getLINK();
        // The client is set before loadUrl so the first page's start, finish and SSL callbacks
        // reach it.
        webView.setWebViewClient(new ValdeTecWebViewClient());
        webView.loadUrl(url);
    }

    /* ------------------- WebViewClient class ------------- */
    class ValdeTecWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar that onPageStarted showed; both fire for each page, so every
            // navigation shows it again.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ValdeTecDetailActivity.this);
            // Fallback text for primary errors not matched below, such as SSL_DATE_INVALID or
            // SSL_INVALID.
            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            // Dismissing with back or a tap outside also cancels, so with either the OK button or
            // a cancel the pending SSL request is refused and the page does not load.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Loading the URL here and returning true keeps every link opened inside this WebView,
         * with each new page again passing through this client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // this will load url.
            view.loadUrl(url);
            return true;
        }
    }
    /* ------------------------ End WebviewClient ---------- */
}
