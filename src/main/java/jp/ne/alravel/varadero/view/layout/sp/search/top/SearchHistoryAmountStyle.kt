/*
 * Lets the text shrink when its row runs short of space and centers it vertically, so long text
 * gives way to its siblings.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object SearchHistoryConditionStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexShrink = 1F
        style.gravity = Gravity.CENTER_VERTICAL
    }
}
