/*
 * Wraps a lambda as a View.OnClickListener, handing it each clicked view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import android.view.View

class FunctionClickListener(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        handler(v)
    }
}
