/*
 * Names a market and ranking type for a ranking search and copies both onto another condition
 * object.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.RankingType

/**
 * ランキングの検索条件のDTOクラス。
 *
 */
abstract class BaseRankingSearchCondition: Dto<BaseRankingSearchCondition> {
    // 市場区分
    abstract var marketType: MarketType

    // ランキング種別
    abstract var rankingType: RankingType

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseRankingSearchCondition)
    }

    /**
     * ランキングの検索条件の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先のランキングの検索条件
     */
    override fun copyTo(model: BaseRankingSearchCondition) {
        // Both properties are abstract and non-null, so each assignment goes through the
        // subclass's setter and never passes null.
        model.marketType = marketType
        model.rankingType = rankingType
    }
}
