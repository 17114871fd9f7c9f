/*
 * Ties each deposit account kind to two string forms. One is rawValue, which equals the constant
 * name and is what the ValueConverter companion reads and writes. The other is htsValue, a signed
 * numeric code. The htsValue getter and fromHtsValue are mirror tables, so a new constant needs a
 * branch in both whens and a code used nowhere else.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class DepositAccType constructor(val rawValue: String) {
    ALL_EXCEPT_SO("ALL_EXCEPT_SO"),
    ALL_EXCEPT_NISA("ALL_EXCEPT_NISA"),
    ALL_EXCEPT_SO_NISA("ALL_EXCEPT_SO_NISA"),
    ALL("ALL"),
    CORPORATION_ACCOUNT("CORPORATION_ACCOUNT"),

    /**
     * 特定口座
     */
    SPECIFIC_ACCOUNT("SPECIFIC_ACCOUNT"),
    /**
     * 一般口座
     */
    GENERAL_ACCOUNT("GENERAL_ACCOUNT"),
    /**
     * 従業員持株会
     */
    STOCK_OPTION("STOCK_OPTION"),
    /**
     * 株式投資専用口座
     */
    STOCK_OPTION_LOAN("STOCK_OPTION_LOAN"),
    NISA_ACCOUNT("NISA_ACCOUNT");

    /**
     * Grouping constants take negative codes and single account kinds take zero upward; for
     * example ALL gives "-1" and SPECIFIC_ACCOUNT gives "1".
     */
    val htsValue: String
        get() = when (this) {
            ALL_EXCEPT_SO -> "-4"
            ALL_EXCEPT_NISA -> "-3"
            ALL_EXCEPT_SO_NISA -> "-2"
            ALL -> "-1"
            CORPORATION_ACCOUNT -> "0"
            SPECIFIC_ACCOUNT -> "1"
            GENERAL_ACCOUNT -> "2"
            STOCK_OPTION -> "3"
            STOCK_OPTION_LOAN -> "4"
            NISA_ACCOUNT -> "5"
        }

    companion object:
            ValueConverter<DepositAccType> {
        /**
         * Matching is on the exact string, so " 1", "01", any other unlisted code and null all
         * return null rather than a constant.
         */
        fun fromHtsValue(htsValue: String?): DepositAccType? {
            return when (htsValue) {
                "-4" -> ALL_EXCEPT_SO
                "-3" -> ALL_EXCEPT_NISA
                "-2" -> ALL_EXCEPT_SO_NISA
                "-1" -> ALL
                "0" -> CORPORATION_ACCOUNT
                "1" -> SPECIFIC_ACCOUNT
                "2" -> GENERAL_ACCOUNT
                "3" -> STOCK_OPTION
                "4" -> STOCK_OPTION_LOAN
                "5" -> NISA_ACCOUNT
                else -> null
            }
        }

        /**
         * Scans every constant and compares its rawValue with equals, so null, a non-String
         * argument or an unknown string gives null.
         */
        override fun fromDatabaseValue(rawValue: Any?): DepositAccType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: DepositAccType): String {
            return value.rawValue
        }
    }
}
