/*
 * Stores a drawLine string for one symbol's chart, keyed by symbol type, code, exchange code and
 * interval type together; copyTo overwrites all five fields of the target.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.SymbolType
import simplex.laguna.core.utils.PrimaryKeyed
import simplex.laguna.core.utils.Tuple4

abstract class BaseDrawLine : Serializable, PrimaryKeyed {

    abstract var code: String
    abstract var exchangeCode: String
    abstract var symbolType: SymbolType
    abstract var intervalType: IntervalType
    open var drawLine: String? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseDrawLine)
    }

    open fun copyTo(model: BaseDrawLine) {
        model.symbolType = this.symbolType
        model.code = this.code
        model.exchangeCode = this.exchangeCode
        model.intervalType = this.intervalType
        model.drawLine = this.drawLine
    }

    /**
     * Because the interval is part of the key, lines for the same symbol on two intervals are
     * separate records.
     */
    override fun getPrimaryKey(): Any {
        return Tuple4(symbolType, code, exchangeCode, intervalType)
    }
}
