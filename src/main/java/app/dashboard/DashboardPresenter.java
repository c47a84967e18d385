/*
 * Fetches three dashboard sections for the view: campaigns, ValdeTec items and nearby restaurant
 * places. Each load method builds a keyed request map, sends it through apiInterface on an IO
 * thread, receives the result on the main thread, and adds the Subscription to the subscriptions
 * collection inherited from BasePresenter. Results reach the screen through the DashboardView
 * callbacks. When a BaseSubscriber reports onAppnotLogin, each method calls itself again with the
 * same inputs.
 */
package app.dashboard;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DashboardPresenter extends BasePresenter {



    /**
     * Receives both the loading-state calls and the results, and is also handed to every
     * BaseSubscriber built here.
     */
    private DashboardView view;
    /**
     * Used only as the argument to userHelper.getAppToken when building request maps.
     */
    Activity activity;


    public DashboardPresenter(DashboardView view,Activity activity) {
        super(view);
        this.view = view;
        this.activity = activity;
    }

     /**
      * Callbacks the presenter invokes on the main thread, one per dashboard section, on top of
      * the loading and error hooks inherited from BaseCallback.
      */
     interface DashboardView extends BaseCallback {


         void showNearbyPlaces(NearbyPlacesWrapper data);

        void showValdeTec(ValdeTecWrapper data);

        void showCampaign(CampaignWrapper data);
    }



    /**
     * The token is a parameter captured by the subscriber, so the re-call from onAppnotLogin
     * resends exactly the same token instead of reading a new one from userHelper.
     */
    void loadCampaign(final String token) {

        HashMap<Object,Object> map = new HashMap<Object, Object>();
        map.put("command", ApiConstant.GETCAMPAIGN);
        map.put("version", "1.0");
        map.put("token",token);

        view.onShowLoading();
        Subscription subscription = apiInterface.getCampaign(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CampaignWrapper>(view){

                    @Override
                    public void onSuccess(CampaignWrapper data) {
                        // The data is passed to saveCampaignData before the view shows it.
                        saveCampaignData(data);
                        view.showCampaign(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadCampaign(token);
                    }

                    // Replaces the base error handling: only the loading indicator is hidden, and
                    // super.onError is not called.
                    @Override
                    public  void onError(Throwable error) {

                        view.onHideLoading();
                    }
                });

        subscriptions.add(subscription);

    }

    /**
     * Unlike loadCampaign, the token is read from userHelper at call time, so the re-call from
     * onAppnotLogin uses whatever token is stored at that moment.
     */
    void loadValdeTec() {

        HashMap<Object,Object> map = new HashMap<Object, Object>();
        map.put("command", ApiConstant.GETGOODLIFE);
        map.put("token",userHelper.getAppToken(activity));
        map.put("version", "1.0");

        view.onShowLoading();
        Subscription subscription = apiInterface.getValdeTec(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errorObservable) {
                        // One more try after a failure
                        return errorObservable.flatMap(new Func1<Throwable, Observable<?>>() {
                            private int retries = 0;

                            @Override
                            public Observable<?> call(Throwable error) {
                                if (retries++ < 1) {
                                    return Observable.just(0);
                                }
                                return Observable.error(error);
                            }
                        });
                    }
                })
                .subscribe(new BaseSubscriber<ValdeTecWrapper>(view){

                    @Override
                    public void onSuccess(ValdeTecWrapper data) {

                        saveValdeTecData(data);
                        view.showValdeTec(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadValdeTec();
                    }

                    @Override
                    public  void onError(Throwable error) {
                        super.onError(error);
                    }
                });

        subscriptions.add(subscription);

    }

    /**
     * Requests restaurantPass places within range 20 of the stored user position, starting at row
     * 0 with a limit of 3.
     */
    void loadNearbyPlaces() {
        HashMap<Object,Object> map = new HashMap<Object, Object>();
        map.put("command", ApiConstant.NEARBYPLACES);
        map.put("placeType","restaurantPass");
        // The check below casts these values to String, so userHelper's latitude and longitude
        // getters must return Strings.
        map.put("geo_x",userHelper.getLatitutude());
        map.put("geo_y",userHelper.getLongitude());
        map.put("range","20");
        map.put("firstRow",0);
        map.put("version", "1.0");
        map.put("token",userHelper.getAppToken(activity));
        map.put("limit","3");

        // No request while the location is still unknown
        if (((String) map.get("geo_x")).equals("0.0") || ((String) map.get("geo_y")).equals("0.0")) return;

        // No loading indicator is shown for this request, unlike the other two loads.
        Subscription subscription = apiInterface.getNearbyPlaces(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NearbyPlacesWrapper>(view){

                    @Override
                    public void onSuccess(NearbyPlacesWrapper data) {
                        view.showNearbyPlaces(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadNearbyPlaces();
                    }


                });

        subscriptions.add(subscription);
    }



}
