/*
 * Lists ex-rights kinds, pairing each with a stored rawValue equal to its name and a single-digit
 * htsValue from "0" to "9". The htsValue getter and fromHtsValue mirror each other, so changing a
 * code in one without the other breaks the round trip. The companion handles the stored form
 * through ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class ExRightsType constructor(val rawValue: String) {
    /**
     * 権利なし
     */
    NONE_VALUE("NONE_VALUE"),
    /**
     * 配当権利有
     */
    DIVIDEND("DIVIDEND"),
    /**
     * 株式併合・分割のみ
     */
    STOCK("STOCK"),
    /**
     * 株式併合・分割＋配当
     */
    STOCK_DIVIDEND("STOCK_DIVIDEND"),
    /**
     * 分割のみ
     */
    STOCK_SPLITS("STOCK_SPLITS"),
    /**
     * その他権利有
     */
    OTHER("OTHER"),
    /**
     * その他＋株式併合・分割
     */
    STOCK_OTHER("STOCK_OTHER"),
    /**
     * その他＋配当
     */
    DIVIDEND_OTHER("DIVIDEND_OTHER"),
    /**
     * その他＋株式分割併合＋配当
     */
    STOCK_DIVIDEND_OTHER("STOCK_DIVIDEND_OTHER"),
    /**
     * 預り証
     */
    DEPOSIT_CERTIFICATE("DEPOSIT_CERTIFICATE");

    /**
     * Each code matches the constant's position here; STOCK_DIVIDEND is fourth and gives "3". The
     * when is explicit, though, so reordering constants leaves codes unchanged.
     */
    val htsValue: String
        get() = when (this) {
            NONE_VALUE -> "0"
            DIVIDEND -> "1"
            STOCK -> "2"
            STOCK_DIVIDEND -> "3"
            STOCK_SPLITS -> "4"
            OTHER -> "5"
            STOCK_OTHER -> "6"
            DIVIDEND_OTHER -> "7"
            STOCK_DIVIDEND_OTHER -> "8"
            DEPOSIT_CERTIFICATE -> "9"
        }

    companion object:
            ValueConverter<ExRightsType> {
        /**
         * Anything outside "0" to "9", including null or a padded "03", yields null.
         */
        fun fromHtsValue(htsValue: String?): ExRightsType? {
            return when (htsValue) {
                "0" -> NONE_VALUE
                "1" -> DIVIDEND
                "2" -> STOCK
                "3" -> STOCK_DIVIDEND
                "4" -> STOCK_SPLITS
                "5" -> OTHER
                "6" -> STOCK_OTHER
                "7" -> DIVIDEND_OTHER
                "8" -> STOCK_DIVIDEND_OTHER
                "9" -> DEPOSIT_CERTIFICATE
                else -> null
            }
        }

        /**
         * Compares with equals against each rawValue, so a miss, null or a non-String argument
         * returns null.
         */
        override fun fromDatabaseValue(rawValue: Any?): ExRightsType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: ExRightsType): String {
            return value.rawValue
        }
    }
}
