/*
 * The login screen's view, which also receives the user's card list response.
 */
package login;

import base.BaseView;

import com.brabebex.sodexo.plusapplication.network.responses.SodexoCardListResponse;

public interface LoginView extends BaseView {
    void onCardsLoaded(SodexoCardListResponse cards);
}
