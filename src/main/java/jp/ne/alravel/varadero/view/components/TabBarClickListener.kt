/*
 * Turns bottom-bar tab events into navigation on the tab-bar fragment: reselecting a tab unwinds
 * the activity to its root, selecting one shows that route's fragment or modal, and neither
 * happens while navigationInProgress is set.
 */
package jp.ne.alravel.varadero.view.components

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.navigateBackToRoot
import simplex.laguna.ui.util.UiHost

class TabBarClickListener(private val ui: UiHost<Fragment>, private val fragment: VRDRTabBarFragment) :
    VRDRBottomBarUI.TabSelectionListener {

    override fun onDeselected(i: Int, item: VRDRBottomBarUI.BarItem) {
    }

    override fun onReselected(i: Int, item: VRDRBottomBarUI.BarItem) {
        if (fragment.navigationInProgress) return
        val activity = fragment.activity ?: return
        activity.navigateBackToRoot()
    }

    override fun onSelected(i: Int, item: VRDRBottomBarUI.BarItem) {
        // Taps during a switch are ignored; getOrNull drops indexes outside routes.
        if (fragment.navigationInProgress) return
        val leafRoute = fragment.routes.getOrNull(i) ?: return
        fragment.updateTabItem(leafRoute, null)
        // updateTabItem has already opened the modal, so the bar's highlight is put back on the
        // previously selected tab, which stays current.
        if (fragment.isShowModal(leafRoute)) {
            fragment.selectedIndex?.let { fragment.bottomBar.ui.selectIndex(it, true) }
            return
        }
        fragment.selectedIndex = i
    }
}
