/*
 * Wraps one optional date, clearCrossOrderAvailableDt, and copyTo passes it onto another instance,
 * null included.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.util.Date

abstract class BaseClearCrossOrderAvailableDate : Serializable {

    open var clearCrossOrderAvailableDt: Date? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseClearCrossOrderAvailableDate)
    }

    open fun copyTo(model: BaseClearCrossOrderAvailableDate) {
        model.clearCrossOrderAvailableDt = this.clearCrossOrderAvailableDt
    }
}
