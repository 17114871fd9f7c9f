/*
 * Holds a document kind code and a version, both nullable, with no key; copyTo passes both to the
 * target unchanged.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

abstract class BaseElectronicDocInfo : Serializable {

    open var documentKbn: String? = null
    open var version: String? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseElectronicDocInfo)
    }

    open fun copyTo(model: BaseElectronicDocInfo) {
        model.documentKbn = this.documentKbn
        model.version = this.version
    }
}
