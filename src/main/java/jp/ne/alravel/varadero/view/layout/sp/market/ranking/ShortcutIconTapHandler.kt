/*
 * Tap handler that reads the cell's current stock and, if one is present, dispatches a
 * listShortcutIconSelect cell event carrying that stock, the default shortcut actions and the
 * stored anchor view.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.view.View
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

/**
 * ショートカットのアイコンをタップしたときのイベントを発火する関数クラス
 */
class ShortcutIconTapHandler(

    /** ショートカットポップアップのアンカーとなるボタンのView */
    private val anchor: View,

    /** イベントに銘柄情報を渡すために銘柄のストリームを取り出すセルのビュー */
    private val cell: MarketRankingCell

) : Function1<View, Unit> {

    override fun invoke(tappedView: View) {

        // The stock is read when the tap happens, and if it has no value the tap does nothing.
        cell.stock.evaluateValue().value?.let {
            // The popup is anchored to the anchor view, not to tappedView.
            cell.dispatchAnyActionCellEvent(
                "listShortcutIconSelect",
                ShortcutMenuParam(
                    symbol = it,
                    actions = ShortcutMenuParam.defaultActions,
                    anchor = anchor
                )
            )
        }
    }
}
