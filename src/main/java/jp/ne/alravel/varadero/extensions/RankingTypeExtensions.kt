/*
 * Keeps one remembered ranking type per exchange in ApplicationProperty. setRankingType picks the
 * slot from the type's own exchangeType, so getRankingType(type.exchangeType) returns the type
 * last stored for that exchange.
 */
package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.enums.RankingExchangeType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.models.ApplicationProperty

/**
 * 内部設定保存して、アプリケーションプロパティから、取引所タイプが設定されている取引タイプを取得する
 *
 * @param   rankingExchangeType 取引所指定
 */
fun ApplicationProperty.Companion.getRankingType(rankingExchangeType: RankingExchangeType): RankingType {
    return when (rankingExchangeType) {
        RankingExchangeType.JPX -> ApplicationProperty.rankingSearchConditionJPXRankingType
        RankingExchangeType.PTS -> ApplicationProperty.rankingSearchConditionPTSRankingType
    }
}

/**
 * 内部設定保存して、アプリケーションプロパティに、引数の取引タイプを所属：取引所とみなして保存する
 *
 * @param   rankingType 取引タイプ
 */
fun ApplicationProperty.Companion.setRankingType(rankingType: RankingType) {
    // Any exchangeType other than JPX is stored in the PTS slot.
    if (rankingType.exchangeType == RankingExchangeType.JPX) {
        ApplicationProperty.rankingSearchConditionJPXRankingType = rankingType
    } else {
        ApplicationProperty.rankingSearchConditionPTSRankingType = rankingType
    }
}
