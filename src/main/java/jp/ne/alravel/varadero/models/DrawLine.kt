/*
 * Stores chart drawing lines as a JSON string keyed by symbol type, code, exchange code and
 * interval type. The companion's find and save both go through a DrawLineDao taken from a
 * late-initialised Kodein container, which must be set up before either is called.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.DrawLineDao
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.base.BaseDrawLine
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

/**
 * 線を引きのクラス
 *
 * @property symbolType SymbolType 銘柄種類
 * @property code String           コード
 * @property exchangeCode String   市場コード
 * @property intervalType IntervalType 足種
 * @see DrawLineDao
 */
data class DrawLine (
        override var symbolType: SymbolType,
        override var code: String,
        override var exchangeCode: String,
        override var intervalType: IntervalType) : BaseDrawLine() {

    companion object {
        /**
         * シリアル化Id
         */
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
        /**
         * Resolved through kodein on first access, so reading it before kodein is initialised
         * fails.
         */
        val dao by kodein.instance<DrawLineDao>()

        fun find(symbol: Symbol, intervalType: IntervalType): DrawLine? {
            // The symbol type is passed to the DAO as its rawValue rather than as the enum.
            return dao.findDrawLine(symbol.symbolType.rawValue, symbol.code, symbol.exchangeCode, intervalType)
        }

        fun save(symbol: Symbol, intervalType: IntervalType, json: String) {
            // The key fields are copied from the symbol, and the JSON is set before upsert, so the
            // DAO receives a complete record.
            val drawLine = DrawLine(symbol.symbolType, symbol.code, symbol.exchangeCode, intervalType)
            drawLine.drawLine = json
            dao.upsert(drawLine)
        }
    }
}
