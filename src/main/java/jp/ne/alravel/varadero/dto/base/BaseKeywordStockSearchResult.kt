/*
 * Holds one hit of a keyword stock search: the stock's name, code and market, its margin trading
 * flags, and how the keyword matched it. The class is abstract and only stores values. Its single
 * behavior is copyTo, required by Dto, which moves every field onto another instance of the same
 * base type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.SearchMarketType

/**
 * Every field is nullable and starts as null, so an instance that nothing has filled reads as no
 * value for each property rather than as zero or false.
 */
abstract class BaseKeywordStockSearchResult: Dto<BaseKeywordStockSearchResult> {
    /**
     * 銘柄名
     */
    var name: String? = null

    /**
     * 銘柄コード
     */
    var code: String? = null

    /**
     * 市場種別
     */
    var exchangeCode: SearchMarketType? = null

    /**
     * 一次市場フラグ
     */
    var isPrimaryMarket: Boolean? = null

    /**
     * 信用制度フラグ[0:制度, 1:一般, 2:発行日]
     */
    var marginSystemFlag: Int? = null

    /**
     * 信用無期限フラグ[-2:期日に権利なし, -1:権利付最終日, 0:制度信用銘柄以外, 1:権利付最終日]
     */
    var marginIndefiniteFlag: Int? = null

    /**
     * 信用空売フラグ[0:空売不可 ,1:空売可]
     */
    var marginShortFlag: Int? = null

    /**
     * 信用日計フラグ[0:日計不可　1:日計可]
     */
    var marginDayFlag: Int? = null

    /**
     * 信用プレミアムフラグ[0:銘柄なし　1:プレミアムあり　3:ﾏｰｹｯﾄﾒｲｸA　2:ﾏｰｹｯﾄﾒｲｸA以外]
     */
    var marginPremiumFlag: Int? = null

    /**
     * 検索種別[「コード」「銘柄」「カナ」の何れか。]
     */
    var matchPatternType: String? = null

    /**
     * 一致度　検索種別が「検索」の場合、漢字検索(カナ、銘柄)時と英字検索(コード)時とで検索方法、一致度の前後の関係は異なる。
     */
    var similarity: Int? = null

    /**
     * マッチワード　（銘柄、カナワード）
     */
    var matchWord: String? = null

    /**
     * マッチ位置　検索ワードが一致した場所(position)。[1以上 - マッチ]、[0:マッチしない]
     */
    var matchPosition: Int? = null

    /**
     * マッチ長さ
     */
    var matchLength: Int? = null

    /**
     * [BaseKeywordStockSearchResult]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseKeywordStockSearchResult) {
        // Assigns all fourteen fields unconditionally, so a null here clears a value the target
        // already had. The numeric flags are copied as raw Ints with no range check.
        model.name = name
        model.code = code
        model.exchangeCode = exchangeCode
        model.isPrimaryMarket = isPrimaryMarket
        model.marginSystemFlag = marginSystemFlag
        model.marginIndefiniteFlag = marginIndefiniteFlag
        model.marginShortFlag = marginShortFlag
        model.marginDayFlag = marginDayFlag
        model.marginPremiumFlag = marginPremiumFlag
        model.matchPatternType = matchPatternType
        model.similarity = similarity
        model.matchWord = matchWord
        model.matchPosition = matchPosition
        model.matchLength = matchLength
    }
}
