package jp.ne.alravel.varadero.view.extensions

import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import simplex.laguna.ui.views.MaskedFrameLayout

/**
 * The floating icon button at the bottom left of a screen, under the name the market index
 * chart uses (see [layoutFloatingLeftButton]).
 */
fun ViewManager.lgFooterButton(
    iconName: String,
    enable: Observable<Boolean>,
    action: (Boolean) -> Unit,
    init: MaskedFrameLayout.() -> Unit = {}
): Disposable = layoutFloatingLeftButton(iconName, enable, action) { it.init() }
