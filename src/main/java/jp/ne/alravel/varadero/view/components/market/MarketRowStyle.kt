package jp.ne.alravel.varadero.view.components.market

import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.style.MutableStyle

/** A row's layout defaults, restated in a row's own style: its children run left to right. */
internal fun MutableStyle.applyDefaults() {
    flexDirection = YogaFlexDirection.ROW
}
