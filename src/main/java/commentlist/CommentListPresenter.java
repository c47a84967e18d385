/*
 * Runs the comments call on an io thread and delivers the result to the view on the main thread.
 * Each subscription is added to the inherited subscriptions collection.
 */
package commentlist;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.nearbyplaces.CommentsWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the comments of one place.
 */
public class CommentListPresenter extends BasePresenter {

    /**
     * Kept in its own field with the narrower CommentListView type, so onSuccess can call
     * onCommentsLoaded.
     */
    CommentListView view;

    public interface CommentListView extends BaseCallback {
        void onCommentsLoaded(CommentsWrapper comments);
    }

    public CommentListPresenter(CommentListView view) {
        super(view);
        this.view = view;
    }

    void fetchComments(final HashMap<Object, Object> map) {
        Subscription subscription = apiInterface.getComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommentsWrapper>(view) {
                    @Override
                    public void onSuccess(CommentsWrapper comments) {
                        view.onCommentsLoaded(comments);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // When BaseSubscriber reports that the app isn't logged in, the same map
                        // is sent again unchanged, and a new subscription is added each time.
                        fetchComments(map);
                    }
                });
        subscriptions.add(subscription);
    }
}
