package jp.ne.alravel.varadero.models

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.MarketIndexDao
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.base.BaseMarketIndex
import jp.ne.alravel.varadero.service.CountryCache
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

/**
 * Identity is the triple code, exchangeCode and securityCode; the equals and hashCode overrides
 * below keep the other fields out of it.
 */
data class MarketIndex(
    override var code: String,
    override var exchangeCode: String,
    override var securityCode: String
) : BaseMarketIndex() {

    /**
     * The primary constructor runs first, then delisting and symbolType are set, so these defaults
     * apply unless given.
     */
    constructor(code: String, exchangeCode: String, securityCode: String, delisting: Boolean = false,
                symbolType: SymbolType = SymbolType.MARKET_INDEX) : this(code, exchangeCode, securityCode) {
        this.isDelisting = delisting
        this.symbolType = symbolType
    }

    val countryName: String?
        get() = this.countryCode?.let { countryCache.countryMap[it]?.name }

    /**
     * Null when there is no country code or it is not one of the eight listed.
     */
    val countryFlagDrawableRes: Int?
        get() = when {
            // marketIndexType is DOMESTIC only for "JPN", so this branch gives the same flag as
            // the "JPN" case below.
            this.marketIndexType == MarketIndexType.DOMESTIC -> R.drawable.ic_flag_country_jpn
            this.countryCode != null -> {
                when (countryCode) {
                    "JPN" -> R.drawable.ic_flag_country_jpn
                    "USA" -> R.drawable.ic_flag_country_usa
                    "DEU" -> R.drawable.ic_flag_country_deu
                    "FRA" -> R.drawable.ic_flag_country_fra
                    "CHN" -> R.drawable.ic_flag_country_chn
                    "HKG" -> R.drawable.ic_flag_country_hkg
                    "TWN" -> R.drawable.ic_flag_country_twn
                    "AUS" -> R.drawable.ic_flag_country_aus
                    else -> null
                }
            }
            else -> null
        }

    val marketIndexType: MarketIndexType
        get() = if (this.countryCode == "JPN") MarketIndexType.DOMESTIC else MarketIndexType.FOREIGN

    /**
     * Instances that differ only in delisting, symbolType or country still compare equal; keep
     * hashCode on the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketIndex) return false
        return code == other.code &&
                exchangeCode == other.exchangeCode &&
                securityCode == other.securityCode
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + exchangeCode.hashCode()
        result = 31 * result + securityCode.hashCode()
        return result
    }

    companion object {
        private const val serialVersionUID = 1L
        /**
         * Must be initialised before dao, countryCache, countryName or findOne are used.
         */
        val kodein = LateInitKodein()
        val dao: MarketIndexDao by kodein.instance()
        private val countryCache: CountryCache by kodein.instance()

        /**
         * Matches on code alone, so when several exchanges share a code only the first found is
         * returned.
         */
        fun findOne(code: String): MarketIndex? =
            dao.findFirst { where { add("code" to code) } }

        fun findOne(code: String, exchangeCode: String): MarketIndex? =
            dao.findFirst { where {
                add("code" to code)
                add("exchangeCode" to exchangeCode)
            } }
    }
}

// Market index facts under the names the market index chart screen uses.

/**
 * The code of the market index that price alerts can be set on: the Nikkei 225 entry that the
 * alert list opens its add-alert modal with (code A101F), unless a "nikkeiHeikinCode" is stored.
 */
val ApplicationProperty.Companion.tradingCode9: String
    get() = getStringValue("nikkeiHeikinCode") ?: "A101F"

/**
 * Whether the index is quoted only with a delay to a logged-out user: a domestic index is real
 * time after login and delayed before it, as the market index list shows it.
 */
val MarketIndex.isOutsideTradingHour: Boolean
    get() = isDomestic

/** Whether the index shows its last close (foreign indexes), as the market index list shows it. */
val MarketIndex.isPreviousDayClosing: Boolean
    get() = isForeign
