/*
 * Sends card-block and card-info requests built from caller-supplied parameter maps and hands each
 * reply to the CardBlockView given at construction. Each request runs on the RxJava IO scheduler
 * and its result is observed on the Android main thread. Its Subscription is added to the
 * inherited subscriptions. When BaseSubscriber reports onAppnotLogin, the same method is called
 * again with the same map.
 */
package com.brabebex.sodexo.cardoperations;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import cardinfo.CardInfoResponse;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CardBlockPresenter extends BasePresenter {
	
	interface CardBlockView extends BaseCallback {
		void onCardBlocked(GenericWrapper genericWrapper);
		void onCardInfoLoaded(CardInfoResponse cardInfoResponse);
	}
	
	CardBlockView view;
	
	public CardBlockPresenter(CardBlockView view) {
		super(view);
		this.view = view;
	}
	
	void blockCard(final HashMap<Object, Object> params) {
		Subscription subscription = apiInterface.cardBlock(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<GenericWrapper>(view) {
					@Override
					public void onSuccess(GenericWrapper genericWrapper) {
						view.onCardBlocked(genericWrapper);
					}

					@Override
					public void onAppnotLogin() {
						// Re-issues the block with the very same params map, so whatever the
						// caller put in it, token included, is sent unchanged.
						blockCard(params);
					}
				});
		subscriptions.add(subscription);
	}
	
	void getCardInfo(final HashMap<Object, Object> params) {
		Subscription subscription = apiInterface.getCardInfo(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<CardInfoResponse>(view) {
					@Override
					public void onSuccess(CardInfoResponse cardInfoResponse) {
						view.onCardInfoLoaded(cardInfoResponse);
					}

					@Override
					public void onAppnotLogin() {
						getCardInfo(params);
					}
				});
		subscriptions.add(subscription);
	}
}
