/*
 * Implements a ViewGroup callback that does nothing, leaving the given group exactly as it was.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.view.ViewGroup

internal class EmptyViewGroupBlock :
    ((ViewGroup) -> Unit) {
    override fun invoke(group: ViewGroup) {
        // Nothing to configure.
    }
}
