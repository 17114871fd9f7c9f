/*
 * Model for margin trading balances that adds nothing to BaseStockMarginTradingBalance except a
 * companion holding the serial version UID and a late-initialised Kodein context.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseStockMarginTradingBalance

/**
 *
 * 信用取引残高モデル.
 *
 * 信用取引の残高情報モデル。
 */
class StockMarginTradingBalance() : BaseStockMarginTradingBalance() {

    companion object {

        /**
         * シリアルバージョンUID.
         */
        private const val serialVersionUID = 1L

        /**
         * DIコンテキスト.
         */
        val kodein = org.kodein.di.LateInitKodein()

    }

}
