/*
 * Nests a holder's CompositeDisposable inside another composite or a parent holder, so disposing
 * the outer one disposes it too.
 */
package simplex.laguna.ui.rx

import io.reactivex.disposables.CompositeDisposable

interface DisposeBagHolder {
    val disposable: CompositeDisposable
    fun addToComposite(compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(disposable)
    }

    fun addToParent(parent: DisposeBagHolder) {
        parent.disposable.add(disposable)
    }
}
