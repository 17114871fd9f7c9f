/*
 * Enumerates chart indicator kinds, each stored under a rawValue equal to its name. The companion
 * offers two lookups by rawValue that differ only in how they treat a value that matches no
 * constant.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class IndicatorType constructor(val rawValue: String) {
    /**
     * 移動平均
     */
    MA("MA"),
    /**
     * 一目均衡表
     */
    ICHIMOKU("ICHIMOKU"),
    /**
     * 売買サイン 移動平均乖離率
     */
    ENVELOPE("ENVELOPE"),
    BOLLINGER("BOLLINGER"),
    /**
     * メインインジケータとして扱うがイメージとしてサブチャート的なもの 出来高など
     */
    NON_MAIN("NON_MAIN"),
    /**
     * 方向性指数
     */
    DMI("DMI"),
    /**
     * 指数平滑移動平均収束拡散法
     */
    MACD("MACD"),
    /**
     * 相対力指数
     */
    RSI("RSI"),
    /**
     * ストキャスティクス
     */
    SLOW_STOCHASTICS("SLOW_STOCHASTICS"),
    /**
     * サイコロジカルライン
     */
    PSYCHOLOGICAL("PSYCHOLOGICAL"),
    /**
     * ヒストリカルボラティリティ
     */
    HV("HV"),
    /**
     * 出来高
     */
    VOLUME("VOLUME"),
    /**
     * 信用残
     */
    MARGIN_BALANCE("MARGIN_BALANCE"),
    /**
     * 陰線、陽線
     */
    DIFF("DIFF"),
    NON_SUB("NON_SUB"),
    UNDEFINED("UNDEFINED");


    companion object:
            ValueConverter<IndicatorType> {
        /**
         * Throws NoSuchElementException when nothing matches, for example for "SMA". Use
         * fromDatabaseValue where a null result is wanted instead.
         */
        fun fromRawValue(value: Any): IndicatorType = values().first { it.rawValue == value }
        /**
         * Runs the same scan as fromRawValue, but a miss, null or a non-String argument returns
         * null instead of throwing.
         */
        override fun fromDatabaseValue(rawValue: Any?): IndicatorType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: IndicatorType): String {
            return value.rawValue
        }
    }
}
