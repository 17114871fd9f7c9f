/*
 * Declares stateless singleton style functions for the stock detail benefit section. Each one
 * takes a MutableStyle and a Context and sets a few layout or color properties on the style,
 * converting dp sizes to pixels for that context with DimensionUtils.dpToPx. Because they keep no
 * state, one object can style any number of views. The view builder applies them through its
 * applyStyleWith helper, which wraps them in mergeStyleWith.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Sets the color through a theme attribute, so the actual color is resolved from the current theme
 * rather than fixed here.
 */
internal object BenefitInfoBackgroundStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.backgroundColorAttr = R.attr.lg_color_background
    }
}

/**
 * Sets only a fixed 16dp height, which is used for the spacer shown when there is no benefit data.
 */
internal object BenefitInfoHeightStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.height = DimensionUtils.dpToPx(ctx, 16)
    }
}

internal object BenefitInfoTitleStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.paddingTop = DimensionUtils.dpToPx(ctx, 16)
        applyStyle.paddingHorizontal = DimensionUtils.dpToPx(ctx, VNViewStyle.margin)
    }
}

/**
 * FLEX_END packs the row's children toward the end of its main axis, so the label and month value
 * sit at the far end of the row.
 */
internal object BenefitInfoDateRowStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.marginTop = DimensionUtils.dpToPx(ctx, 6)
        applyStyle.justifyContent = YogaJustify.FLEX_END
    }
}

/**
 * Uses the same values as BenefitInfoArticleValueStyle, so the requirement and category values
 * line up when both are shown.
 */
internal object BenefitInfoRequirementValueStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.marginTop = DimensionUtils.dpToPx(ctx, 6)
        applyStyle.marginLeft = DimensionUtils.dpToPx(ctx, VNViewStyle.margin)
    }
}

internal object BenefitInfoArticleValueStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.marginTop = DimensionUtils.dpToPx(ctx, 6)
        applyStyle.marginLeft = DimensionUtils.dpToPx(ctx, VNViewStyle.margin)
    }
}

internal object BenefitInfoDescriptionStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.paddingVertical = DimensionUtils.dpToPx(ctx, 16)
        applyStyle.paddingHorizontal = DimensionUtils.dpToPx(ctx, VNViewStyle.margin)
    }
}

/**
 * Sets only a color; the separator's size must come from elsewhere.
 */
internal object BenefitInfoSeparatorStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(applyStyle: MutableStyle, ctx: Context) {
        applyStyle.backgroundColorAttr = R.attr.lg_color_background_secondary
    }
}
