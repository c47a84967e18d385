/*
 * Sends the comment parameter map through the addComment API call and reports success to the
 * fragment through CommentView.
 */
package app.comment;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter {
    CommentView view;

    public CommentPresenter(CommentView view) {
        super(view);
        this.view = view;
    }

    void submitComment(HashMap<Object, Object> params) {
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // onCommentAdded can update views directly.
        Subscription subscription = apiInterface
                .addComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>(view) {
                    @Override
                    public void onSuccess(GenericWrapper response) {
                        CommentPresenter.this.view.onCommentAdded(response);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // When the base subscriber reports the app is not logged in, the same
                        // parameter map is submitted again.
                        CommentPresenter.this.submitComment(params);
                    }
                });
        // The subscription is kept in the base presenter's subscriptions collection.
        subscriptions.add(subscription);
    }

    interface CommentView extends BaseCallback {

        void onCommentAdded(GenericWrapper response);
    }
}
