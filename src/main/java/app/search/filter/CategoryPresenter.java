/*
 * Fetches the category list from the API and passes it to a view, storing it in userHelper as
 * well. The request runs on the io scheduler and its result is delivered on the main thread. The
 * subscription is kept in the inherited subscriptions collection.
 */
package app.search.filter;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.search.CategoryWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryPresenter extends BasePresenter{

    CategoryView view;
    public CategoryPresenter(CategoryView view) {
        super(view);
        this.view = view;
    }

    public void loadCategories(Activity activity) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.GETLISTCATEGORYNEW);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");

        view.onShowLoading();
        Subscription subscription = apiInterface.getCategories(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CategoryWrapper>(view) {
                    @Override
                    public void onSuccess(CategoryWrapper categoryWrapper) {
                        // The list is stored before the view is told, so FilterFragment can later
                        // take it from userHelper instead of calling the API again.
                        userHelper.setCategoryList(categoryWrapper.getCategories());
                        view.onCategoriesLoaded(categoryWrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // When the server reports that the app is not logged in, the whole request
                        // is sent again with the same activity, including a new onShowLoading
                        // call.
                        loadCategories(activity);
                    }
                });
        subscriptions.add(subscription);


    }

    public interface CategoryView extends BaseCallback {
        void onCategoriesLoaded(CategoryWrapper response);
    }
}
