/*
 * Parses a positional gateway response body into two lists of KeywordStockSearchResult records,
 * and can copy those lists to another instance. Both lists are read in sequence from one shared
 * iterator, so the second list's count is whatever value follows the last record consumed for the
 * first list. The two record layouts differ: records in the second list have no match pattern
 * value.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.KeywordStockSearchResult
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH53Response : Dto<BaseIQH53Response>, GwResponse {

    /**
     * Left at EMPTY by fillGwResponse; nothing in this class assigns it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * 銘柄一覧
     */
    var list: List<KeywordStockSearchResult>? = null

    /**
     * 銘柄一覧2
     */
    var list2: List<KeywordStockSearchResult>? = null

    /**
     * 件数とその件数分の銘柄が続く一覧を2つ順に読み込む。
     * 件数が数値でない場合は空の一覧とする。
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        with(StringParsers) {
            run {
                // For example "2" gives two records to read, while "" or "abc" gives null and the
                // list becomes empty; a negative count such as "-1" gives an empty range and so an
                // empty ArrayList.
                val size = iter.nextValueOrEmpty().toIntOrNull()
                list = if (size != null) ArrayList<KeywordStockSearchResult>().apply {
                    // リストの件数分、取得する
                    for(i in 0 until size) {
                        // The check runs only before each record, so a body shorter than the count
                        // ends the list early with the records already read.
                        if(iter.hasNext() == false) {
                            return@apply
                        }

                        // Each record in the first list consumes fourteen consecutive values in
                        // exactly this order; reordering these assignments would shift every later
                        // field and record.
                        val item = KeywordStockSearchResult().apply {
                            name                    = iter.nextValueOrEmpty().nonEmptyOrNull()  // 銘柄名称
                            code                    = iter.nextValueOrEmpty().nonEmptyOrNull()  // 銘柄コード
                            exchangeCode            = SearchMarketType.fromHtsValue(iter.nextValueOrEmpty())   // 市場区分
                            isPrimaryMarket         = iter.nextValueOrEmpty().toBooleanOr()     // 主要市場
                            marginSystemFlag        = iter.nextValueOrEmpty().parseInt()        // 制度信用
                            marginIndefiniteFlag    = iter.nextValueOrEmpty().parseInt()        // 一般信用（無期限）
                            marginShortFlag         = iter.nextValueOrEmpty().parseInt()        // 一般信用（短期）
                            marginDayFlag           = iter.nextValueOrEmpty().parseInt()        // 一般信用（日計り）
                            marginPremiumFlag       = iter.nextValueOrEmpty().parseInt()        // プレミアム
                            matchPatternType        = iter.nextValueOrEmpty().nonEmptyOrNull()  // マッチパターン
                            similarity              = iter.nextValueOrEmpty().parseInt()        // 類似度
                            matchWord               = iter.nextValueOrEmpty().nonEmptyOrNull()  // マッチ文字
                            matchPosition           = iter.nextValueOrEmpty().parseInt()        // マッチ位置
                            matchLength             = iter.nextValueOrEmpty().parseInt()        // マッチ長さ
                        }

                        add(item)
                    }
                } else emptyList()
            }

            run {
                // This count is read from the value right after the first list's last record; with
                // a body of "1", fourteen values, "1", thirteen values, each list ends up with one
                // record.
                val size = iter.nextValueOrEmpty().toIntOrNull()
                list2 = if (size != null) ArrayList<KeywordStockSearchResult>().apply {
                    for(i in 0 until size) {
                        if(iter.hasNext() == false) {
                            return@apply
                        }

                        // Records here consume thirteen values: there is no match pattern value
                        // between the premium flag and similarity, so matchPatternType keeps
                        // whatever default KeywordStockSearchResult gives it.
                        val item = KeywordStockSearchResult().apply {
                            name                    = iter.nextValueOrEmpty().nonEmptyOrNull()  // 銘柄名称
                            code                    = iter.nextValueOrEmpty().nonEmptyOrNull()  // 銘柄コード
                            exchangeCode            = SearchMarketType.fromHtsValue(iter.nextValueOrEmpty())   // 市場区分
                            isPrimaryMarket         = iter.nextValueOrEmpty().toBooleanOr()     // 主要市場
                            marginSystemFlag        = iter.nextValueOrEmpty().parseInt()        // 制度信用
                            marginIndefiniteFlag    = iter.nextValueOrEmpty().parseInt()        // 一般信用（無期限）
                            marginShortFlag         = iter.nextValueOrEmpty().parseInt()        // 一般信用（短期）
                            marginDayFlag           = iter.nextValueOrEmpty().parseInt()        // 一般信用（日計り）
                            marginPremiumFlag       = iter.nextValueOrEmpty().parseInt()        // プレミアム
                            similarity              = iter.nextValueOrEmpty().parseInt()        // 類似度
                            matchWord               = iter.nextValueOrEmpty().nonEmptyOrNull()  // マッチ文字
                            matchPosition           = iter.nextValueOrEmpty().parseInt()        // マッチ位置
                            matchLength             = iter.nextValueOrEmpty().parseInt()        // マッチ長さ
                        }

                        add(item)
                    }
                } else emptyList()
            }
        }
    }

    override fun copyTo(model: BaseIQH53Response) {
        // toList builds a new list, so later replacing or changing this instance's lists does not
        // affect the model's lists. The record objects themselves are shared, and null lists stay
        // null.
        model.list = list?.toList()
        model.list2 = list2?.toList()
    }
}
