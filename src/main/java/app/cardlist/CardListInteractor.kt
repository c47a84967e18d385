package app.cardlist

import app.api.ApiProvider
import app.network.subscribers.CardListObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CardListInteractor : CardsInteractor {

  /**
   * Results are delivered on the main thread. Throws if the API is not initialised.
   */
  override fun fetchSodexoCards(listener: CardsInteractor.CardsCallback) {
    ApiProvider.getApi()!!.getSodexoCardList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CardListObserver(listener))
  }
}
