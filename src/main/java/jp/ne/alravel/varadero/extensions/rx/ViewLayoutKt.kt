/*
 * Runs the action only when a layout pass changes the view's height; dispose the result to stop
 * listening.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.view.View
import com.jakewharton.rxbinding2.view.layoutChangeEvents
import io.reactivex.disposables.Disposable

fun View.observeLayoutHeightChanges(action: () -> Unit): Disposable =
        layoutChangeEvents().subscribe { event ->
            if (((event.bottom() - event.top()) - (event.oldBottom() - event.oldTop())) != 0) {
                // Example: a shift from top 0, bottom 100 to top 10, bottom 110 keeps height 100,
                // so nothing runs.
                action()
            }
        }
