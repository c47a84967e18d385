/*
 * Links the categories view to the interactor. attachView shows progress and starts the fetch, and
 * the listener callbacks send either the loaded list or an error message to the view and then hide
 * progress. After onDestroy sets the view to null, callbacks do nothing.
 */
package categories

import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse

class CategoriesPresenter(private var view: CategoriesView?,
                          private val interactor: CategoriesInteractor) : CategoriesPresenterContract, CategoriesInteractor.Listener {


    override fun onError(e: Throwable, errorMessage: String) {
        view?.run {
            showErrorMessage(errorMessage)
            hideProgress()
        }
    }

    override fun onCategoriesLoaded(response: CategoriesResponse) {
        view?.let {
            it.showCategories(response.data!!.categories!!)
        }
        view?.hideProgress()
    }

    override fun attachView(fragment: CategoriesFragment) {
        view?.showProgress()
        interactor.fetchCategories(this)
    }

    override fun onDestroy() {
        view = null
    }
}
