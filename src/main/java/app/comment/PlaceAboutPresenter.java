/*
 * Requests a place's about details through the inherited API interface and passes the first
 * returned record to a view callback. fetchAbout runs the call on the IO scheduler, delivers the
 * result on the Android main thread and adds the subscription to the presenter's collection of
 * subscriptions. The nested view interface is what a screen implements to receive that record.
 */
package app.comment;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.nearbyplaces.PlaceAboutModel;
import com.brabebex.sodexo.core.nearbyplaces.PlaceAboutWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaceAboutPresenter extends BasePresenter {

  PlaceAboutView view;

  public PlaceAboutPresenter(PlaceAboutView view) {
    super(view);
    this.view = view;
  }

  void fetchAbout(final HashMap<Object, Object> params) {
    Subscription subscription = apiInterface.getAbout(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<PlaceAboutWrapper>() {

      @Override
      public void onSuccess(PlaceAboutWrapper data) {
        // A null or empty data list produces no callback, so the view keeps what it already shows;
        // only element 0 is passed on, even when more come back.
        if (data.getData() != null && data.getData().size() > 0) {
          view.onAboutLoaded(data.getData().get(0));
        }
      }

      @Override
      public void onAppnotLogin() {
        // The session is no longer valid; resending the same request cannot succeed
      }
    });
    // Stored with the inherited subscriptions so the request's lifetime can be ended from the
    // presenter, as the fragment's onDestroy does through onStop.
    subscriptions.add(subscription);
  }

  public interface PlaceAboutView extends BaseCallback {

    void onAboutLoaded(PlaceAboutModel about);
  }
}
