/*
 * Represents a currency pair by its code and exchange code, maps that code to a flag drawable for
 * display, and looks pairs up through a DAO. The companion's kodein must be initialised before dao
 * or findOne is first used, because dao is resolved from it on demand.
 */
package jp.ne.alravel.varadero.models

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import jp.ne.alravel.varadero.models.base.BaseForeignExchange
import org.kodein.di.generic.instance

data class ForeignExchange(
    override var code: String,
    override var exchangeCode: String
) : BaseForeignExchange() {

    val countryFlagDrawableRes: Int?
        get() {
            // Matches the whole pair code exactly, so "USDJPY" gets its flag, while any code not
            // listed here, including one in other casing, gets null.
            return when (this.code) {
                "AUDJPY" -> R.drawable.ic_flag_fx_aud_jpy
                "AUDUSD" -> R.drawable.ic_flag_fx_aud_usd
                "CADJPY" -> R.drawable.ic_flag_fx_cad_jpy
                "CHFJPY" -> R.drawable.ic_flag_fx_chf_jpy
                "EURJPY" -> R.drawable.ic_flag_fx_eur_jpy
                "EURUSD" -> R.drawable.ic_flag_fx_eur_usd
                "GBPJPY" -> R.drawable.ic_flag_fx_gbp_jpy
                "GBPUSD" -> R.drawable.ic_flag_fx_gbp_usd
                "NZDJPY" -> R.drawable.ic_flag_fx_nzd_jpy
                "USDJPY" -> R.drawable.ic_flag_fx_usd_jpy
                "ZARJPY" -> R.drawable.ic_flag_fx_zar_jpy

                "MXNJPY" -> R.drawable.ic_flag_fx_mxn_jpy
                "TRYJPY" -> R.drawable.ic_flag_fx_try_jpy
                else -> null
            }
        }

    companion object {
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val dao: ForeignExchangeDao by kodein.instance()

        fun findOne(code: String): ForeignExchange? {
            // Queries for a stored row whose code column equals the given code.
            return this.dao.findFirst {
                where {
                    add("code" to code)
                }
            }
        }
    }
}
