/*
 * Carries one push notification: its type, alert id, message text, and the symbol it concerns by
 * type, code and exchange. readReceiptHasSent is the only non-null field and defaults to false, so
 * a new notification starts with no read receipt sent. copyTo carries the flag over with the rest.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.FcmNotificationType
import jp.ne.alravel.varadero.enums.SymbolType

abstract class BaseFcmNotification : Dto<BaseFcmNotification> {
    var fcmNotificationType: FcmNotificationType? = null
    var alertId: String? = null
    var readReceiptHasSent: Boolean = false
    var message: String? = null
    var symbolType: SymbolType? = null
    var symbolCode: String? = null
    var exchangeCode: String? = null

    override fun copyTo(model: BaseFcmNotification) {
        model.fcmNotificationType = this.fcmNotificationType
        model.alertId = this.alertId
        model.readReceiptHasSent = this.readReceiptHasSent
        model.message = this.message
        model.symbolType = this.symbolType
        model.symbolCode = this.symbolCode
        model.exchangeCode = this.exchangeCode
    }
}
