/*
 * Requests online payment places through the inherited apiInterface and passes the response to the
 * view. The request runs on an IO thread and its result comes back on the main thread.
 */
package app.brirelix;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BrireLixPresenter extends BasePresenter {


    BrireLixView view;

    public BrireLixPresenter(BrireLixView view) {
        super(view);
        this.view = view;
    }

    public void loadPlaces(HashMap<Object, Object> map) {

        // subscribeOn keeps the network call off the main thread; observeOn brings onSuccess back
        // to it so the view can touch widgets.
        final Subscription subscription = apiInterface.getOnlinePaymentPlaces(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PlacesResponse>() {
                    @Override
                    public void onSuccess(PlacesResponse placesResponse) {
                        view.onPlacesLoaded(placesResponse);
                    }

                    // Left empty, so a not-logged-in result triggers no view callback.
                    @Override
                    public void onAppnotLogin() {
                    }
                });

        // Tracked in the inherited subscriptions collection along with the presenter's other
        // requests.
        subscriptions.add(subscription);
    }

    public interface BrireLixView extends BaseCallback {
        void onPlacesLoaded(PlacesResponse placesResponse);
    }

}
