package simplex.laguna.ui.rx

import io.reactivex.disposables.CompositeDisposable

interface DisposeBagHolder {
    fun getDisposable(): CompositeDisposable
    /**
     * Disposing compositeDisposable then also disposes this holder's bag.
     */
    fun addToComposite(compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(getDisposable())
    }

    fun addToParent(parent: DisposeBagHolder) {
        parent.getDisposable().add(getDisposable())
    }
}
