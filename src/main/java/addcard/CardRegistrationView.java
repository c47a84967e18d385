/*
 * Defines adding a card: a request is sent, and a callback gets either the response or a throwable
 * with a message.
 */
package addcard;

import app.brivovex.model.CardRegistrationRequest;

import com.brabebex.sodexo.plusapplication.network.responses.AddSodexoCardResponse;

public interface CardRegistrationView {
    void addSodexoCard(final CardRegistrationRequest request, final CardRegistrationCallback callback);

    interface CardRegistrationCallback {
        void onCardAdded(AddSodexoCardResponse response);

        void onCardAddFailed(Throwable throwable, String message);
    }
}
