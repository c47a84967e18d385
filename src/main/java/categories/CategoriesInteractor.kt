/*
 * Contract for loading categories: the caller passes a Listener and is answered with either the
 * parsed response or the error with its message.
 */
package categories

import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse

interface CategoriesInteractor {
    fun fetchCategories(listener: Listener)

    interface Listener {
        fun onCategoriesLoaded(response: CategoriesResponse)
        fun onError(e: Throwable, errorMessage: String)
    }
}
