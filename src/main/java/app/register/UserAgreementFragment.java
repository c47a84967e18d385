/*
 * Shows the user agreement from a bundled HTML asset in a WebView. A cancelable progress dialog
 * appears when a page starts loading and is dismissed when it finishes.
 */
package app.register;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;

public class UserAgreementFragment extends BaseFragment {
    ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_account_layout, container, false);

        initWebView(view);

        return view;
    }

    private void initWebView(View rootView) {
        setupToolbarWithBackIcon(rootView, true, getString(R.string.tb_user_account), R.drawable.toolbar_background_thin);
        WebView webView = rootView.findViewById(R.id.wv_userAccount);

        // Created once per view and reused for every page load in this WebView; because a
        // WebViewClient is set, links followed from the agreement also load here and show it
        // again.
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Yükleniyor...");
        loadingDialog.setCancelable(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });


        webView.loadUrl("file:///android_asset/kullanici_sozlesme.html");
    }

}
