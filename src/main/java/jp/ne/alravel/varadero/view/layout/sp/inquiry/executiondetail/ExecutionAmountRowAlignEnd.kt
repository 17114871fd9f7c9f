/*
 * A style callback that sets a node's alignItems to flex end; the Context argument goes unused.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

internal object ExecutionAmountRowAlignEnd: Function2<MutableStyle, Context, Unit>  {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setAlignItems(YogaAlign.FLEX_END)
    }
}
