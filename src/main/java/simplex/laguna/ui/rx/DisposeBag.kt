package simplex.laguna.ui.rx

import io.reactivex.disposables.CompositeDisposable

// A bag collecting subscriptions so they can be disposed together.
typealias DisposeBag = CompositeDisposable

// Creates bags that get disposed once their target has been garbage collected.
object DisposeBagFactory {
    /**
     * Disposal happens on a later sweep, not at collection time. If anything in the bag strongly
     * references target, it is never collected.
     */
    fun createBagFor(target: Any): CompositeDisposable {
        val bag = CompositeDisposable()
        DisposeBagCleaner.register(target, bag)
        return bag
    }
}
