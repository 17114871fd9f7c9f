/*
 * Packs the right segmented control's children toward the end of the main axis with Yoga FLEX_END.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal val segmentedControlRightJustifyStyle: MutableStyle.(Context) -> Unit = {
    justifyContent = YogaJustify.FLEX_END
}
