/*
 * Routes a card list reply to onSodexoCardsLoaded, and a failure with its message to
 * onDataLoadFailed.
 */
package app.network.subscribers

import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse
import home.presenter.RegionInteractor

class CardListSubscriber(listener: RegionInteractor.CardListCallback) :
    ResponseObserver<SodexoCardListResponse>(listener::onSodexoCardsLoaded, listener::onDataLoadFailed)
