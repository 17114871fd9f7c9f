/*
 * Layout hook that merges the main menu group style into the given view group.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.view.ViewGroup
import simplex.laguna.ui.style.mergeStyleWith

val mainMenuItemsGroupLayout: (ViewGroup)->Unit = {
    it.mergeStyleWith(mainMenuItemsGroupStyle)
}
