package app.brirelix;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class BrireLixPresenter extends BasePresenter {


    BrireLixView view;

    public BrireLixPresenter(BrireLixView view) {
        super(view);
        this.view = view;
    }

    public void loadPlaces(HashMap<Object, Object> map) {

        final Subscription subscription = apiInterface.getOnlinePaymentPlaces(map)
                .m(Schedulers.b())
                .f(v6.a_2.a())
                .k(new BaseSubscriber<PlacesResponse>() {
                    @Override
                    public void onSuccess(PlacesResponse placesResponse) {
                        view.onPlacesLoaded(placesResponse);
                    }

                    @Override
                    public void onAppnotLogin() {
                    }
                });

        subscriptions.a(subscription);
    }

    public interface BrireLixView extends BaseCallback {
        void onPlacesLoaded(PlacesResponse placesResponse);
    }

}
