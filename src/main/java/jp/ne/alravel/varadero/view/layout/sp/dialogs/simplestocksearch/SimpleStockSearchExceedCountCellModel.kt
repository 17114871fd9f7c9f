/*
 * Supplies the over-limit message, formatting resource M4031 on first access of message and
 * reusing that string afterwards.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages

/**
 * 「検索実行回数超過メッセージ」セル用の ViewModel
 */
internal class SimpleStockSearchExceedCountCellModel :
    SimpleStockSearchItem() {

    /** メッセージ本文を遅延評価 */
    private val messageLazy = lazy {
        ResourceMessages.formatMessage(R.string.M4031)
    }

    /** メッセージ本文 */
    val message: String by messageLazy

    /**
     * The identifier is constant, so every instance diffs as the same list item.
     */
    override val diffIdentifier: Any
        get() = "_exceed_count_message"
}
