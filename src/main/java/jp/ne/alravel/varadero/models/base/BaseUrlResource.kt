/*
 * Holds a key and an optional url, exposes the key as the primary key, and copies both into
 * another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

@Suppress("unused")
abstract class BaseUrlResource : Serializable, PrimaryKeyed {

    abstract var key: String
    open var url: String? = null

    open fun copyTo(o: Any) {
        copyTo(o as BaseUrlResource)
    }

    open fun copyTo(model: BaseUrlResource) {
        model.key = this.key
        model.url = this.url
    }

    /**
     * Returns key unchanged; because key is abstract, each subclass decides how it is stored.
     */
    override fun getPrimaryKey(): Any? {
        return this.key
    }
}
