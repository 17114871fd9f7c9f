/*
 * Makes a coordinator's items mutually exclusive by subscribing to each item's selected stream.
 * The caller owns the returned CompositeDisposable, and disposing it ends the behaviour.
 */
package jp.ne.alravel.varadero.view.components.select

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.views.select.MultiSelectCoordinator

/**
 * Makes the check boxes behave like radio buttons: checking one item unchecks all the others.
 */
fun MultiSelectCoordinator<*>.bindCheckBoxForRadioButton(): CompositeDisposable {
    val compositeDisposable = CompositeDisposable()
    for (checkBox1 in items) {
        checkBox1.selected.distinctUntilChanged().subscribe { isChecked ->

            if (isChecked) {
                for (checkBox2 in items) {
                    if ( checkBox2 != checkBox1 ){
                        // Pushing false only reaches the no-op branch of the other subscriptions,
                        // so unchecking never cascades.
                        checkBox2.selected.onNext(false)
                    }
                }
            }
        }.addTo(compositeDisposable)
    }
    return compositeDisposable
}
