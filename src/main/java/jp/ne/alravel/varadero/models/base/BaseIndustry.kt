/*
 * Industry record keyed by code only; it holds an optional name and market index code, plus two
 * integer fields, dataIndex and sortOrder, that both default to 0.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseIndustry : Serializable, PrimaryKeyed {
    abstract var code: String
    open var name: String? = null
    open var marketIndexCode: String? = null
    open var dataIndex: Int = 0
    open var sortOrder: Int = 0

    open fun copyTo(model: Any?) {
        copyTo(model as BaseIndustry)
    }

    open fun copyTo(model: BaseIndustry) {
        model.code = this.code
        model.name = this.name
        model.marketIndexCode = this.marketIndexCode
        model.dataIndex = this.dataIndex
        model.sortOrder = this.sortOrder
    }

    override fun getPrimaryKey(): Any? {
        return code
    }
}
