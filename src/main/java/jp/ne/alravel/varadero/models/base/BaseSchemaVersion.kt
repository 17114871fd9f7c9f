/*
 * Models a single schema version number, which is also its primary key. copyTo transfers that
 * number to another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseSchemaVersion : Serializable, PrimaryKeyed {
    abstract var version: Int

    override fun getPrimaryKey(): Any =
        this.version

    open fun copyTo(o: Any) {
        copyTo(o as BaseSchemaVersion)
    }

    open fun copyTo(model: BaseSchemaVersion) {
        model.version = this.version
    }
}
