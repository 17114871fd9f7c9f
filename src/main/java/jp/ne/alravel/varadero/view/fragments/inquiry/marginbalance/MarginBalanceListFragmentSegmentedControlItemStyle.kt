/*
 * Items start at zero basis and grow with weight 2, twice a grow-1 sibling's share.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal val segmentedControlItemStyle: MutableStyle.(Context) -> Unit = {
    flexBasis = 0F
    flexGrow = 2F
}
