/*
 * Fades a view's background colour from a start colour to an end colour and keeps the running
 * animator in a view tag. Both a new blink and cancelBlink read that tag to stop the animator.
 * TextView.blinkText uses the same tag, so a text blink and a background blink on one view cancel
 * each other.
 */
package simplex.laguna.ui.extensions

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import simplex.laguna.ui.R

/**
 * The default duration is 600 ms. When the blink ends or is cancelled, the background is set to
 * endColor, so it never stays partway through the fade.
 */
fun View.blink(endColor: Int, startColor: Int, duration: Long = 600, onEnd: (() -> Unit)? = null) {
    cancelBlink()
    ArgbEvaluator().let { evaluator ->
        ValueAnimator.ofFloat(1f).apply {
            this.duration = duration
            addUpdateListener {
                val amount = it.animatedValue as Float
                setBackgroundColor(evaluator.evaluate(amount, startColor, endColor) as Int)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    setBackgroundColor(endColor)
                    blinkAnimator = null
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    setBackgroundColor(endColor)
                    blinkAnimator = null
                }

                override fun onAnimationStart(animation: Animator) = Unit
            })
        }.also { blinkAnimator = it }.start()
    }
}

fun View.cancelBlink() {
    // Cancel also triggers onAnimationEnd, so the stopped blink's onEnd callback still runs.
    blinkAnimator?.cancel()
}

// the running blink animator is kept in the view's tag
var View.blinkAnimator: ValueAnimator?
    get() = getTag(R.id.lg_tag_blink_animator) as? ValueAnimator
    set(value) = setTag(R.id.lg_tag_blink_animator, value)
