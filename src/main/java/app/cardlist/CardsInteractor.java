/*
 * Fetches the card list and reports to CardsCallback either the response or a failure with its
 * throwable and message.
 */
package app.cardlist;

import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse;

public interface CardsInteractor {
    void fetchSodexoCards(CardsCallback callback);

    interface CardsCallback {
        void onCardsResponse(SodexoCardListResponse response);

        void onFailure(Throwable throwable, String message);
    }
}
