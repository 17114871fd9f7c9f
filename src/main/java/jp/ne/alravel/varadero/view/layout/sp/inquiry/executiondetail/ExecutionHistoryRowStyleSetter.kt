/*
 * Styles one execution-history row container. It applies the supplied rule first, then fixes the
 * row height at 64dp, and adds the default border only when the row is not divided. The Observable
 * fields are only held by the object; invoke does not read them.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.default
import android.content.Context

import io.reactivex.Observable

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.util.DimensionUtils

internal class ExecutionHistoryRowStyleSetter constructor(
    private val lgListRowContainer: YogaLayout,
    private val fragment: ExecutionDetailFragment,
    private val executionHistoryRowStyle: StyleRule,
    private val isDivide: Boolean,
    private val tradeDT: Observable<*>,
    private val execMarketPrc: Observable<*>,
    private val execNominal: Observable<*>,
    private val correctPrcAmt: Observable<*>,
    private val execPrc: Observable<*>,
    private val correctCommission: Observable<*>,
    private val darkPoolKbn: Observable<*>,
    private val realCorrectPrcAmt: Observable<*>,
) : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, ctx: Context) {
        // Runs first, so the height and border set below are written after whatever the rule sets.
        style.applyRule(executionHistoryRowStyle, ctx)
        // Converts 64dp with the container's own context rather than ctx; at a density of 2.0 this
        // gives 128px.
        style.setHeight(DimensionUtils.dpToPxFloat(lgListRowContainer.context, 64F))
        // When isDivide is true, this setter makes no border call.
        if (!isDivide) {
            style.setBorder(BorderStyle.Companion.default)
        }
    }
}
