/*
 * Model for individual stock details. All fields come from BaseStockDetail; the companion adds
 * only a serial version UID and a Kodein context.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseStockDetail

/**
 *
 * 株式銘柄個別情報モデル.
 *
 * 株式銘柄個別情報を扱う。
 */
class StockDetail() : BaseStockDetail() {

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
