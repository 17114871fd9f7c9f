/*
 * Converts a ranking category between the enum constant and its database string. Unlike most of
 * the enums above, it has no HTS code and no way to convert one.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * rawValue always equals the constant name. Renaming a constant changes the stored string, so
 * fromDatabaseValue would then return null for rows saved under the old name.
 */
enum class RankingType(val rawValue: String) {
    CHANGE_RATIO_UP("CHANGE_RATIO_UP"), // 価格上昇率
    CHANGE_RATIO_DOWN("CHANGE_RATIO_DOWN"), // 価格下落率
    STOP_HIGH("STOP_HIGH"), // ストップ高
    STOP_LOW("STOP_LOW"), // ストップ安
    NEW_HIGH("NEW_HIGH"), // 年初来高値更新銘柄数
    NEW_LOW("NEW_LOW"), // 年初来安値更新銘柄数
    SPECIAL_BUY("SPECIAL_BUY"), // 特別買気配
    SPECIAL_SELL("SPECIAL_SELL"), // 特別売気配
    VOLUME_UP("VOLUME_UP"), // 出来高増加
    TRADING_AMOUNT_UP("TRADING_AMOUNT_UP"), // 売買代金上昇
    MARGIN_SELL_UP("MARGIN_SELL_UP"), // 信用売残増加
    MARGIN_SELL_DOWN("MARGIN_SELL_DOWN"), // 信用売残減少
    MARGIN_BUY_UP("MARGIN_BUY_UP"), // 信用買残増加
    MARGIN_BUY_DOWN("MARGIN_BUY_DOWN"), // 信用買残減少
    MARGIN_RATIO_UP("MARGIN_RATIO_UP"), // 信用売残買残倍率上昇
    MARGIN_RATIO_DOWN("MARGIN_RATIO_DOWN"), // 信用売残買残倍率下落
    PTS_CHANGE_RATIO_UP("PTS_CHANGE_RATIO_UP"), // PTS終値比率上昇率
    PTS_CHANGE_RATIO_DOWN("PTS_CHANGE_RATIO_DOWN"), // PTS終値比率下落率
    PTS_TRADING_AMOUNT_UP("PTS_TRADING_AMOUNT_UP"), // PTS売買代金上昇
    PTS_TRADING_AMOUNT_UP_DAYTIME("PTS_TRADING_AMOUNT_UP_DAYTIME"), // PTS昼間売買代金上昇
    PTS_TRADING_AMOUNT_UP_NIGHTTIME("PTS_TRADING_AMOUNT_UP_NIGHTTIME"); // PTS夜間売買代金上昇

    companion object: ValueConverter<RankingType> {
        /**
         * Each call scans all constants in turn; a miss, null, or an argument that is not a String
         * yields null.
         */
        override fun fromDatabaseValue(value: Any?): RankingType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        override fun toDatabaseValue(value: RankingType): String = value.rawValue
    }
}
