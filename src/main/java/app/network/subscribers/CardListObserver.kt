/*
 * Routes a card list reply to onCardsResponse, and a failure with its message to onFailure.
 */
package app.network.subscribers

import app.cardlist.CardsInteractor
import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse

class CardListObserver(listener: CardsInteractor.CardsCallback) :
    ResponseObserver<SodexoCardListResponse>(listener::onCardsResponse, listener::onFailure)
