/*
 * Requests the categories from the logging API instance, runs the call on the IO scheduler, and
 * delivers the result on the main thread to a CategoriesSubscriber built around the listener.
 */
package categories

import app.api.ApiProvider
import subscribers.CategoriesSubscriber
import com.brabebex.sodexo.plusapplication.network.core.SodexoPlusApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoriesInteractorImpl : CategoriesInteractor {
    override fun fetchCategories(listener: CategoriesInteractor.Listener) {
        val api: SodexoPlusApi = ApiProvider.getLoggingApi()!!
        api.categories
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CategoriesSubscriber(listener))
    }
}
