package app.network.subscribers

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The Plus API observers: each hands the reply to its caller's success method, and a failure
 * with its message to the caller's error method.
 */
open class ResponseObserver<T>(
    private val success: (T) -> Unit,
    private val failure: (Throwable, String) -> Unit
) : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: T) = success(response)
    override fun onError(e: Throwable) = failure(e, e.message ?: e.toString())
    override fun onComplete() {}
}
