/*
 * An RxJava observer that remembers only the most recent item it received and silently ignores
 * completion and errors.
 */
package simplex.laguna.core.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LatestValueObserver<T> : Observer<T>, Disposable {
    private var disposable: Disposable? = null

    var value: T? = null
        private set

    override fun dispose() {
        disposable?.dispose()
    }

    /**
     * Reports false until onSubscribe has stored a disposable.
     */
    override fun isDisposed() = disposable?.isDisposed ?: false

    override fun onComplete() {}

    override fun onError(e: Throwable) {}

    /**
     * Each emission overwrites the previous one, so value holds the last item seen.
     */
    override fun onNext(value: T & Any) {
        this.value = value
    }

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
    }
}
