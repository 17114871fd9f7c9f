/*
 * Centers text vertically in its view with no horizontal gravity flag set.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object SearchHistoryTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.CENTER_VERTICAL
    }
}
