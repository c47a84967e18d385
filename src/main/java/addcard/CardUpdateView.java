/*
 * Declares one card update call from token, identity, phone, card number and flags.
 */
package addcard;

import base.BasePresenter2;

public interface CardUpdateView extends BasePresenter2 {
    void updateCard(String token, String identityNo, String phone, Long cardNo, Boolean orderDelete, String mail);
}
