/*
 * Exchange record keyed by code alone, with optional full and short names; copyTo overwrites all
 * three on a target, nulls included.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseExchange : Serializable, PrimaryKeyed {
    abstract var code: String
    open var name: String? = null
    open var nameShort: String? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseExchange)
    }

    open fun copyTo(model: BaseExchange) {
        model.code = this.code
        model.name = this.name
        model.nameShort = this.nameShort
    }

    override fun getPrimaryKey(): Any? {
        return code
    }
}
