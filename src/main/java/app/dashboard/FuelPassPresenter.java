/*
 * Loads fuel-pass info and nearby places from apiInterface using parameter maps built by the
 * caller, subscribing on an IO thread and observing on the main thread. The nearby-places result
 * goes to the NearbyPlacesView, which also receives the BaseCallback hooks; fuel-pass info goes to
 * the separate FuelPassView. Every Subscription is added to the subscriptions collection inherited
 * from BasePresenter.
 */
package app.dashboard;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.nearbyplaces.FuelPassInfoWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FuelPassPresenter extends BasePresenter{

    /**
     * Despite its name, this holds the NearbyPlacesView callback, which is also passed to the base
     * presenter.
     */
    NearbyPlacesView presenter;
    /**
     * Set only by the two-argument constructor; loadFuelPassInfo calls it, so that method needs an
     * instance built with that constructor.
     */
    FuelPassView fuelPassView;

    public FuelPassPresenter(NearbyPlacesView presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    public FuelPassPresenter(NearbyPlacesView presenter, FuelPassView view) {
        super(presenter);
        this.presenter = presenter;
        this.fuelPassView = view;
    }



    public void loadFuelPassInfo(final HashMap<Object,Object> params) {

        Subscription subscription = apiInterface.getFuelPassInfo(params)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FuelPassInfoWrapper>(){

                    @Override
                    public void onSuccess(FuelPassInfoWrapper data) {
                        fuelPassView.showFuelPassInfo(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // The session is no longer valid; resending the same request cannot succeed
                    }

                });

        subscriptions.add(subscription);
    }
    /**
     * params must hold geo_x and geo_y as String values. When onAppnotLogin re-calls this method,
     * the same map and flags are reused unchanged.
     */
    public void loadNearbyPlaces(final HashMap<Object,Object> params, final boolean isCalledFromActivity, final boolean loyaltyEnabled) {
        // No request while the location is still unknown
        if (((String) params.get("geo_x")).equals("0.0") || ((String) params.get("geo_y")).equals("0.0")) return;

        // The loading indicator is shown only for calls flagged as coming from the activity.
        if (isCalledFromActivity)
            presenter.onShowLoading();

        Subscription subscription = apiInterface.getNearbyPlaces(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NearbyPlacesWrapper>>() {
                    @Override
                    public Observable<? extends NearbyPlacesWrapper> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new BaseSubscriber<NearbyPlacesWrapper>(presenter){

                    @Override
                    public void onSuccess(NearbyPlacesWrapper data) {
                        // loyaltyEnabled is not used here; it is only forwarded to the view.
                        presenter.showNearbyPlaces(data, loyaltyEnabled);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadNearbyPlaces(params, isCalledFromActivity, loyaltyEnabled);
                    }
                });

        subscriptions.add(subscription);
    }


    public interface NearbyPlacesView extends BaseCallback {

        void showNearbyPlaces(NearbyPlacesWrapper data, boolean loyaltyEnabled);

    }

    public interface FuelPassView extends BaseCallback {

        void showFuelPassInfo(FuelPassInfoWrapper data);

    }


}
