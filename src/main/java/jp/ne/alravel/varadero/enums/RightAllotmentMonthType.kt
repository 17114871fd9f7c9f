/*
 * Names the twelve months used for the interim term-end and converts each month to database text
 * through the companion ValueConverter and to an HTS request code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 中間期末月種別
 */
enum class RightAllotmentMonthType(val rawValue: String) {
    /** 1月 */
    JAN("JAN"),
    /** 2月 */
    FEB("FEB"),
    /** 3月 */
    MAR("MAR"),
    /** 4月 */
    APR("APR"),
    /** 5月 */
    MAY("MAY"),
    /** 6月 */
    JUN("JUN"),
    /** 7月 */
    JUL("JUL"),
    /** 8月 */
    AUG("AUG"),
    /** 9月 */
    SEP("SEP"),
    /** 10月 */
    OCT("OCT"),
    /** 11月 */
    NOV("NOV"),
    /** 12月 */
    DEC("DEC");

    /**
     * HTS APIリクエストで使用される文字列コード
     */
    val htsValue: String
        get() {
            // Codes are the month number without zero padding, so JAN gives "1" and OCT gives
            // "10".
            return when (this) {
                JAN -> "1"
                FEB -> "2"
                MAR -> "3"
                APR -> "4"
                MAY -> "5"
                JUN -> "6"
                JUL -> "7"
                AUG -> "8"
                SEP -> "9"
                OCT -> "10"
                NOV -> "11"
                DEC -> "12"
            }
        }

    companion object : ValueConverter<RightAllotmentMonthType> {
        /**
         * The lookup compares rawValue against the stored value, so three-letter text such as
         * "MAR" matches, but an HTS code such as "3" gives null.
         */
        override fun fromDatabaseValue(dbValue: Any?): RightAllotmentMonthType? {
            if (dbValue == null) return null
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: RightAllotmentMonthType): String {
            return value.rawValue
        }
    }
}
