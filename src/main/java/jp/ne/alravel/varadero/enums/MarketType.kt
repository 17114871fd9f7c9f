/*
 * Market filter choices, including an ALL entry, that only convert to and from stored strings,
 * with no htsValue code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarketType(val rawValue: String) {

  ALL("ALL"),
  TSE("TSE"),
  TSE_1ST("TSE_1ST"),
  TSE_2ND("TSE_2ND"),
  TSE_MOTHERS("TSE_MOTHERS"),
  JASDAQ("JASDAQ"),
  EMERGING("EMERGING"),
  NSE("NSE"),
  FSE("FSE"),
  SSE("SSE"),
  ETF_ETN("ETF_ETN"),
  REIT("REIT"),
  JNX("JNX"),
  T_N_F_S("T_N_F_S"),
  N_F_S("N_F_S");
  companion object: ValueConverter<MarketType> {

    /**
     * The == check against rawValue matches only a String, so any other value type gives null.
     */
    override fun fromDatabaseValue(value: Any?): MarketType? {

      return value?.let { v ->
        MarketType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarketType): String {

      return value.rawValue
    }
  }
}
