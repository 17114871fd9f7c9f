/*
 * Lets the right segmented control shrink when its row lacks room.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal val segmentedControlRightShrinkStyle: MutableStyle.(Context) -> Unit = {
    flexShrink = 1F
}
