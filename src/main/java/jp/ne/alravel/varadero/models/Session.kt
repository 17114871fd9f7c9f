/*
 * Holds one login session's state (session type, credential and account) and runs the gateway
 * calls that move it between states: anonymous login, user login, forced password or trade PIN
 * change, and logout. The companion object builds new Session instances, runs their login call and
 * stores the result in the shared LoginSessionHolder, whose session currentSession returns. Its
 * collaborators come from a LateInitKodein container, which must be set before any companion
 * member or login method is used. Each login path here ends in PENDING_USER_AUTHENTICATED, not
 * USER_AUTHENTICATED, so isLogin stays false after these methods.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IA002Request
import jp.ne.alravel.varadero.dto.IA002Response
import jp.ne.alravel.varadero.dto.IAH01Request
import jp.ne.alravel.varadero.dto.IAH01Response
import jp.ne.alravel.varadero.dto.IAH08Request
import jp.ne.alravel.varadero.dto.IAH08Response
import jp.ne.alravel.varadero.dto.IAH09Request
import jp.ne.alravel.varadero.dto.IAH09Response
import jp.ne.alravel.varadero.dto.IAH10Request
import jp.ne.alravel.varadero.dto.IAH10Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.base.BaseSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.coroutine.launchInMainScope

class Session : BaseSession() {
    /**
     * States a session passes through; isAnyLogin and isLogin are derived from the current value.
     */
    enum class SessionType {
        /**
         * 未認証
         */
        NOT_AUTHENTICATED,

        /**
         * 匿名認証済み
         */
        ANONYMOUS_AUTHENTICATED,

        /**
         * ユーザー認証待ち
         */
        PENDING_USER_AUTHENTICATED,

        /**
         * ユーザー認証済み
         */
        USER_AUTHENTICATED,
    }

    /**
     * セッションタイプ
     */
    var sessionType = SessionType.NOT_AUTHENTICATED

    /**
     * 匿名ログイン
     *
     * @param screenId 画面ID
     */
    suspend fun doAnonymousLogin(screenId: ScreenId) {
        // The call runs on the main dispatcher, and the session fields below are also written
        // there.
        withContext(Dispatchers.Main) {
            // Anonymous login sends only the device UUID taken from loginInfo.
            val request = IAH08Request().apply {
                uuID = loginInfo.uuid
            }
            val parser: () -> IAH08Response = { IAH08Response() }
            val response: IAH08Response = gwHttpDao.send(screenId, request, parser, false)
            // 自身のセッション情報が設定される
            // アカウント情報は無いので改めて設定
            loginAccount = null
            // A null session id is a system error. An empty id is accepted but leaves the session
            // NOT_AUTHENTICATED. Any non-empty id makes it ANONYMOUS_AUTHENTICATED.
            val sessionId = response.commonData.sessionId
            if (sessionId == null) {
                throw VaraderoException.SystemException()
            } else {
                credential = sessionId
                if (credential.isNullOrEmpty()) {
                    sessionType = SessionType.NOT_AUTHENTICATED
                } else {
                    sessionType = SessionType.ANONYMOUS_AUTHENTICATED
                }
            }
        }
    }

    /**
     * 強制パスワード変更
     * @param id 画面ID
     * @param newPasswd1 パスワード(1)
     * @param newPasswd2 パスワード(2)
     */
    suspend fun doForceChangePassword(id: ScreenId, newPasswd1: String, newPasswd2: String) {
        // Both new-password entries go to the server together with the device fields from
        // loginInfo. On success the response's account and session id replace this session's
        // values.
        val request = IAH09Request().apply {
            this.newPasswd1 = newPasswd1
            this.newPasswd2 = newPasswd2
            appKbn = loginInfo.appKbn
            deviceType = loginInfo.deviceType
            deviceToken = loginInfo.deviceToken
            universalLinks = loginInfo.universalLinks
            uuID = loginInfo.uuid
        }
        val response = gwHttpDao.send(id, request, { IAH09Response() })
        val sessionId = response.commonData.sessionId
        // Unlike doAnonymousLogin, both null and empty session ids throw here. In that case the
        // account, credential and type are left unchanged.
        if (sessionId.isNullOrEmpty()) {
            throw VaraderoException.SystemException()
        } else {
            loginAccount = response.account;
            credential = response.commonData.sessionId;
            sessionType = SessionType.PENDING_USER_AUTHENTICATED
        }
    }

    /**
     * 強制トレードPIN変更
     * @param id 画面ID
     * @param oldTradePin 古いトレードPIN
     * @param newPasswd1 新しいトレードPIN(1)
     * @param newPasswd2 新しいトレードPIN(2)
     */
    suspend fun doForceChangeTradePin(
        id: ScreenId,
        oldTradePin: String,
        newPasswd1: String,
        newPasswd2: String
    ) {
        // This method builds the same request shape as doForceChangePassword, plus the old PIN. It
        // updates the session the same way on success.
        val request = IAH10Request().apply {
            this.oldPinNo = oldTradePin
            this.newPinNo1 = newPasswd1
            this.newPinNo2 = newPasswd2
            appKbn = loginInfo.appKbn
            deviceType = loginInfo.deviceType
            deviceToken = loginInfo.deviceToken
            universalLinks = loginInfo.universalLinks
            uuID = loginInfo.uuid
        }
        val response = gwHttpDao.send(id, request, { IAH10Response() })
        val sessionId = response.commonData.sessionId
        if (sessionId.isNullOrEmpty()) {
            throw VaraderoException.SystemException()
        } else {
            loginAccount = response.account
            credential = response.commonData.sessionId
            sessionType = SessionType.PENDING_USER_AUTHENTICATED
        }
    }

    /**
     * ログイン
     *
     * @param screenId 画面ID
     */
    private suspend fun doLogin(screenId: ScreenId) {
        // The request reads loginId and loginPassword, which create sets on the instance before
        // calling this method.
        withContext(Dispatchers.Main) {
            val request = IAH01Request().apply {
                loginID = loginId
                passwd = loginPassword
                appKbn = loginInfo.appKbn
                deviceType = loginInfo.deviceType
                deviceToken = loginInfo.deviceToken
                universalLinks = loginInfo.universalLinks
                uuID = loginInfo.uuid
            }
            val parser: () -> IAH01Response = { IAH01Response() }
            val response: IAH01Response
            // An expired password or trade PIN still returns a session id. The session stores that
            // id, becomes pending and registers itself in the holder, then rethrows. The caller
            // sees the failure while the holder keeps this session.
            try {
                response = gwHttpDao.send(screenId, request, parser, false)
            } catch (e: VaraderoException.PasswordExpiredException) {
                // パスワード有効期限切れエラーでも、セッションIDはセットする
                credential = e.sessionId
                sessionType = SessionType.PENDING_USER_AUTHENTICATED
                // 唯一の未認証セッションをここで残す
                loginSessionHolder.session = this@Session
                throw e
            } catch (e: VaraderoException.TradePinExpiredException) {
                // トレード PIN有効期限切れエラーでも、セッションIDはセットする
                credential = e.sessionId
                sessionType = SessionType.PENDING_USER_AUTHENTICATED
                // 唯一の未認証セッションをここで残す
                loginSessionHolder.session = this@Session
                throw e
            }
            // 自身のセッション情報が設定される
            val sessionId = response.commonData.sessionId
            // On a normal response an empty or null session id is still treated as a system error.
            if (sessionId.isNullOrEmpty()) {
                throw VaraderoException.SystemException()
            } else {
                loginAccount = response.account
                credential = response.commonData.sessionId
                sessionType = SessionType.PENDING_USER_AUTHENTICATED
            }
        }
    }

    /**
     * 割込情報情報有無取得
     */
    val hasInterceptionInfo: Boolean
        get() = loginAccount != null && (
                loginAccount?.electronicDocInfoList?.run { this.size > 0 } ?: false ||
                        loginAccount?.deficiencyInfoList?.run { this.size > 0 } ?: false ||
                        loginAccount?.optionLimitDt != null
                )

    /**
     * True only for ANONYMOUS_AUTHENTICATED or USER_AUTHENTICATED. A pending session counts as not
     * logged in.
     */
    val isAnyLogin: Boolean
        get() = when (sessionType) {
            SessionType.ANONYMOUS_AUTHENTICATED -> true
            SessionType.USER_AUTHENTICATED -> true
            else -> false
        }

    /**
     * ログインしているか否か
     *
     * @return ログインしているか否か
     */
    val isLogin: Boolean
        get() = sessionType == SessionType.USER_AUTHENTICATED

    /**
     * ログアウト
     */
    fun logout(screenId: ScreenId) {
        // For a session with no account, such as an anonymous one, both codes are sent as null.
        val request = IA002Request().apply {
            accountCD = loginAccount?.accountCD
            branchCD = loginAccount?.branchCD
        }
        // The logout request runs in the background with its errors caught. The holder is cleared
        // at once without waiting, so the local session ends even if the request fails.
        launchInMainScope(catchErrors = true) {
            // 結果は問わないので何もしない
            gwHttpDao.send<IA002Response>(screenId, request, { IA002Response() })
        }
        loginSessionHolder.clear()
    }

    companion object : KodeinAware {
        private const val serialVersionUID = 1L

        /**
         * The container must be assigned before the first read of the delegated properties below,
         * or resolution fails.
         */
        override val kodein = org.kodein.di.LateInitKodein()

        private val gwHttpDao: GwHttpDao by instance()
        private val loginSessionHolder: LoginSessionHolder by instance()
        /**
         * loginInfo is resolved through the same kodein container as the two properties above.
         */
        private val loginInfo: LoginInfo by kodein.instance()

        /**
         * 匿名ログイン
         *
         * @param screenId 画面ID
         */
        suspend fun createAnonymousSession(screenId: ScreenId) {
            // The holder receives the new session only after doAnonymousLogin returns. If the
            // login throws, the previously held session stays in place.
            withContext(Dispatchers.Main) {
                val session = Session()
                session.doAnonymousLogin(screenId)
                loginSessionHolder.session = session
            }
        }

        /**
         * セッションの作成
         *
         * @param screenId 画面ID
         * @param loginId ID
         * @param password パスワード
         */
        suspend fun create(screenId: ScreenId, loginId: String, password: String) {
            withContext(Dispatchers.Main) {
                // The tutorial flag is set only after doLogin returns normally, because a thrown
                // expiry or system error skips the rest of this block.
                val session = Session().apply {
                    this.loginId = loginId
                    this.loginPassword = password
                    // ログインする
                    doLogin(screenId)
                    if (!loginInfo.isTutorialShown) {
                        loginInfo.isTutorialShown = true
                    }
                }
                // On the expired-password or expired-PIN paths this line is never reached. In
                // those cases doLogin has already stored the session in the holder.
                loginSessionHolder.session = session
            }
        }

        /**
         * With no held session this returns a fresh NOT_AUTHENTICATED Session that is not stored.
         * Each such call therefore yields a different instance.
         */
        val currentSession: Session
            get() = loginSessionHolder.session ?: Session()
    }
}
