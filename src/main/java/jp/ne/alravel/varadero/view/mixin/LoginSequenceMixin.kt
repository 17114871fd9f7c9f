/*
 * Drives a login as a chain of states kept in the injected LoginSequenceStateHolder's
 * BehaviorSubject. observeLoginSequence runs the step for each state, and each step ends by
 * pushing the next state: CREATE_SESSION, then the interception modals, cache clearing and the
 * notification fetch, then COMMIT_SESSION and SUCCESS. FAILURE, CANCEL_INTERCEPTION and SUCCESS
 * are posted to the router's callbackSubject. Steps run only while a fragment is bound and only
 * between onStart and onStop; after recreation the fragment is bound again by its restore
 * identifier. Modal results come in through the router subscription made in onCreate, and
 * onModalEvent turns them into states, so the host must call onCreate, onStart and onStop in that
 * order.
 */
package jp.ne.alravel.varadero.view.mixin

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.ActivityLifecycle
import jp.ne.alravel.varadero.dao.http.LoginOperationEvent
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.AnonymousLoginExceptionHandler
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.ApplicationInfo
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.utils.RtoasterUtil
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.layout.sp.web.CordovaModalEvent
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.router.RouteResultSource
import simplex.laguna.ui.router.Router
import simplex.laguna.util.cache.CacheCleaner

/**
 * Holds the activity weakly so the mixin does not keep it alive; router becomes null once the
 * activity is collected, and every router call here goes through ?. for that reason.
 */
class LoginSequenceMixin private constructor(
    private val activityRef: WeakReference<LGDefaultActivity>,
    override val kodein: Kodein
) : ActivityLifecycle, KodeinAware {
    companion object Factory {
        /**
         * Only way to build the mixin; it wraps the activity in a WeakReference.
         */
        fun create(activity: LGDefaultActivity, kodein: Kodein): LoginSequenceMixin {
            return LoginSequenceMixin(WeakReference(activity), kodein)
        }
    }
    /**
     * These properties are lazy Kodein delegates, so each is resolved from kodein on first access.
     */
    private val trackingUtil: TrackingUtil by instance()
    val context: Context by instance()
    /**
     * The sequence state lives in this injected holder, not in the mixin; stateSubject below only
     * exposes the holder's subject.
     */
    val stateHolder: LoginSequenceStateHolder by instance()
    val cacheCleaner: CacheCleaner by instance()
    val loginSessionHolder: LoginSessionHolder by instance()
    val anonymousLoginExceptionHandler: AnonymousLoginExceptionHandler by instance()
    /**
     * Set by initLogin or restored in onCreate; every step except finishLogin pushes FAILURE when
     * it is null.
     */
    private var loginContext: LoginContext? = null

    val stateSubject: BehaviorSubject<LoginSequenceStateHolder.State>
        get() = this.stateHolder.stateSubject
    val router: Router?
        get() = this.activityRef.get()?.router

    /**
     * Assigning also records the fragment's restore identifier and pushes whether the fragment is
     * alive into fragmentPresent. Because that subject feeds combineLatest, each assignment sends
     * the current state to the dispatcher again, so the current step runs again against the new
     * fragment.
     */
    private var fragmentRef: WeakReference<Fragment>? = null
        set(value) {
            field = value
            val fragment = field?.get()
            fragmentIdentifier = fragment?.restoreIdentifier
            fragmentPresent.onNext(fragment != null)
        }
    /**
     * Saved in onSaveInstanceState and matched in onCreate against
     * UserAuthenticatableFragmentMixin.subject to find the recreated fragment.
     */
    private var fragmentIdentifier: String? = null


    /**
     * Turns a modal result into the next state; data that is not a CordovaModalEvent gives a null
     * action type and so counts as a cancel.
     */
    private fun onModalEvent(modalId: String, data: Any?) {
        val event = data as? CordovaModalEvent
        when (modalId) {
            "LoginSequenceService:loginInterception" -> {
                // Pre-contract or notification modal: OK goes on to SEND_CLIENT_INFO, and anything
                // else, including a missing event, cancels.
                stateSubject.onNext(
                    when (event?.actionType) {
                        CordovaModalEvent.ActionType.OK -> LoginSequenceStateHolder.State.SEND_CLIENT_INFO
                        else -> LoginSequenceStateHolder.State.CANCEL_INTERCEPTION
                    }
                )
            }

            "LoginSequenceService:loginErrorInterception" -> {
                when (event?.actionType) {
                    // After a password or trade PIN change, OK resumes at the interception check
                    // and records the login for tracking, as createSession does after a successful
                    // Session.create.
                    CordovaModalEvent.ActionType.OK -> {
                        stateSubject.onNext(LoginSequenceStateHolder.State.DISPLAY_INTERCEPTION)
                        val currentAccount = loginSessionHolder.currentAccount
                        RtoasterUtil.updateMemberIdIfNeed(currentAccount?.accountCD)
                        RtoasterUtil.trackLogin()
                    }

                    else -> {
                        stateSubject.onNext(LoginSequenceStateHolder.State.CANCEL_INTERCEPTION)
                    }
                }
            }

        }

    }

    /**
     * IDLE is pushed before fragmentRef is set because the setter sends the current state to the
     * dispatcher again. If a FAILURE or SUCCESS from an earlier run were still current, its router
     * callback would be posted a second time; the dispatcher ignores IDLE.
     */
    private fun initLogin(fragment: Fragment, loginContext: LoginContext) {
        this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.IDLE)
        this.loginContext = loginContext
        this.fragmentRef = WeakReference(fragment)
    }

    /**
     * Runs for SEND_CLIENT_INFO: it sends device info for the login screen and moves to
     * CACHE_CLEAR; the caches themselves are cleared in prepareFetchInformation.
     */
    private fun clearCache() {
        this@LoginSequenceMixin.stateSubject.onNext(
            this.loginContext?.let {
                ApplicationInfo.sendDeviceInfo(it.screenId)
                LoginSequenceStateHolder.State.CACHE_CLEAR
            } ?: LoginSequenceStateHolder.State.FAILURE
        )
    }

    private fun prepareFetchInformation() {

        this@LoginSequenceMixin.stateSubject.onNext(
            this.loginContext?.let { loginContext ->

                if (!loginContext.reLogin) {
                    cacheCleaner.clearAll()
                }
                LoginSequenceStateHolder.State.FETCH_INFORMATION
            } ?: LoginSequenceStateHolder.State.FAILURE
        )
    }

    /**
     * Reached only through COMMIT_SESSION, so the pending session is promoted only after every
     * earlier step has passed.
     */
    private fun finishLogin() {
        // 準備されたセッションの昇格
        this.loginSessionHolder.promotePendingSession()

        this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.SUCCESS)
    }

    // 新しいセッションの生成
    private fun createSession() {
        val fragment = this.fragmentRef?.get()
        val loginContext = this.loginContext
        // Without a live ApiMixinHost fragment and a login context there is nothing to run the
        // request on, so the sequence fails at once.
        if (fragment != null && fragment is ApiMixinHost && loginContext != null) {
            // Errors thrown from the block go to the fragment's own handler when it is an
            // ErrorHandlerProvider; otherwise the lambda returns false.
            fragment.withLoading(
                loginContext.blockScreen,
                errorHandler = { throwable ->

                    (fragment as? ErrorHandlerProvider)?.errorHandler?.invoke(throwable) ?: false
                }
            ) {

                // Catch clauses are tried in order, so the two expiry cases are matched before the
                // broader BusinessException, VaraderoException and Exception clauses. Each failing
                // path pushes FAILURE before rethrowing, so the router's failure callback is
                // posted even though withLoading then receives the error.
                try {
                    Session.create(
                        screenId = loginContext.screenId,
                        loginId = loginContext.loginId,
                        password = loginContext.password
                    )
                    stateSubject.onNext(LoginSequenceStateHolder.State.DISPLAY_INTERCEPTION)
                    // Login time formatted to the minute as year, month, day, hour and minute
                    // digits; a null result is logged as an empty string.
                    val timing = DateFormats.format(Date(), "yyyyMMddHHmm")
                    trackingUtil.logLogin(
                        loginContext.howToLogin,
                        loginContext.loginTiming,
                        loginContext.previousScreen,
                        timing ?: ""
                    )

                    val currentAccount = loginSessionHolder.currentAccount
                    RtoasterUtil.updateMemberIdIfNeed(currentAccount?.accountCD)
                    RtoasterUtil.trackLogin()
                } catch (e: VaraderoException.PasswordExpiredException) {
                    // An expired password or trade PIN does not fail the login; the sequence moves
                    // to the matching change modal instead.
                    this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.DISPLAY_LOGIN_ERROR_CHANGE_PASSWORD)
                } catch (e: VaraderoException.TradePinExpiredException) {
                    this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.DISPLAY_LOGIN_ERROR_CHANGE_TRADE_PIN)
                } catch (e: VaraderoException.BusinessException) {
                    this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)

                    // Stores the login timing on the fragment, then rethrows the error as a
                    // LoginException that carries the server status code.
                    fragment.loginTiming = loginContext.loginTiming
                    throw VaraderoException.LoginException(e.statusCode, e.message ?: "", e)
                } catch (e: VaraderoException) {
                    this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)
                    // Connection, HTTP and timeout errors become fatal only when the context asks
                    // for a restart on network error. For example, a RequestTimeoutException with
                    // restartOnNetworkError false is rethrown unchanged.
                    when (e) {
                        is VaraderoException.ConnectionException,
                        is VaraderoException.HTTPException,
                        is VaraderoException.RequestTimeoutException
                            -> if (loginContext.restartOnNetworkError) {
                            throw VaraderoException.FatalException(e, "login error convert to fatal. $e")
                        } else {
                            throw e
                        }

                        else -> throw e
                    }
                } catch (e: Exception) {
                    this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)

                    // Any non-Varadero exception follows the same restartOnNetworkError rule as
                    // the network errors.
                    if (loginContext.restartOnNetworkError) {
                        throw VaraderoException.FatalException(e, "login error convert to fatal. $e")
                    } else {
                        throw e
                    }
                }
            }
        } else {
            this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)
        }

    }


    // ログインエラー表示
    private fun displayLoginErrorChangePassword() {
        val loginContext = this.loginContext
        if (loginContext == null) {
            this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)
        } else {
            // On a re-login the web pages get no confirm message; otherwise each listed page gets
            // message M1028.
            val blankMessage = if (loginContext.reLogin) {
                null
            } else {
                ResourceMessages.formatMessage(R.string.M1028)
            }
            // Opens the password change page and gives confirm messages for both it and the trade
            // PIN page; the callback id sends the result to the loginErrorInterception branch of
            // onModalEvent.
            val modalArgs = mapOf(
                "modalEventAware:callbackId" to "LoginSequenceService:loginErrorInterception",
                "webEntryPath" to "/login/password-change",
                "confirmMessages" to mapOf(
                    "/login/password-change" to blankMessage,
                    "/login/trade-pin-change" to blankMessage
                )
            )

            // Shown through launchInMainScope so the router is called on the main scope whichever
            // thread pushed the state.
            launchInMainScope {
                this@LoginSequenceMixin.router?.showModal(
                    path = "modal/loginErrorInterception",
                    param = modalArgs
                )
            }
        }
    }

    /**
     * Same as displayLoginErrorChangePassword, except that only the trade PIN change page is
     * opened and given a confirm message.
     */
    private fun displayLoginErrorChangeTradePin() {
        val loginContext = this.loginContext
        if (loginContext == null) {
            this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)
        } else {
            val blankMessage = if (loginContext.reLogin) {
                null
            } else {
                ResourceMessages.formatMessage(R.string.M1028)
            }
            val modalArgs = mapOf(
                "modalEventAware:callbackId" to "LoginSequenceService:loginErrorInterception",
                "webEntryPath" to "/login/trade-pin-change",
                "confirmMessages" to mapOf(
                    "/login/trade-pin-change" to blankMessage
                )
            )

            launchInMainScope {
                this@LoginSequenceMixin.router?.showModal(
                    path = "modal/loginErrorInterception",
                    param = modalArgs
                )
            }
        }
    }

    private fun displayLoginInterception() {
        val context = this.loginContext
        if (context == null) {
            this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)
            return
        }

        // With no session or no login account, the method returns without pushing a state.
        val session = loginSessionHolder.session ?: return

        val account = session.loginAccount ?: return

        val blankMessage = if (context.reLogin) {
            null
        } else {
            ResourceMessages.formatMessage(R.string.M1028)
        }

        // Mutable so that webEntryPath can be added once it is chosen below; the callback id sends
        // the result to the loginInterception branch of onModalEvent.
        val modalArgs = mutableMapOf<String, Any?>(
            "modalEventAware:callbackId" to "LoginSequenceService:loginInterception",
            "confirmMessages" to mapOf(
                "/login/pre-contract-doc/consent-electronic-delivery" to blankMessage,
                "/login/pre-contract-doc/confirm" to blankMessage,
                "/login/notification/margin" to blankMessage,
                "/login/notification/future-option" to blankMessage
            )
        )

        // The first matching case picks the page: electronic delivery consent, then margin
        // deficiency, then the future/option limit. A null list counts as empty because ?: binds
        // tighter than >. For example, an empty electronicDocInfoList and two deficiency entries
        // open /login/notification/margin.
        val webEntryPath = when {
            account.electronicDocInfoList?.let { it.size } ?: 0 > 0 -> "/login/pre-contract-doc/consent-electronic-delivery"
            account.deficiencyInfoList?.let { it.size } ?: 0 > 0 -> "/login/notification/margin"
            account.optionLimitDt != null -> "/login/notification/future-option"
            else -> {
                // With nothing to confirm, no modal is shown and the sequence goes straight to
                // SEND_CLIENT_INFO.
                this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.SEND_CLIENT_INFO)
                return
            }
        }
        modalArgs["webEntryPath"] = webEntryPath

        launchInMainScope {
            this@LoginSequenceMixin.router?.showModal(
                path = "modal/loginInterception",
                param = modalArgs
            )
        }
    }

    private fun fetchInformationMessages() {
        val fragment = this.fragmentRef?.get()
        val loginContext = this.loginContext

        if (fragment != null && fragment is ApiMixinHost && loginContext != null) {
            // The error handler returns true for every error, and the finally block pushes
            // COMMIT_SESSION whether or not the notification fetch succeeds, so a failed fetch
            // does not stop the login.
            fragment.withLoading(
                loginContext.blockScreen,
                errorHandler = { true }
            ) {
                supervisorScope {
                    try {
                        Notification.findAndSaveNotification(loginContext.screenId, context)
                    } finally {
                        this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.COMMIT_SESSION)
                    }
                }
            }
        } else {
            this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.FAILURE)
        }
    }

    /**
     * Does nothing when the fragment is null or not an ApiMixinHost; errors that escape the block
     * go to anonymousLoginExceptionHandler with the fragment and are reported as handled.
     */
    fun startAnonymousLoginSequence(fragment: Fragment?, screenId: ScreenId) {

        if (fragment != null && fragment is ApiMixinHost) {
            fragment.withLoading(
                true,
                false,
                errorHandler = { throwable ->
                    this.anonymousLoginExceptionHandler.handleError(fragment, throwable)

                    true
                }
            ) {
                supervisorScope {
                    // retry-- compares the old value. Starting from 2, the first and second
                    // retryable failures loop again and the third is thrown, so there are at most
                    // three attempts.
                    var retry = 2
                    while (true) {
                        try {
                            Session.createAnonymousSession(screenId)
                            // Caches are cleared only after the anonymous session has been
                            // created.
                            cacheCleaner.clearAll()
                            break
                        } catch (e: Exception) {
                            when {
                                AnonymousLoginExceptionHandler.isRetryable(e) -> {
                                    if (retry-- <= 0) {
                                        // retryableでも回数制限があるため，超えた場合は例外を送出する．
                                        throw e
                                    }
                                }

                                // A maintenance error is rethrown unchanged; any other error that
                                // is not retryable is wrapped in a FatalException.
                                e is VaraderoException.MaintenanceException -> {
                                    throw e
                                }

                                else -> {
                                    throw VaraderoException.FatalException(e, "Failed to anonymous login by undefined error.")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts only from a resting state. A call while a sequence is running, or while the subject
     * has no value, matches none of these states and is ignored.
     */
    fun login(fragment: Fragment, context: LoginContext) {
        val currentState = this@LoginSequenceMixin.stateSubject.someValue
        when (currentState) {
            LoginSequenceStateHolder.State.IDLE,
            LoginSequenceStateHolder.State.FAILURE,
            LoginSequenceStateHolder.State.SUCCESS,
            LoginSequenceStateHolder.State.CANCEL_INTERCEPTION -> {
                this.initLogin(fragment, context)
                this@LoginSequenceMixin.stateSubject.onNext(LoginSequenceStateHolder.State.CREATE_SESSION)
            }
            else -> Unit
        }
    }

    // ログアウト処理
    fun logout(fragment: Fragment?, screenId: ScreenId) {

        // With no session the server logout is skipped, but the USER_LOGOUT event is still sent
        // and an anonymous session is still started.
        this.loginSessionHolder.session?.logout(screenId)
        this.loginSessionHolder.operationEvents.onNext(LoginOperationEvent.USER_LOGOUT)

        this.startAnonymousLoginSequence(fragment, screenId)
    }

    // private変数と組み合わせたシーケンス状態遷移
    private val fragmentPresent = booleanSubject(false)
    /**
     * Dispatcher for the whole sequence. Each step pushes the next state, which comes back here.
     * skip(1) drops the first combined pair, so a state already current when onStart subscribes is
     * not run by the subscription itself; onStart decides which states to push again. While no
     * fragment is present, states are logged but no step runs.
     */
    private fun observeLoginSequence(): Disposable {

        return Observables.combineLatest(this@LoginSequenceMixin.stateSubject, this.fragmentPresent)
            .skip(1)
            .subscribe {
                Logger.logVerbose("Start login sequence. state=$it")
                if (!it.second) {
                    return@subscribe
                }
                when (it.first) {
                    LoginSequenceStateHolder.State.CREATE_SESSION -> this.createSession()
                    LoginSequenceStateHolder.State.DISPLAY_INTERCEPTION -> this.displayLoginInterception()
                    LoginSequenceStateHolder.State.DISPLAY_LOGIN_ERROR_CHANGE_PASSWORD -> this.displayLoginErrorChangePassword()
                    LoginSequenceStateHolder.State.DISPLAY_LOGIN_ERROR_CHANGE_TRADE_PIN -> this.displayLoginErrorChangeTradePin()
                    LoginSequenceStateHolder.State.SEND_CLIENT_INFO -> this.clearCache()
                    LoginSequenceStateHolder.State.CACHE_CLEAR -> this.prepareFetchInformation()
                    LoginSequenceStateHolder.State.FETCH_INFORMATION -> this.fetchInformationMessages()
                    LoginSequenceStateHolder.State.COMMIT_SESSION -> this.finishLogin()
                    // Outcome states post a LoginSequenceService callback id with the fragment to
                    // the router; if the fragment has been collected, nothing is posted.
                    LoginSequenceStateHolder.State.FAILURE -> {
                        val fragment = this.fragmentRef?.get() ?: return@subscribe
                        this.router?.callbackSubject?.onNext("LoginSequenceService:failure" to fragment)
                    }
                    LoginSequenceStateHolder.State.CANCEL_INTERCEPTION -> {
                        val fragment = this.fragmentRef?.get() ?: return@subscribe
                        this.router?.callbackSubject?.onNext("LoginSequenceService:cancelInterception" to fragment)
                    }
                    LoginSequenceStateHolder.State.SUCCESS -> {
                        val fragment = this.fragmentRef?.get() ?: return@subscribe
                        this.router?.callbackSubject?.onNext("LoginSequenceService:success" to fragment)
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Serializable so it can be saved in the instance state bundle. blockScreen goes to
     * withLoading, restartOnNetworkError decides whether errors become fatal, and reLogin skips
     * cache clearing and confirm messages.
     */
    data class LoginContext(
        var screenId: ScreenId,
        var loginId: String,
        var password: String,
        var howToLogin: String,
        var loginTiming: String,
        var previousScreen: String,
        var blockScreen: Boolean = true,
        var restartOnNetworkError: Boolean,
        var reLogin: Boolean
    ) : Serializable

    /**
     * Subscriptions made in onCreate, replaced on the next onCreate.
     */
    private var createDisposables: CompositeDisposable? = null
    /**
     * Holds only the dispatcher subscription; disposed in onStop and on the next onStart.
     */
    private var resumeDisposables: CompositeDisposable? = null
    /**
     * State seen at the last onStop; it is null until the first stop, so the first onStart pushes
     * no in-progress state again.
     */
    private var stoppedState: LoginSequenceStateHolder.State? = null

    override fun onStart() {

        // Disposing first keeps a single dispatcher subscription even if onStart runs twice
        // without an onStop.
        resumeDisposables?.dispose()
        val d = CompositeDisposable()
        resumeDisposables = d

        this.observeLoginSequence().addTo(d)

        // Only resting states are pushed again, so the router callbacks reach observers after a
        // restart. In-progress states are re-sent only when they changed while stopped, so a step
        // such as CREATE_SESSION is not started a second time.
        this@LoginSequenceMixin.stateSubject.someValue?.let {
            // For example, stopped in CREATE_SESSION and still in it: not pushed again; became
            // DISPLAY_INTERCEPTION while stopped: pushed again so the modal is shown.
            when (it) {
                LoginSequenceStateHolder.State.IDLE,
                LoginSequenceStateHolder.State.FAILURE,
                LoginSequenceStateHolder.State.SUCCESS,
                LoginSequenceStateHolder.State.CANCEL_INTERCEPTION -> this@LoginSequenceMixin.stateSubject.onNext(it)
                else -> if (stoppedState != null && it != stoppedState) {
                    this@LoginSequenceMixin.stateSubject.onNext(it)
                }
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves what onCreate needs to resume the sequence after recreation; the fragment itself
        // is found again later by its identifier.
        outState.putSerializable("LoginSequenceMixin:loginContext", this.loginContext)
        outState.putString("LoginSequenceMixin:fragmentIdentifier", this.fragmentIdentifier)
    }

    /**
     * ActivityLifecycle has no onStop; MainActivity.onStop calls this.
     */
    fun onStop() {

        // After disposal, states pushed while stopped run no step until onStart; the recorded
        // state is what onStart compares against.
        resumeDisposables?.dispose()
        stoppedState = this@LoginSequenceMixin.stateSubject.someValue

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onCreate(bundle: Bundle?) {

        // Disposing the previous subscriptions keeps one fragment subscription and one router
        // subscription if onCreate runs again.
        createDisposables?.dispose()
        val d = CompositeDisposable()
        createDisposables = d

        // Restores the context and fragment identifier saved by onSaveInstanceState; missing keys
        // leave the current values.
        bundle?.let {
            (it.getSerializable("LoginSequenceMixin:loginContext") as? LoginContext)?.let { loginContext ->
                this.loginContext = loginContext
            }
            it.getString("LoginSequenceMixin:fragmentIdentifier")?.let { fragmentIdentifier ->
                this.fragmentIdentifier = fragmentIdentifier
            }
        }

        // 生存期間中にフラグメントが新しいインスタンスになった場合はそちらを使う．
        UserAuthenticatableFragmentMixin.subject
            .subscribe { fragmentPair ->
                if (fragmentPair.first == this.fragmentIdentifier) {
                    // Binding the recreated fragment goes through the fragmentRef setter, so an
                    // interrupted step can continue on the new instance.
                    this.fragmentRef = WeakReference(fragmentPair.second)
                }
            }.addTo(d)

        // With no router (the activity has been collected) nothing is subscribed, and modal
        // results are not handled.
        this.router?.callbackSubject?.subscribe { pair ->
            val modalId = pair.first
            val modalResult = pair.second
            // Only route results that carry a deferred result are handled; other pairs on this
            // subject are ignored.
            if (modalResult is RouteResultSource) {
                modalResult.result?.let { deferredModalData ->
                    launchInMainScope {
                        val currentStateIdentity = stateSubject.someValue.let { currentState ->
                            modalId to currentState
                        }

                        // While the modal is open, DISPLAY_* moves to the matching WAITING_*
                        // state, which the dispatcher ignores, so sending the current state again
                        // does not show the modal twice. A result whose id does not match the
                        // current state leaves the state unchanged.
                        when (currentStateIdentity) {
                            "LoginSequenceService:loginInterception" to LoginSequenceStateHolder.State.DISPLAY_INTERCEPTION -> {
                                stateSubject.onNext(
                                    LoginSequenceStateHolder.State.WAITING_INTERCEPTION
                                )
                            }

                            "LoginSequenceService:loginErrorInterception" to LoginSequenceStateHolder.State.DISPLAY_LOGIN_ERROR_CHANGE_PASSWORD -> {
                                stateSubject.onNext(
                                    LoginSequenceStateHolder.State.WAITING_LOGIN_ERROR_CHANGE_PASSWORD
                                )
                            }

                            "LoginSequenceService:loginErrorInterception" to LoginSequenceStateHolder.State.DISPLAY_LOGIN_ERROR_CHANGE_TRADE_PIN -> {
                                stateSubject.onNext(
                                    LoginSequenceStateHolder.State.WAITING_LOGIN_ERROR_CHANGE_TRADE_PIN
                                )
                            }

                            else -> {}
                        }
                        // Suspends until the modal closes; its data then sets the next state
                        // through onModalEvent.
                        val data = deferredModalData.await()

                        onModalEvent(modalId, data)
                    }
                }

            }
        }
            ?.addTo(d)
    }
}
