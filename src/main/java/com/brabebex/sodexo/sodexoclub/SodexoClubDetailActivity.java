/*
 * Shows one campaign passed in the launching intent under the "campaign" key. The screen has its
 * image, description and HTML sub-text in a WebView with JavaScript off. A detail button opens the
 * campaign URL in a browser, and a code button shows or fetches a campaign code. Codes fetched
 * through the presenter are saved in preferences by campaign id, so a later visit shows the saved
 * code directly. The toolbar share icon posts to a handler that downloads the campaign image and
 * sends it with the campaign's social text through a share chooser.
 */
package com.brabebex.sodexo.sodexoclub;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.login.LoginActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SodexoClubDetailActivity extends BaseActivity implements SodexoClubPresenter.SodexoClubView {

    LinearLayout webLayout;
    Button codeButton, detailButton;
    Campaign campaign;
    SodexoClubPresenter presenter;
    String campaignUrl;

    /**
     * hasCode gates the code button: once it is true, taps do nothing. hasUrl is set by
     * setupDetailButton and read by setupCodeButton.
     */
    boolean hasCode = false;
    boolean hasUrl = false;

    /**
     * Kept in a field because Picasso holds targets weakly; a local target could be collected
     * before the bitmap arrives.
     */
    Target shareTarget;

    /**
     * Passed to the toolbar setup together with the share icon; any message it receives starts a
     * share.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            shareCampaign();
        }
    };

    private void setupCodeButton() {

        // Read before the type check so that a code saved on an earlier visit is shown without
        // another request.
        String savedCode = AppPreferences.getInstance(activity).getCampaign(campaign.getID());

        // Type "2" campaigns get no code button. When a URL exists, the detail button is given
        // full width with zero margins so it fills the row alone.
        if (campaign.getTYPE().equals("2")) {

            codeButton.setVisibility(View.GONE);

            if (hasUrl) {
                LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLayoutParams.setMargins(0, 0, 0, 0);
                detailButton.setLayoutParams(btnLayoutParams);

            }
        } else {

            codeButton.setVisibility(View.VISIBLE);

            // A non-empty saved code is shown under the label and marks the code as held; a null
            // or empty value falls back to the request prompt.
            if (savedCode != null && savedCode.length() > 0) {

                String text = getString(R.string.campaign_code) + "\n" + savedCode;
                codeButton.setText(text);
                hasCode = true;

            } else {
                codeButton.setText(getString(R.string.get_campaign_code));
                hasCode = false;
            }

        }

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only while no code is held. A logged-out user gets a confirm dialog whose
                // positive button opens the login screen instead of sending a request.
                if (!hasCode) {

                    if (userHelper.isLogin(activity)) {
                        requestCampaignCode();
                    } else {
                        Handler confirmHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                    startActivity(new Intent(activity, LoginActivity.class));
                            }
                        };

                        dialogHelper.showConfirmDialog(
                                new Dialog(activity),
                                null,
                                getString(R.string.usernotlogin),
                                true,
                                "Tamam",
                                "İptal",
                                confirmHandler,
                                null);
                    }
                }
            }
        });
    }

    private void setupDetailButton() {

        campaignUrl = campaign.getURL();

        // The button is shown only for a non-null, non-empty URL; in both other cases it is hidden
        // and hasUrl is cleared.
        if (campaignUrl != null) {
            if (campaignUrl.length() > 0) {
                detailButton.setVisibility(View.VISIBLE);
                hasUrl = true;
            } else {
                detailButton.setVisibility(View.GONE);
                hasUrl = false;
            }

        } else {
            detailButton.setVisibility(View.GONE);
            hasUrl = false;

        }


        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasUrl) {

                    if (campaign.getURL().startsWith("http://") || campaign.getURL().startsWith("https://")) {
                        campaignUrl = campaign.getURL();
                    } else {
                        campaignUrl = "http://" + campaign.getURL();
                    }


                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaignUrl));
                    startActivity(browserIntent);

                } else {
                    detailButton.setVisibility(View.GONE);
                }

            }
        });

    }


    private void setupViews() {

        ImageView imageView = findViewById(R.id.img_club_banner);

        TextView descriptionText = findViewById(R.id.txt_description);
        webLayout = findViewById(R.id.layout_web);

        WebView webView = findViewById(R.id.web_subtext);
        webView.getSettings().setJavaScriptEnabled(false);
        // The sub-text is loaded as UTF-8 HTML with an empty base URL before the null check; the
        // layout visibility below decides whether it is seen.
        webView.loadDataWithBaseURL("", campaign.getSUB_TEXT(), "text/html", "UTF-8", null);

        if (campaign.getSUB_TEXT() == null || campaign.getSUB_TEXT().isEmpty()) {
            webLayout.setVisibility(View.GONE);
        } else {
            webLayout.setVisibility(View.VISIBLE);
        }

        codeButton = findViewById(R.id.btn_campaign);
        detailButton = findViewById(R.id.btn_campaign_detail);

        descriptionText.setText(campaign.getDESCRIPTION());
        PicassoTrustAll.getInstance(activity)
                .load(campaign.getPIC2())
                .into(imageView);

        // Order matters: setupCodeButton reads the hasUrl flag that setupDetailButton sets.
        setupDetailButton();
        setupCodeButton();
    }

    @Override
    public void onCampaignsLoaded(CampaignWrapper campaignWrapper, boolean isDeeplink) {

    }

    @Override
    public void onCampaignCodeLoaded(CampaignWrapper campaignWrapper) {
        // Only the first campaign in the response is read for the code.
        Campaign reqCampaign = campaignWrapper.getData().get(0);
        String code = reqCampaign.getCODE();
        String text = getString(R.string.campaign_code) + "\n" + code;
        codeButton.setText(text);
        // Persisted under the displayed campaign's id so setupCodeButton finds it on the next
        // visit. The in-memory type becomes "0", and hasCode keeps further taps from requesting
        // again.
        AppPreferences.getInstance(activity).setCampaign(campaign.getID(), code);
        campaign.setTYPE("0");
        hasCode = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodexo_club_detail_fragment);

        // Created before setupViews so that a code tap can reach the presenter.
        presenter = new SodexoClubPresenter(this);

        Bundle bundle = getIntent().getExtras();
        // The extras must carry a parcelable under "campaign", because the title, toolbar and all
        // views read this object.
        campaign = bundle.getParcelable("campaign");
        trackScreen(String.format("Sodexo Club - Kampanya Detay - %s", campaign.getTITLE()));

        setupBlueToolbar(campaign.getTITLE(), R.drawable.icn_share, shareHandler);

        setupViews();
    }

    @Override
    public void onBackPressed() {
        SodexoClubDetailActivity.this.finish();
    }

    private void requestCampaignCode() {
        presenter.loadCampaignCode(activity, campaign.getID());
    }

    private void shareCampaign() {
        PicassoTrustAll.getInstance(getApplicationContext())
                .load(campaign.getPIC2())
                .into(shareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Intent i = new Intent(Intent.ACTION_SEND);

                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_campaign));
                        i.putExtra(Intent.EXTRA_TITLE, "Sodexo");
                        i.putExtra(Intent.EXTRA_TEXT, campaign.getSOCIALMEDIATEXT());
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The bitmap is saved through CommonUtils and the result is attached as
                        // the shared stream, with read-URI permission granted to the receiving
                        // app.
                        i.putExtra(Intent.EXTRA_STREAM, CommonUtils.saveShareImage(activity, bitmap));
                        i.setType("image/*");
                        startActivity(Intent.createChooser(i, ""));
                    }

                    // A failed image load ends the share with no chooser and no message.
                    @Override
                    public void onBitmapFailed(Drawable drawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });
    }
}
