package jp.ne.alravel.varadero.view.components

import android.view.View
import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Covers the area with [message] and a login button while [enabled] is false; [action] runs on
 * the button (see [layoutBeforeLoginMaskNoImage]).
 */
fun ViewManager.layoutDisabledMessage(enabled: Observable<Boolean>, message: String, action: ((View) -> Unit)? = null): Disposable =
    layoutBeforeLoginMaskNoImage(enabled, message, loginAction = action)

/** The login guide over the area while [isLoginObservable] is false (see [layoutBeforeLoginMaskNoImage]). */
fun ViewManager.loginGuide(isLoginObservable: Observable<Boolean>, message: String, loginAction: ((View) -> Unit)? = null): Disposable =
    layoutBeforeLoginMaskNoImage(isLoginObservable, message, loginAction = loginAction)
