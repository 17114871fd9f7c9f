/*
 * A style callback that makes a Yoga node lay out its children in a horizontal row; the Context
 * argument goes unused.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.style.MutableStyle

internal object ExecutionAmountRowFlexDirection : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setFlexDirection(YogaFlexDirection.ROW)
    }
}
