package com.brabebex.sodexo.core.api.base;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.SodexoApplication;
import com.brabebex.sodexo.core.api.ApiInterface;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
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

    /** Stores the list with the read marks the device keeps for its items (AppPreferences). */
    protected void saveValdeTecData(ValdeTecWrapper valdeTecWrapper) {
        if (valdeTecWrapper.getData() != null) for (ValdeTec item : valdeTecWrapper.getData())
            item.setRead(AppPreferences.getInstance(SodexoApplication.getAppContext()).getValdetecId(item.getID()));
        userHelper.setValdeTec(valdeTecWrapper);
    }

    protected void saveCampaignData(CampaignWrapper campaignWrapper) {
        if (campaignWrapper.getData() != null) for (Campaign item : campaignWrapper.getData())
            item.setRead(AppPreferences.getInstance(SodexoApplication.getAppContext()).getCampaignCount(item.getID()));
        userHelper.setCampaign(campaignWrapper);
    }
}
