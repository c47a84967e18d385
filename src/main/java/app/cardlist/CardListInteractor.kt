package app.cardlist

import app.api.ApiProvider
import app.network.subscribers.CardListObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CardListInteractor : CardsInteractor {

  /**
   * Results are delivered on the main thread. The list is the signed-in user's, so the request
   * carries the session headers.
   */
  override fun fetchSodexoCards(listener: CardsInteractor.CardsCallback) {
    ApiProvider.getLoggingApi().getSodexoCardList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CardListObserver(listener))
  }
}
