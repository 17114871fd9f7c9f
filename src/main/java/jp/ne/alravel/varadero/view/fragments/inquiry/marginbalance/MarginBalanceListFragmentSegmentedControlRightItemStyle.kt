/*
 * Right items start at zero basis and grow with weight 1, half a grow-2 sibling's share.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal val segmentedControlRightItemStyle: MutableStyle.(Context) -> Unit = {
    flexBasis = 0F
    flexGrow = 1F
}
