/*
 * Routes the categories reply to onCategories, and a failure with its message to
 * onCategoriesError.
 */
package app.network.subscribers

import app.contracts.RestaurantContract
import com.brabebex.sodexo.plusapplication.network.responses.CategoriesResponse

class CategoriesSubscriber(listener: RestaurantContract.CategoriesCallback) :
    ResponseObserver<CategoriesResponse>(listener::onCategories, listener::onCategoriesError)
