/*
 * Fetches the user's favorite places and hands them to a FavoritesView. loadFavorites builds the
 * request from the activity's token and user id plus the stored coordinates, then shows loading.
 * It runs the call on the io scheduler, delivers the wrapper on the Android main thread and keeps
 * the subscription in the inherited collection.
 */
package favorites;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.nearbyplaces.FavoritesPlacesWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoritesPresenter extends BasePresenter {

	FavoritesView view;

	public FavoritesPresenter(FavoritesView view) {
		super(view);
		this.view = view;
	}

	public void loadFavorites(Activity activity){
		HashMap<Object, Object> map = new HashMap<>();
		map.put("command", ApiConstant.MYFAVORITES);
		map.put("token", userHelper.getAppToken(activity));
		map.put("version","1.0");
		map.put("id", userHelper.getUserID(activity));
		map.put("geo_x", userHelper.getLatitutude());
		map.put("geo_y", userHelper.getLongitude());
		view.onShowLoading();
		Subscription subscription = apiInterface.getFavorites(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<FavoritesPlacesWrapper>(view) {

					@Override
					public void onSuccess(FavoritesPlacesWrapper response) {
						view.onFavoritesLoaded(response);
					}

					@Override
					public void onAppnotLogin() {
						// Calling loadFavorites again rebuilds the map, so the retry reads the
						// token from userHelper afresh.
						loadFavorites(activity);
					}
				});
		subscriptions.add(subscription);
	}


	public interface FavoritesView extends BaseCallback{

		void onFavoritesLoaded(FavoritesPlacesWrapper wrapper);
	}

}
