/*
 * Styles one detail row of a benefit item. The row's top padding depends on where its detail sits
 * in item.itemDetails. Every row gets a thin bottom rule inset from the left. On the final row of
 * an item with no description, that rule is replaced by the default border.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import android.view.ViewManager
import jp.ne.alravel.varadero.dto.BenefitInfoItem
import jp.ne.alravel.varadero.dto.BenefitInfoItemDetail
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * 先頭の明細は上の余白を小さくし、説明の無い項目の最後の明細では罫線を既定のものに戻す。
 */
internal class BenefitInfoItemStyle(
        private val benefitInfoItemDetail: BenefitInfoItemDetail,
        private val yogaLayout: YogaLayout,
        private val item: BenefitInfoItem,
        private val rightAllotmentMonth: String,
        private val outer: BenefitInfoLgViewLambda,
        private val dynamicLayout: ViewManager,
        private val lastItem: BenefitInfoItem
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // Position is found by equality against the first and last entries. With null or empty
        // itemDetails both flags are false. A one-entry list makes that entry both first and last.
        val isFirst = item.itemDetails?.firstOrNull() == benefitInfoItemDetail
        val isLast = item.itemDetails?.lastOrNull() == benefitInfoItemDetail

        // The first row gets 8dp of top padding and the rest 16dp, so a three-row item pads 8, 16,
        // 16.
        style.setPaddingTop(if (isFirst) DimensionUtils.dpToPx(context, 8) else DimensionUtils.dpToPx(context, 16))
        style.setPaddingBottom(DimensionUtils.dpToPx(context, 16))
        style.setPaddingHorizontal(DimensionUtils.dpToPx(context, VNViewStyle.getMargin()))

        style.setBorder(BorderStyle.createBuilder(context).run {
            thinWidth()
            bottomEdge()
            leftInset(DimensionUtils.dpToPx(context, FormComponentStyle.innerSpacing))
            build()
        })

        // This runs after the thin rule is set, so it overrides it. An item with a description
        // keeps the thin rule on its last row.
        if (isLast && item.description.isNullOrBlank()) {
            style.setBorder(BorderStyle.getDefault())
        }
    }
}
