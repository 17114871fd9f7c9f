/*
 * Holds the current session in an optional subject and derives the login, session type, date and
 * account streams from it. Setting session publishes a new value or clears it. Publishing a
 * session also completes any waiting deferred whose login condition it meets.
 * promotePendingSession upgrades a pending session in place and republishes it, so every derived
 * stream sees the new type.
 */
package jp.ne.alravel.varadero.dao.http

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Date
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.Session.SessionType
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

class LoginSessionHolder {

    /**
     * Every stream below maps from this subject, so each publish or clear reaches all of them.
     */
    private val sessionSubject = optionalSubject<Session>()

    /**
     * Completed by publishSession when a session with isLogin arrives.
     */
    private var loginDeferred: CompletableDeferred<Session>? = null

    /**
     * Completed by publishSession when a session with isAnyLogin arrives.
     */
    private var anyLoginDeferred: CompletableDeferred<Session>? = null

    private var suppressed: Boolean = false

    val sessionState: Observable<RxOptional<Session>> = sessionSubject

    /**
     * With no session, or a null isLogin, the state reads false.
     */
    val loginState = sessionState.mapOptional { it?.isLogin }.mapDefault(false)

    private val anyLoginState = sessionState.mapOptional { it?.isAnyLogin }.mapDefault(false)

    /**
     * With no session, the type reads as NOT_AUTHENTICATED.
     */
    val sessionType: Observable<SessionType> = sessionState.map {
        it.value?.sessionType ?: SessionType.NOT_AUTHENTICATED
    }

    /**
     * Only a logged-in session exposes the previous login date; otherwise the value is empty.
     */
    val lastLoginDatetime: Observable<RxOptional<Date>> = sessionState.mapOptional {
        if (it == null || !it.isLogin) {
            null
        } else {
            it.loginAccount?.prevLoginDT
        }
    }

    val operationEvents: PublishSubject<LoginOperationEvent> = PublishSubject.create()

    val accountInfo: Observable<RxOptional<Account>> = sessionState.mapOptional { it?.loginAccount }

    /**
     * Session properties are reset before the empty value is emitted, so subscribers reacting to
     * logout already see them reset.
     */
    fun clear() {
        ApplicationProperty.resetSessionProperties()
        sessionSubject.onNext(RxOptional(null))
    }

    /**
     * Assigning a non-null session publishes it; assigning null clears the session.
     */
    var session: Session?
        get() = sessionState.evaluateValue().value
        set(value) = value?.let { publishSession(it) } ?: clear()

    val currentAccount: Account?
        get() = session?.loginAccount

    var isSuppressed: Boolean
        set(value) {
            suppressed = value
        }
        get() = suppressed

    /**
     * skip(1) drops the first emission, and filter then passes only true, so subscribers see later
     * logins but never logouts.
     */
    fun observeAnyLogin(): Observable<Boolean> {
        return anyLoginState.skip(1).filter { it }
    }

    fun observeLogin(): Observable<Boolean> {
        return loginState.skip(1).filter { it }
    }

    val isAnyLoggedIn get() = anyLoginState.evaluateValue()

    val isLoggedIn get() = loginState.evaluateValue()

    /** The same as [isLoggedIn], for callers that ask through a call. */
    @JvmName("checkLoggedIn")
    fun isLoggedIn(): Boolean = isLoggedIn

    private fun publishSession(session: Session) {
        // The subject is updated before the deferreds complete, so a resumed waiter reading
        // session gets this session. Completing an already completed deferred has no effect.
        sessionSubject.onNextOptional(session)
        if (session.isLogin) {
            loginDeferred?.complete(session)
        }
        if (session.isAnyLogin) {
            anyLoginDeferred?.complete(session)
        }
    }

    /**
     * The session object is changed in place, then the same instance is republished. Sessions of
     * any other type, or no session, cause no emission.
     */
    fun promotePendingSession() {
        val session = sessionSubject.optionalValue()
        if (session != null && session.sessionType == SessionType.PENDING_USER_AUTHENTICATED) {
            session.sessionType = SessionType.USER_AUTHENTICATED

            this.publishSession(session)
        }
    }
}

// Login streams under the names the chart and page screens subscribe to.

/** Emits the login state each time it changes after subscribing (the current state is skipped). */
val LoginSessionHolder.notifyLogin: Observable<Boolean>
    get() = loginState.distinctUntilChanged().skip(1)

/** The same as [notifyLogin]. */
fun LoginSessionHolder.notifyLogin(): Observable<Boolean> = notifyLogin

/** The login state, starting with the current one (see [LoginSessionHolder.observeLogin]). */
fun LoginSessionHolder.observeLoggedIn(): Observable<Boolean> = observeLogin()
