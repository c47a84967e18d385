/*
 * Fetches a card's balance and its spending details and passes each reply, together with the
 * CardModel it was asked for, to a CardTransactionsView. Both methods build their parameters from
 * userHelper and the card and show loading. They run the request on the IO scheduler, deliver on
 * the main thread and add the Subscription to the inherited subscriptions. Handing the CardModel
 * back lets the view tell which card a late reply belongs to.
 */
package com.brabebex.sodexo.cardoperations;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.SpendingDetailWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CardTransactionsPresenter extends BasePresenter {
	
	public interface CardTransactionsView extends BaseCallback {
		void onSpendingLoaded(SpendingDetailWrapper spendingDetailWrapper, CardModel cardModel);
		void onBalanceLoaded(BalanceWrapper balanceWrapper, CardModel cardModel);
	}
	
	private CardTransactionsView view;

	public CardTransactionsPresenter(CardTransactionsView view) {
		super(view);
		this.view = view;
	}

	public void loadBalance(final Activity activity, final CardModel cardModel) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		
		params.put("command", ApiConstant.GETBALANCE);
		params.put("version", "1.0");
		params.put("token", userHelper.getAppToken(activity));
		params.put("id", userHelper.getUserID(activity));
		// cardNo and serviceId come from the card, so the reply is tied to that exact card. A
		// retry on onAppnotLogin calls loadBalance again with the same card and re-reads token and
		// id.
		params.put("cardNo", cardModel.getCARDNO());
		params.put("serviceId", cardModel.getSERVICEID());
		
		view.onShowLoading();
		
		Subscription subscription = apiInterface.getBalance(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<BalanceWrapper>(view) {
					@Override
					public void onSuccess(BalanceWrapper balanceWrapper) {
						view.onBalanceLoaded(balanceWrapper, cardModel);
					}

                    @Override
                    public void onAppnotLogin() {
                        loadBalance(activity, cardModel);
                    }
                });
		
		subscriptions.add(subscription);
	}

	public void loadSpendingDetails(final Activity activity, final CardModel cardModel, final String startDate, final String endDate, final boolean isLoyalty) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		
		params.put("command", ApiConstant.SPENDINGDETAIL);
		params.put("token", userHelper.getAppToken(activity));
		params.put("id", userHelper.getUserID(activity));
		params.put("version", "1.0");
		params.put("cardNo", cardModel.getCARDNO());
		params.put("serviceId", cardModel.getSERVICEID());
		// isTO is always sent as the string "1", and the date strings are passed through in
		// whatever format the caller used.
		params.put("isTO", "1");
		params.put("beginDate", startDate);
		params.put("endDate", endDate);
		// isLoyalty is added only when true; when it is false the key is absent from the map
		// rather than sent as "false".
		if(isLoyalty) {
			params.put("isLoyalty", "true");
		}
		view.onShowLoading();
		
		Subscription subscription = apiInterface.getSpendingDetail(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<SpendingDetailWrapper>(view){
					@Override
					public void onSuccess(SpendingDetailWrapper spendingDetailWrapper) {
						view.onSpendingLoaded(spendingDetailWrapper, cardModel);
					}

                    @Override
                    public void onAppnotLogin() {
                        // All five arguments, isLoyalty included, are carried into the retry, so
                        // it asks for the same card, range and flag.
                        loadSpendingDetails(activity, cardModel, startDate, endDate, isLoyalty);
                    }
                });
		subscriptions.add(subscription);
	}
}
