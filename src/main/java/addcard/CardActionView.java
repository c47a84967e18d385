package addcard;

import mvp.BaseView;

public interface CardActionView extends BaseView {
    void onCardActionDone();
}
