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
