package jp.ne.alravel.varadero.dao.http

import io.reactivex.Observable

// Login streams under the names the chart and page screens subscribe to.

/** Emits the login state each time it changes after subscribing (the current state is skipped). */
val LoginSessionHolder.notifyLogin: Observable<Boolean>
    get() = loginState.distinctUntilChanged().skip(1)

/** The same as [notifyLogin]. */
fun LoginSessionHolder.notifyLogin(): Observable<Boolean> = notifyLogin

/** The login state, starting with the current one (see [LoginSessionHolder.observeLogin]). */
fun LoginSessionHolder.observeLoggedIn(): Observable<Boolean> = observeLogin()
