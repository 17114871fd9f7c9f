/*
 * Centers a toast with zero offset and returns it for chaining.
 */
package jp.ne.alravel.varadero.extensions

import android.view.Gravity
import android.widget.Toast

fun Toast.center(): Toast {
    return this.apply { setGravity(Gravity.CENTER, 0, 0) }
}
