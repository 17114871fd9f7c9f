/*
 * Ties a view's height to one key of a ToggleStateStore. Value-updated events and the stored
 * initial state snap the height to maxHeight or 0, while toggled events animate height and alpha,
 * or snap both when animate is false. Every subscription goes into one CompositeDisposable that is
 * returned, so the caller must dispose it to stop listening.
 */
package jp.ne.alravel.varadero.view.components

import android.animation.ValueAnimator
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyHeightFloat

fun View.addAccordionAnimation(vm: ToggleStateStore, key: String, maxHeight: Int, duration: Long = 250L, animate: Boolean = true): Disposable {
    val vmd = CompositeDisposable()
    vm.events.filter { it is ToggleStateStore.Event.ValueUpdatedEvent && it.key == key }
        .subscribe { event ->
            applyHeight(if (event.value) maxHeight else 0)
        }
        .addTo(vmd)

    // Set initial State
    vm.getState(key)?.apply { applyHeight(if (this) maxHeight else 0) }

    // Shared across toggle events so that a new toggle can read and cancel the previous animation
    // while it is still running.
    var runningAnimator: ValueAnimator? = null

    vm.events.filter { it is ToggleStateStore.Event.ToggledEvent && it.key == key }
        .subscribe { event ->
            if (animate) {

                // Reverses from where the old animation stopped: if it was at 0.3, it is cancelled
                // and the new one runs from 0.7 to 1 over 0.3 of the duration, which is 75 ms at
                // the default 250.
                val startFraction: Float = if (runningAnimator?.isRunning == true || runningAnimator?.isStarted == true) {
                    (runningAnimator?.animatedValue as Float).apply {
                        runningAnimator?.cancel()
                    }
                } else 1f

                runningAnimator = ValueAnimator.ofFloat(1f - startFraction, 1f).apply {
                    setDuration((duration * startFraction).toLong())
                    addUpdateListener { animation ->
                        val ratio = animation.animatedValue as Float
                        val p = ratio * maxHeight
                        val dp = if (!event.value) (maxHeight - p) else p
                        this@addAccordionAnimation.alpha = if (!event.value) 1 - ratio else ratio
                        this@addAccordionAnimation.applyHeightFloat(dp)
                        this@addAccordionAnimation.parent?.requestLayout()
                    }
                    start()
                }
            } else {
                alpha = if (!event.value) 0f else 1f
                applyHeight(if (event.value) maxHeight else 0)
                parent?.requestLayout()
            }
        }.addTo(vmd)
    return vmd
}
