/*
 * Fetches picture records for a request map and flattens them into a list of picture strings for
 * the view. The API call runs on the io scheduler and results are delivered on the Android main
 * thread, so the view callback can touch widgets. Each record adds up to five entries, in the
 * order pic1 through pic5, skipping null or empty ones. The view receives exactly one callback per
 * successful response or not-logged-in result. The subscription is kept in the collection
 * inherited from the base presenter.
 */
package app.pictures;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.nearbyplaces.PlacePicture;
import com.brabebex.sodexo.core.nearbyplaces.PlacePicturesWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicturesPresenter extends BasePresenter {

    PicturesView view;

    public interface PicturesView extends BaseCallback {
        void onPicturesLoaded(ArrayList<String> pictures);
    }

    public PicturesPresenter(PicturesView view) {
        super(view);
        this.view = view;
    }

    /**
     * PicturesFragment supplies the map with command, token, version and content id.
     */
    void fetchPictures(HashMap<Object, Object> map) {

        Subscription subscription =
                apiInterface.getPictures(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<PlacePicturesWrapper>() {
                            @Override
                            public void onSuccess(PlacePicturesWrapper placePicturesWrapper) {
                                ArrayList<String> pictures = new ArrayList<>();
                                // A null or empty record list still produces a callback with an
                                // empty list, so the view can show its empty state.
                                if (placePicturesWrapper.getPictures() != null && placePicturesWrapper.getPictures().size() > 0) {
                                    for (int i = 0; i < placePicturesWrapper.getPictures().size(); i++) {
                                        PlacePicture placePicture = placePicturesWrapper.getPictures().get(i);
                                        // Example: a record with pic1 "a", pic2 null, pic3 "" and
                                        // pic4 "b" adds "a" and then "b".
                                        if (placePicture.getPic1() != null && placePicture.getPic1().length() > 0) {
                                            pictures.add(placePicture.getPic1());
                                        }
                                        if (placePicture.getPic2() != null && placePicture.getPic2().length() > 0) {
                                            pictures.add(placePicture.getPic2());
                                        }
                                        if (placePicture.getPic3() != null && placePicture.getPic3().length() > 0) {
                                            pictures.add(placePicture.getPic3());
                                        }
                                        if (placePicture.getPic4() != null && placePicture.getPic4().length() > 0) {
                                            pictures.add(placePicture.getPic4());
                                        }
                                        if (placePicture.getPic5() != null && placePicture.getPic5().length() > 0) {
                                            pictures.add(placePicture.getPic5());
                                        }
                                    }
                                    view.onPicturesLoaded(pictures);
                                } else {
                                    view.onPicturesLoaded(pictures);
                                }
                            }

                            @Override
                            public void onAppnotLogin() {
                                // The session is no longer valid; resending the same request cannot succeed
                                view.onPicturesLoaded(new ArrayList<>());
                            }
                        });
        subscriptions.add(subscription);
    }
}
