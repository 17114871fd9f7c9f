/*
 * Bundles a stock symbol, the shortcut menu actions offered for it and the view that anchors the
 * menu. The actions are filtered by the requiresSignIn flag.
 */
package jp.ne.alravel.varadero.view.components

import android.view.View
import jp.ne.alravel.varadero.models.Symbol

data class ShortcutMenuParam(
        val symbol: Symbol,
        val actions: List<ShortCuteMenuActionType>,
        val anchor: View
) {
    companion object {
        /**
         * allActions, defaultActions and alternateActions each hold ORDER, STOCK_DETAIL_SUMMARY,
         * FAVORITE and ALERT in that order.
         */
        val allActions = listOf(
                ShortCuteMenuActionType.ORDER,
                ShortCuteMenuActionType.STOCK_DETAIL_SUMMARY,
                ShortCuteMenuActionType.FAVORITE,
                ShortCuteMenuActionType.ALERT
        )
        val defaultActions = listOf(
                ShortCuteMenuActionType.ORDER,
                ShortCuteMenuActionType.STOCK_DETAIL_SUMMARY,
                ShortCuteMenuActionType.FAVORITE,
                ShortCuteMenuActionType.ALERT
        )
        val alternateActions = listOf(
                ShortCuteMenuActionType.ORDER,
                ShortCuteMenuActionType.STOCK_DETAIL_SUMMARY,
                ShortCuteMenuActionType.FAVORITE,
                ShortCuteMenuActionType.ALERT
        )
    }

    /**
     * With requiresSignIn true, every action is kept; with false, ORDER and ALERT are dropped, so
     * allActions becomes STOCK_DETAIL_SUMMARY and FAVORITE. Order is kept, and an empty list gives
     * an empty result.
     */
    fun filterActions(requiresSignIn: Boolean): List<ShortCuteMenuActionType> {
        return actions.filter {
            requiresSignIn || (it != ShortCuteMenuActionType.ORDER && it != ShortCuteMenuActionType.ALERT)
        }
    }
}
