/*
 * Registered-symbol row for the simple view, built on the base stock info cell; its shortcut menu
 * for a symbol uses the default placement and is anchored to the given view.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.view.View
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.stockinfo.BaseStockListInfoCell

class SimpleRegisteredSymbolCell(context: Context) : BaseStockListInfoCell<FavoriteStockCellModel>(context) {
  override fun createPopup(symbol: Symbol, anchor: View): ShortcutMenuParam {
    return ShortcutMenuParam(
      symbol,
      ShortcutMenuParam.defaultPlacement(),
      anchor
    )
  }
}
