/*
 * Builds the segmented control row style: 52 dip tall, horizontal padding from the form component
 * inner spacing, with children centered on the cross axis.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Dimensions are measured with lgRow's context, not the Context passed to the style.
 */
internal fun segmentedControlStyle(lgRow: YogaLayout): MutableStyle.(Context) -> Unit = {
    height = DimensionUtils.dip(lgRow.context, 52)
    paddingHorizontal = DimensionUtils.dip(lgRow.context, FormComponentStyle.innerSpacing)
    alignItems = YogaAlign.CENTER
}
