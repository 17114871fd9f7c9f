/*
 * Models a key/value property whose subclass-supplied key also serves as its primary key. copyTo
 * writes both the key and the value onto another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseApplicationProperty : Serializable, PrimaryKeyed {
    abstract var key: String
    override fun getPrimaryKey(): Any? =
        this.key

    open var value: String? = null

    // Untyped entry point; delegates to the typed copy.
    open fun copyTo(o: Any?) {
        copyTo(o as BaseApplicationProperty)
    }

    open fun copyTo(model: BaseApplicationProperty) {
        model.key = this.key
        model.value = this.value
    }
}
