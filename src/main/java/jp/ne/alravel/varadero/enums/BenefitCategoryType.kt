/*
 * Lists the benefit categories and converts each between three forms: the enum entry, the rawValue
 * string kept in the database, and a numbered htsValue string. htsValue and the companion's
 * fromHtsValue are two hand-written tables that invert each other, so adding or renumbering an
 * entry means editing both. fromDatabaseValue needs no change, because it scans values().
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 優待カテゴリー
 */
@Suppress("EnumEntryName")
enum class BenefitCategoryType(val rawValue: String) {

    FOOD("FOOD"),
    MEAL_TICKET("MEAL_TICKET"),
    VOUCHERS("VOUCHERS"),
    CATALOG_GIFT("CATALOG_GIFT"),
    TRANSPORTATION_TRAVEL("TRANSPORTATION_TRAVEL"),
    LIFE("LIFE"),
    POINT_SERVICE("POINT_SERVICE"),
    BEAUTY_FASHION("BEAUTY_FASHION"),
    CULTURE_ENTERTAINMENT("CULTURE_ENTERTAINMENT"),
    SPORTS("SPORTS"),
    CHILDCARE_NURSING_MEDICAL("CHILDCARE_NURSING_MEDICAL"),
    FINANCIAL_SERVICES("FINANCIAL_SERVICES"),
    CALENDAR("CALENDAR"),
    LONG_TERM_HOLDING_BENEFITS("LONG_TERM_HOLDING_BENEFITS"),
    SOCIAL_CONTRIBUTIONS("SOCIAL_CONTRIBUTIONS");

    /**
     * HTS 値変換
     */
    val htsValue: String
        get() = when (this) {
            // Codes follow declaration order, so FOOD is "1" and SOCIAL_CONTRIBUTIONS is "15". The
            // when has no else branch, so adding an entry without a code fails to compile.
            FOOD -> "1"
            MEAL_TICKET -> "2"
            VOUCHERS -> "3"
            CATALOG_GIFT -> "4"
            TRANSPORTATION_TRAVEL -> "5"
            LIFE -> "6"
            POINT_SERVICE -> "7"
            BEAUTY_FASHION -> "8"
            CULTURE_ENTERTAINMENT -> "9"
            SPORTS -> "10"
            CHILDCARE_NURSING_MEDICAL -> "11"
            FINANCIAL_SERVICES -> "12"
            CALENDAR -> "13"
            LONG_TERM_HOLDING_BENEFITS -> "14"
            SOCIAL_CONTRIBUTIONS -> "15"
        }

    /**
     * fromHtsValue below maps codes back, so "10" gives SPORTS. Any other string, including "0",
     * "16" or null, gives null.
     */
    companion object : ValueConverter<BenefitCategoryType> {
        /**
         * Scans values() and compares with ==, so only a String equal to some rawValue matches.
         * Null, an unknown name, or a non-String value such as a number yields null.
         */
        override fun fromDatabaseValue(databaseValue: Any?): BenefitCategoryType? =
            if (databaseValue == null) null else
                BenefitCategoryType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: BenefitCategoryType): String {
            return value.rawValue
        }

        /**
         * HTS 値変換
         */
        fun fromHtsValue(htsValue: String?): BenefitCategoryType? = when (htsValue) {
            "1" -> FOOD
            "2" -> MEAL_TICKET
            "3" -> VOUCHERS
            "4" -> CATALOG_GIFT
            "5" -> TRANSPORTATION_TRAVEL
            "6" -> LIFE
            "7" -> POINT_SERVICE
            "8" -> BEAUTY_FASHION
            "9" -> CULTURE_ENTERTAINMENT
            "10" -> SPORTS
            "11" -> CHILDCARE_NURSING_MEDICAL
            "12" -> FINANCIAL_SERVICES
            "13" -> CALENDAR
            "14" -> LONG_TERM_HOLDING_BENEFITS
            "15" -> SOCIAL_CONTRIBUTIONS
            else -> null
        }
    }
}
