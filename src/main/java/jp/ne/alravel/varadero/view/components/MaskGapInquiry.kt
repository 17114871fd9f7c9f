package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The before-login mask over a screen, under the names the trade menu uses; see
 * [layoutBeforeLoginMaskWithImage].
 */
fun ViewManager.layoutMaskedArea(
    hasLoginStateObservable: Observable<Boolean>,
    displayWidth: Int,
    backgroundImageResId: Int,
    maskMessage: String,
    backgroundColorAttr: Int
): Disposable = layoutBeforeLoginMaskWithImage(
    hasLoginStateObservable, displayWidth, backgroundImageResId, maskMessage, backgroundColorAttr)
