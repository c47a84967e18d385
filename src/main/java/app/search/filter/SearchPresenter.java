/*
 * Runs the API calls for both search screens: the option lists for SearchFragment and the paged
 * results for ResultFragment. Each fetch builds a parameter map and shows loading. It then runs
 * the call on the io scheduler, delivers the result on the main thread to a view callback, and
 * adds the subscription to subscriptions. When a subscriber reports onAppnotLogin, the fetch calls
 * itself again with the same arguments.
 */
package app.search.filter;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.nearbyplaces.FilterPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.search.CategoryWrapper;
import com.brabebex.sodexo.core.search.CityWrapper;
import com.brabebex.sodexo.core.search.DistrictWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SearchPresenter extends BasePresenter {
    /**
     * Each constructor sets one of these two fields and leaves the other null. A presenter built
     * for an OptionsView serves the three list fetches; one built for a ResultView serves
     * fetchPlaces.
     */
    private OptionsView view;
    private ResultView resultView;

    interface OptionsView extends BaseCallback {
        void onCategoriesLoaded(CategoryWrapper data);
        void onCitiesLoaded(CityWrapper data);
        void onDistrictsLoaded(DistrictWrapper data);
    }

    interface ResultView extends BaseCallback {
        void onPlacesLoaded(NearbyPlacesWrapper data);
        void onFilteredPlacesLoaded(FilterPlacesWrapper data);
    }

    public SearchPresenter(OptionsView myView) {
        super(myView);
        this.view = myView;
    }

    public SearchPresenter(ResultView myView) {
        super(myView);
        this.resultView = myView;
    }

    void fetchCategories(Activity activity) {
        // The token is read again on every call, including the retry from onAppnotLogin.
        HashMap<Object, Object> javaHashMap = new HashMap<>();
        javaHashMap.put("command", ApiConstant.GETLISTCATEGORY);
        javaHashMap.put("token", userHelper.getAppToken(activity));
        javaHashMap.put("version", "1.0");
        view.onShowLoading();

        Subscription ts = apiInterface.getCategories(javaHashMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CategoryWrapper>(view) {
                    @Override
                    public void onSuccess(CategoryWrapper data) {
                        view.onCategoriesLoaded(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        fetchCategories(activity);
                    }
                });
        subscriptions.add(ts);
    }

    void fetchCities(Activity activity) {
        HashMap<Object, Object> javaHashMap = new HashMap<>();
        javaHashMap.put("command", ApiConstant.GETLISTCITY);
        javaHashMap.put("token", userHelper.getAppToken(activity));
        javaHashMap.put("version", "1.0");
        view.onShowLoading();

        Subscription ts = apiInterface.getCityList(javaHashMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CityWrapper>(view) {
                    @Override
                    public void onSuccess(CityWrapper data) {
                        view.onCitiesLoaded(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        fetchCities(activity);
                    }
                });
        subscriptions.add(ts);
    }

    void fetchDistricts(Activity activity, String cityId) {
        HashMap<Object, Object> javaHashMap = new HashMap<>();
        javaHashMap.put("command", ApiConstant.GETLISTDISTRICT);
        javaHashMap.put("token", userHelper.getAppToken(activity));
        javaHashMap.put("version", "1.0");
        // cityId comes from SearchFragment's cityPicker, which stores it before calling.
        javaHashMap.put("cityId", cityId);
        view.onShowLoading();

        Subscription ts = apiInterface.getDistrictList(javaHashMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DistrictWrapper>(view) {
                    @Override
                    public void onSuccess(DistrictWrapper data) {
                        view.onDistrictsLoaded(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        fetchDistricts(activity, cityId);
                    }
                });
        subscriptions.add(ts);
    }

    /**
     * Changes the caller's map: firstRow is written into it, and the coordinates, once blanked,
     * stay blank, since later calls see "" rather than "0.0". command, geo_x and geo_y must hold
     * String values. Example: firstRow 20 with geo_x "0.0" and geo_y "28.9" sends firstRow "20"
     * and both coordinates empty.
     */
    void fetchPlaces(final HashMap<Object, Object> params, final int firstRow, final boolean isNewSearch) {
        params.put("firstRow", "" + firstRow);
        if (((String) params.get("geo_x")).equals("0.0") || ((String) params.get("geo_y")).equals("0.0")) {
            params.put("geo_x", "");
            params.put("geo_y", "");
        }

        // Only a new search shows loading; later pages get the placeholder row that ResultFragment
        // adds instead.
        if (isNewSearch) {
            resultView.onShowLoading();
        }

        // The command chooses the endpoint and the wrapper type, which in turn decides whether
        // ResultView gets onFilteredPlacesLoaded or onPlacesLoaded.
        if (((String) params.get("command")).equals(ApiConstant.SEARCHMERCHANTSCORE)) {
            Subscription ts = apiInterface.filter(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<FilterPlacesWrapper>(resultView) {
                        @Override
                        public void onSuccess(FilterPlacesWrapper data) {
                            resultView.onFilteredPlacesLoaded(data);
                            // Hiding follows every successful page, including load-more pages that
                            // never showed loading.
                            resultView.onHideLoading();
                        }

                        @Override
                        public void onAppnotLogin() {
                            // The retry reuses the same map, so firstRow and any blanked
                            // coordinates carry over.
                            fetchPlaces(params, firstRow, isNewSearch);
                        }
                    });
            subscriptions.add(ts);
        } else {
            Subscription ts = apiInterface.search(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<NearbyPlacesWrapper>(resultView) {
                        @Override
                        public void onSuccess(NearbyPlacesWrapper data) {
                            resultView.onPlacesLoaded(data);
                            resultView.onHideLoading();
                        }

                        @Override
                        public void onAppnotLogin() {
                            fetchPlaces(params, firstRow, isNewSearch);
                        }
                    });
            subscriptions.add(ts);
        }
    }
}
