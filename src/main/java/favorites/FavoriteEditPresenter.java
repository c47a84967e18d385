/*
 * Sends add-favorite and delete-favorite requests and reports each result to a
 * FavoriteEditCallback. Each method shows loading, runs the API call on the io scheduler and
 * delivers the response on the Android main thread. It keeps the subscription in the inherited
 * subscriptions collection. The caller builds the request map, as FavoriteRequestHelper does.
 */
package favorites;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteEditPresenter extends BasePresenter {

	FavoriteEditCallback view;

	public FavoriteEditPresenter(FavoriteEditCallback view) {
		super(view);
		this.view = view;
	}

	void insert(HashMap<Object, Object> map){
		view.onShowLoading();
		Subscription subscription;
		subscription = apiInterface.addFavorite(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<GenericWrapper>(view) {

					@Override
					public void onSuccess(GenericWrapper response) {
						view.onInsertResult(response);
					}

					@Override
					public void onAppnotLogin() {
						// Resends the same map, so any token it carries is the one read when the
						// map was first built.
						insert(map);
					}
				});
		subscriptions.add(subscription);
	}

	void delete(HashMap<Object, Object> map){
		view.onShowLoading();
		Subscription subscription;
		subscription = apiInterface.deleteFavorite(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<GenericWrapper>(view) {

					@Override
					public void onSuccess(GenericWrapper response) {
						view.onDeleteResult(response);
					}

					@Override
					public void onAppnotLogin() {
						delete(map);
					}
				});
		subscriptions.add(subscription);
	}

	/**
	 * Only the results are declared here; onShowLoading comes from the inherited BaseCallback.
	 */
	public interface FavoriteEditCallback extends BaseCallback{

		void onInsertResult(GenericWrapper response);
		void onDeleteResult(GenericWrapper response);

	}
}
