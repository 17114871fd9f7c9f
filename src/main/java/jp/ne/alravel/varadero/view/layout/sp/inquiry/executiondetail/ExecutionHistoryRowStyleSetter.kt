package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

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
    private val tradeDT: e_2,
    private val execMarketPrc: e_2,
    private val execNominal: e_2,
    private val correctPrcAmt: e_2,
    private val execPrc: e_2,
    private val correctCommission: e_2,
    private val darkPoolKbn: e_2,
    private val realCorrectPrcAmt: e_2,
) : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.applyRule(executionHistoryRowStyle, ctx)
        // The fixed 64 dp row height is 128 px at density 2.0.
        style.setHeight(DimensionUtils.dpToPxFloat(lgListRowContainer.context, 64F))
        // This setter gives divided rows no border, while undivided rows get BorderStyle's default
        // border.
        if (!isDivide) {
            style.setBorder(BorderStyle.Companion.default)
        }
    }
}
