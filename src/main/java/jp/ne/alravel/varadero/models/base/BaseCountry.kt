/*
 * Country record keyed by its code; name and nameFull are optional, and copyTo overwrites all
 * three fields of a target, writing nulls over any values the target held.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseCountry : Serializable, PrimaryKeyed {
    abstract var code: String
    open var name: String? = null
    open var nameFull: String? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseCountry)
    }

    open fun copyTo(model: BaseCountry) {
        model.code = this.code
        model.name = this.name
        model.nameFull = this.nameFull
    }

    override fun getPrimaryKey(): Any? {
        return code
    }
}
