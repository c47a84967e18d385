/*
 * Marks a view that is told when a card action finishes.
 */
package addcard;

import base.BaseView;

public interface CardActionView extends BaseView {
    void onCardActionDone();
}
