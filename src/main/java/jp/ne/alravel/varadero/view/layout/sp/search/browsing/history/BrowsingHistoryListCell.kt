package jp.ne.alravel.varadero.view.layout.sp.search.browsing.history

import android.content.Context
import jp.ne.alravel.varadero.view.components.stockinfo.BaseStockListInfoCell

/**
 * 閲覧履歴の一覧セル
 */
internal class BrowsingHistoryListCell(context: Context) : BaseStockListInfoCell<BrowsingHistoryCellModel>(context)
