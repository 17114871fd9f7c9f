/*
 * Holds a session's login data: id, password, mode, access key, account and credential. It copies
 * all six onto another BaseSession, with the untyped overload casting first.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import jp.ne.alravel.varadero.enums.ModeType
import jp.ne.alravel.varadero.models.Account

abstract class BaseSession : Serializable {
    open var loginId: String? = null

    open var loginPassword: String? = null

    open var modeType: ModeType? = null

    open var accessKey: String? = null

    open var loginAccount: Account? = null

    open var credential: String? = null

    open fun copyTo(o: Any) {
        copyTo(o as BaseSession)
    }

    open fun copyTo(model: BaseSession) {
        model.loginId = this.loginId
        model.loginPassword = this.loginPassword
        model.modeType = this.modeType
        model.accessKey = this.accessKey
        // The Account object is shared by reference with the target rather than duplicated.
        model.loginAccount = this.loginAccount
        model.credential = this.credential
    }
}
