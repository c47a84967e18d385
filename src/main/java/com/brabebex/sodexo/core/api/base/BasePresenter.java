package com.brabebex.sodexo.core.api.base;

import com.brabebex.sodexo.SodexoApplication;
import com.brabebex.sodexo.core.api.ApiInterface;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the card API presenters: the injected API and user state, and the subscriptions that
 * onStop cancels when the screen goes away.
 */
public abstract class BasePresenter {

    @Inject
    protected ApiInterface apiInterface;

    @Inject
    protected UserHelper userHelper;

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(BaseCallback view) {
        SodexoApplication.getInstance().getNetComponent().inject(this);
    }

    public void onStop() {
        subscriptions.clear();
    }

    protected void saveValdeTecData(ValdeTecWrapper valdeTecWrapper) {
        userHelper.setValdeTec(valdeTecWrapper);
    }

    protected void saveCampaignData(CampaignWrapper campaignWrapper) {
        userHelper.setCampaign(campaignWrapper);
    }
}
