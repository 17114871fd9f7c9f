package jp.ne.alravel.varadero.view.layout.sp.search.condition

import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.rx.DisposeBagHolder

/** This holder's subscriptions end when [bag] is disposed. */
internal fun DisposeBagHolder.bindDisposable(bag: CompositeDisposable) {
    bag.add(disposable)
}
