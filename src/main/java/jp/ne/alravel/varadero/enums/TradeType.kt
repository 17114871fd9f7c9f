/*
 * Enumerates trade kinds and converts each between three forms: the enum constant, a stored string
 * held in rawValue, and a numeric code string from htsValue. The companion reads and writes the
 * stored string as a ValueConverter. fromHtsValue turns a code back into a constant, so the
 * htsValue table and the fromHtsValue table must stay exact inverses.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 取引種別
 */
enum class TradeType(val rawValue: String) {
    /**
     * Each rawValue is spelled exactly like its constant name. Renaming one without the other
     * makes fromDatabaseValue stop matching strings that were already written with the old
     * spelling.
     */
    STOCK_SELL("STOCK_SELL"), // 現物売
    STOCK_BUY("STOCK_BUY"), // 現物買
    MARGIN_NEW_SELL_DEFINITE("MARGIN_NEW_SELL_DEFINITE"), // 信用新規売(制度信用)
    MARGIN_NEW_BUY_DEFINITE("MARGIN_NEW_BUY_DEFINITE"), // 信用新規買(制度信用)
    MARGIN_CLOSE_SELL_DEFINITE("MARGIN_CLOSE_SELL_DEFINITE"), // 信用返済売(制度信用)
    MARGIN_CLOSE_BUY_DEFINITE("MARGIN_CLOSE_BUY_DEFINITE"), // 信用返済買(制度信用)
    MARGIN_NEW_SELL_INDEFINITE("MARGIN_NEW_SELL_INDEFINITE"), // 信用新規売(一般信用)
    MARGIN_NEW_BUY_INDEFINITE("MARGIN_NEW_BUY_INDEFINITE"), // 信用新規買(一般信用)
    MARGIN_CLOSE_SELL_INDEFINITE("MARGIN_CLOSE_SELL_INDEFINITE"), // 信用返済売(一般信用)
    MARGIN_CLOSE_BUY_INDEFINITE("MARGIN_CLOSE_BUY_INDEFINITE"), // 信用返済買(一般信用)
    MARGIN_ACT_CLOSE_BUY_DEFINITE("MARGIN_ACT_CLOSE_BUY_DEFINITE"),
    MARGIN_ACT_CLOSE_SELL_DEFINITE("MARGIN_ACT_CLOSE_SELL_DEFINITE"),
    MARGIN_ACT_CLOSE_BUY_INDEFINITE("MARGIN_ACT_CLOSE_BUY_INDEFINITE"),
    MARGIN_ACT_CLOSE_SELL_INDEFINITE("MARGIN_ACT_CLOSE_SELL_INDEFINITE"),
    MARGIN_NEW_SELL_DAY("MARGIN_NEW_SELL_DAY"), // 信用新規売(日計り)
    MARGIN_NEW_BUY_DAY("MARGIN_NEW_BUY_DAY"), // 信用新規買(日計り)
    MARGIN_CLOSE_SELL_DAY("MARGIN_CLOSE_SELL_DAY"), // 信用返済売(日計り)
    MARGIN_CLOSE_BUY_DAY("MARGIN_CLOSE_BUY_DAY"), // 信用返済買(日計り)
    MARGIN_ACT_CLOSE_BUY_DAY("MARGIN_ACT_CLOSE_BUY_DAY"),
    MARGIN_ACT_CLOSE_SELL_DAY("MARGIN_ACT_CLOSE_SELL_DAY"),
    MARGIN_NEW_SELL_SHORT("MARGIN_NEW_SELL_SHORT"),
    MARGIN_NEW_BUY_SHORT("MARGIN_NEW_BUY_SHORT"),
    MARGIN_CLOSE_SELL_SHORT("MARGIN_CLOSE_SELL_SHORT"),
    MARGIN_CLOSE_BUY_SHORT("MARGIN_CLOSE_BUY_SHORT"),
    MARGIN_ACT_CLOSE_SELL_SHORT("MARGIN_ACT_CLOSE_SELL_SHORT");

    /**
     * Gives each type as a numeric code string. This when is exhaustive, so a new constant does
     * not compile until it gets a code here. fromHtsValue has an else branch and gets no such
     * check, so the reverse entry must be added by hand.
     */
    val htsValue: String
        get() = when (this) {
            STOCK_SELL -> "0"
            STOCK_BUY -> "1"
            MARGIN_NEW_SELL_DEFINITE -> "2"
            MARGIN_NEW_BUY_DEFINITE -> "3"
            MARGIN_CLOSE_SELL_DEFINITE -> "4"
            MARGIN_CLOSE_BUY_DEFINITE -> "5"
            MARGIN_NEW_SELL_INDEFINITE -> "6"
            MARGIN_NEW_BUY_INDEFINITE -> "7"
            MARGIN_CLOSE_SELL_INDEFINITE -> "8"
            MARGIN_CLOSE_BUY_INDEFINITE -> "9"
            // From 10 to 13 the BUY variant takes the lower code, unlike the SELL-first order of 2
            // to 9. For example, 10 is MARGIN_ACT_CLOSE_BUY_DEFINITE.
            MARGIN_ACT_CLOSE_BUY_DEFINITE -> "10"
            MARGIN_ACT_CLOSE_SELL_DEFINITE -> "11"
            MARGIN_ACT_CLOSE_BUY_INDEFINITE -> "12"
            MARGIN_ACT_CLOSE_SELL_INDEFINITE -> "13"
            // Codes jump from 13 to 24, and no type uses 14 through 23, so fromHtsValue returns
            // null for those codes.
            MARGIN_NEW_SELL_DAY -> "24"
            MARGIN_NEW_BUY_DAY -> "25"
            MARGIN_CLOSE_SELL_DAY -> "26"
            MARGIN_CLOSE_BUY_DAY -> "27"
            MARGIN_ACT_CLOSE_BUY_DAY -> "28"
            MARGIN_ACT_CLOSE_SELL_DAY -> "29"
            MARGIN_NEW_SELL_SHORT -> "30"
            MARGIN_NEW_BUY_SHORT -> "31"
            MARGIN_CLOSE_SELL_SHORT -> "32"
            MARGIN_CLOSE_BUY_SHORT -> "33"
            MARGIN_ACT_CLOSE_SELL_SHORT -> "34"
        }

    /**
     * The companion object is itself the converter, so TradeType can be passed wherever a
     * ValueConverter<TradeType> is expected.
     */
    companion object : ValueConverter<TradeType> {
        /**
         * Null input gives null. Otherwise the code scans every constant and compares its rawValue
         * with o. Since o is Any?, only a String equal to some rawValue can match, and any other
         * value falls through to null instead of throwing. For example, "STOCK_BUY" gives
         * STOCK_BUY but "stock_buy" gives null.
         */
        override fun fromDatabaseValue(o: Any?): TradeType? = if (o == null) null else {
            var result: TradeType? = null

            // values() builds a new array on each call. All rawValues are distinct, so at most one
            // constant can match, and the break stops at it.
            for (value in values()) {
                if (value.rawValue == o) {
                    result = value
                    break
                }
            }

            result
        }

        /**
         * Writes rawValue, the same string fromDatabaseValue looks for, so writing a value and
         * reading it back returns the same constant.
         */
        override fun toDatabaseValue(value: TradeType): String = value.rawValue

        /**
         * Inverse of htsValue, for example "28" gives MARGIN_ACT_CLOSE_BUY_DAY. Null, codes 14 to
         * 23, anything above 34 and any other string all give null, so the inferred result type is
         * TradeType?.
         */
        fun fromHtsValue(string: String?) = when (string) {
            "0" -> STOCK_SELL
            "1" -> STOCK_BUY
            "2" -> MARGIN_NEW_SELL_DEFINITE
            "3" -> MARGIN_NEW_BUY_DEFINITE
            "4" -> MARGIN_CLOSE_SELL_DEFINITE
            "5" -> MARGIN_CLOSE_BUY_DEFINITE
            "6" -> MARGIN_NEW_SELL_INDEFINITE
            "7" -> MARGIN_NEW_BUY_INDEFINITE
            "8" -> MARGIN_CLOSE_SELL_INDEFINITE
            "9" -> MARGIN_CLOSE_BUY_INDEFINITE
            "10" -> MARGIN_ACT_CLOSE_BUY_DEFINITE
            "11" -> MARGIN_ACT_CLOSE_SELL_DEFINITE
            "12" -> MARGIN_ACT_CLOSE_BUY_INDEFINITE
            "13" -> MARGIN_ACT_CLOSE_SELL_INDEFINITE
            "24" -> MARGIN_NEW_SELL_DAY
            "25" -> MARGIN_NEW_BUY_DAY
            "26" -> MARGIN_CLOSE_SELL_DAY
            "27" -> MARGIN_CLOSE_BUY_DAY
            "28" -> MARGIN_ACT_CLOSE_BUY_DAY
            "29" -> MARGIN_ACT_CLOSE_SELL_DAY
            "30" -> MARGIN_NEW_SELL_SHORT
            "31" -> MARGIN_NEW_BUY_SHORT
            "32" -> MARGIN_CLOSE_SELL_SHORT
            "33" -> MARGIN_CLOSE_BUY_SHORT
            "34" -> MARGIN_ACT_CLOSE_SELL_SHORT
            else -> null
        }
    }
}
