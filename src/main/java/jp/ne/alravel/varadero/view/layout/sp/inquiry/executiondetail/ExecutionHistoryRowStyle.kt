/*
 * Styles one execution history row: it applies the given row rule first, then sets a fixed height,
 * and clears the border for rows that are not divided.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.none
import android.content.Context
import io.reactivex.Observable
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.util.DimensionUtils

internal class ExecutionHistoryRowStyle(private val container: YogaLayout, private val fragment: ExecutionDetailFragment, private val executionHistoryRowStyle: StyleRule, private val isDivide: Boolean, private val tradeDT: Observable<*>, private val execNominal: Observable<*>, private val execPrc: Observable<*>) : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, ctx: Context) {
        // The rule goes on first, so the height and border set after it replace whatever it
        // declares for them.
        style.applyRule(executionHistoryRowStyle, ctx)
        // 38 dp is turned into pixels with the container's context.
        val height = DimensionUtils.dpToPx(container.context, 38f)
        style.setHeight(height)
        // When isDivide is false, any border from the rule is replaced with none.
        if (!isDivide) {
            style.setBorder(BorderStyle.none())
        }
    }
}
