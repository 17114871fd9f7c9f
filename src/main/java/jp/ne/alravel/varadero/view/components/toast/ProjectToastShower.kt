/*
 * Shows the toast dialog, then fades it out: after a 1 s delay a ValueAnimator runs from 1 to 0
 * over 1 s, passes each value to setContentAlpha, and dismisses the fragment when the animation
 * ends or is cancelled. The object and top-level functions only forward to the extension.
 */
package jp.ne.alravel.varadero.view.components.toast

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showProjectToast(
    toastText: String,
) {
    val fragment = ProjectToastDialogFragment()
    fragment.arguments = (bundleOf("ProjectToastDialogFragment#toastText" to toastText))
    // show commits asynchronously; the first alpha update comes only after the start delay.
    fragment.show(supportFragmentManager, "ProjectToastDialogFragment::tag")

    val animator = ValueAnimator.ofFloat(1f, 0f).apply {
        startDelay = 1000L
        duration = 1000L
        addUpdateListener {
            // animatedValue is typed Any, so the safe cast skips any value that is not a Float.
            animatedValue.let { it as? Float }?.let {
                fragment.setContentAlpha(it)
            }
        }
    }

    animator.addListener(object: Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Skips fragments that are already removed, for example by onCreate's dismiss;
            // dismissAllowingStateLoss still works after the activity has saved its state.
            if (fragment.isAdded()) {
                fragment.dismissAllowingStateLoss()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            if (fragment.isAdded()) {
                fragment.dismissAllowingStateLoss()
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })

    animator.start()
}

/**
 * The same toast for callers that pass the activity: `ProjectToastShower.showProjectToast(a, text)`.
 */
object ProjectToastShower {
    fun showProjectToast(activity: FragmentActivity, toastText: String) = activity.showProjectToast(toastText)
}

/**
 * Without this name it would compile to the same static signature as the extension,
 * (FragmentActivity, String).
 */
@JvmName("showProjectToastOn")
fun showProjectToast(activity: FragmentActivity, toastText: String) = activity.showProjectToast(toastText)

/** Shows [message] as the app's toast over [activity] (see [showProjectToast]). */
fun showToast(activity: FragmentActivity, message: String) = activity.showProjectToast(message)
