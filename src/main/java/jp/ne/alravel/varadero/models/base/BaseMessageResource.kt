/*
 * Abstract serializable key-value text resource keyed by key; copyTo overwrites another resource's
 * key and value.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseMessageResource : Serializable, PrimaryKeyed {
    abstract var key: String
    var value: String? = null

    override fun getPrimaryKey() = key

    /**
     * Throws ClassCastException for any other type.
     */
    fun copyTo(other: Any?) {
        copyTo(other as BaseMessageResource)
    }

    fun copyTo(model: BaseMessageResource) {
        model.key = key
        model.value = value
    }
}
