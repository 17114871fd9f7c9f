/*
 * Ranking search condition that defaults to all markets and rising change ratio, with both fields
 * mutable; its companion holds a LateInitKodein whose base container must be set before any
 * lookup.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseRankingSearchCondition
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.RankingType

import org.kodein.di.LateInitKodein

/**
 * ランキング検索条件 DTO
 */
data class RankingSearchCondition(
        override var marketType: MarketType = MarketType.ALL,
        /**
         * ランキング区分のデフォルト値
         * 値上がり率
         */
        override var rankingType: RankingType = RankingType.CHANGE_RATIO_UP
) : BaseRankingSearchCondition() { // no-args constructor

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
