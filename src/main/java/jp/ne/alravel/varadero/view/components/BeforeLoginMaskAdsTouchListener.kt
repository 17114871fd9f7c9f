/*
 * Returns true for every view and motion event and ignores both arguments, so its result never
 * depends on the touch.
 */
package jp.ne.alravel.varadero.view.components

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.functions.Function2

internal object BeforeLoginMaskAdsTouchListener : Function2<View, MotionEvent, Boolean> {
    override fun invoke(v: View, e: MotionEvent): Boolean {
        return true
    }
}
