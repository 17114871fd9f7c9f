/*
 * Abstract serializable notification record keyed by msgNo, carrying a title, display-start text,
 * classification strings, tab type and read flag; copyTo overwrites all seven fields on another
 * instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseNotification : Serializable, PrimaryKeyed {
    abstract var msgNo: String
    var msgTitle: String? = null
    var dispStartDtTm: String? = null
    var displayKbn: String? = null
    var contentKbn: String? = null
    var tabType: String? = null
    var isRead: Boolean = false

    override fun getPrimaryKey() = msgNo

    fun copyTo(other: Any?) {
        copyTo(other as BaseNotification)
    }

    /**
     * Open so subclasses can copy extra fields, and the Any? overload calls this virtually, so any
     * override runs from there too.
     */
    open fun copyTo(model: BaseNotification) {
        model.msgNo = msgNo
        model.msgTitle = msgTitle
        model.dispStartDtTm = dispStartDtTm
        model.displayKbn = displayKbn
        model.contentKbn = contentKbn
        model.tabType = tabType
        model.isRead = isRead
    }
}
