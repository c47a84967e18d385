/*
 * Binds a card-registration callback to a ResponseObserver: added-card responses go to onCardAdded
 * and failures go to onCardAddFailed.
 */
package subscribers

import addcard.CardRegistrationView
import app.network.subscribers.ResponseObserver
import com.brabebex.sodexo.plusapplication.network.responses.AddSodexoCardResponse

class CallbackSubscriber(listener: CardRegistrationView.CardRegistrationCallback) :
    ResponseObserver<AddSodexoCardResponse>(listener::onCardAdded, listener::onCardAddFailed)
