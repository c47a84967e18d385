/*
 * Sends the two campaign API calls for the club screens and reports results to a SodexoClubView.
 * Each call builds a parameter map with a command, version "1.0" and the app token, then shows
 * loading on the view. The request runs on the IO scheduler and delivers on the main thread
 * through a BaseSubscriber bound to the view, and the subscription is added to the inherited
 * subscriptions. When the subscriber reports that the app is not logged in, the same call is
 * issued again with the same arguments.
 */
package com.brabebex.sodexo.sodexoclub;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SodexoClubPresenter extends BasePresenter {

    /**
     * Kept with its specific type so that results can reach onCampaignsLoaded and
     * onCampaignCodeLoaded.
     */
    SodexoClubView view;

    public SodexoClubPresenter(SodexoClubView view) {
        super(view);
        this.view = view;
    }

    public void loadCampaigns(final String token, final boolean hasCampaignId, final String campaignId) {
        HashMap<Object, Object> params = new HashMap<>();

        params.put("command", ApiConstant.GETCAMPAIGN);
        params.put("version", "1.0");
        params.put("token", token);
        // The id is sent only for a single-campaign request, under the "campaingID" key exactly as
        // written.
        if (hasCampaignId) {
            params.put("campaingID", campaignId);
        }

        view.onShowLoading();

        Subscription subscription = this.apiInterface.getCampaign(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CampaignWrapper>(view) {
                    @Override
                    public void onSuccess(CampaignWrapper campaignWrapper) {

                        // Only the full-list reply is passed to saveCampaignData; a
                        // single-campaign reply is not stored.
                        if (!hasCampaignId) {
                            saveCampaignData(campaignWrapper);
                        }

                        view.onCampaignsLoaded(campaignWrapper, hasCampaignId);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // Issues the request again with the same captured token, flag and id.
                        loadCampaigns(token, hasCampaignId, campaignId);
                    }
                });

        this.subscriptions.add(subscription);
    }

    public interface SodexoClubView extends BaseCallback {

        void onCampaignsLoaded(CampaignWrapper campaignWrapper, boolean isDeeplink);

        void onCampaignCodeLoaded(CampaignWrapper campaignWrapper);
    }

    public void loadCampaignCode(final Activity activity, final String campaignId) {
        HashMap<Object, Object> params = new HashMap<>();

        params.put("command", ApiConstant.GETCAMPAIGNCODE);
        params.put("version", "1.0");
        params.put("token", userHelper.getAppToken(activity));
        // Also sends the user id. The campaign id key here is "campaingId", with a lower-case d,
        // unlike the list request.
        params.put("id", userHelper.getUserID(activity));
        params.put("campaingId", campaignId);

        view.onShowLoading();

        // Uses the same getCampaign endpoint as the list; the command value is what selects the
        // code request.
        Subscription subscription = this.apiInterface.getCampaign(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CampaignWrapper>(view) {
                    @Override
                    public void onSuccess(CampaignWrapper campaignWrapper) {
                        view.onCampaignCodeLoaded(campaignWrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadCampaignCode(activity, campaignId);
                    }
                });

        this.subscriptions.add(subscription);
    }
}
