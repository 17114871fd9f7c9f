/*
 * Sets the right segmented control's font size from 22 dip, converted by DimensionUtils.dip for
 * the given context.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val segmentedControlRightFontSizeStyle: MutableStyle.(Context) -> Unit = {
    fontSize = DimensionUtils.dip(it, 22)
}
