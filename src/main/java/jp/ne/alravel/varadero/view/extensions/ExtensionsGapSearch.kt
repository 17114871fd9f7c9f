package jp.ne.alravel.varadero.view.extensions

import android.view.ViewGroup
import android.view.ViewManager
import simplex.laguna.ui.views.MaskedFrameLayout

/** Room under the last row for the floating footer button (see [setPaddingBottomForFloatingButton]). */
fun ViewGroup.addFooterInset() = setPaddingBottomForFloatingButton()

/** The floating round icon button at the bottom right (see [layoutFloatingRightButton]). */
fun ViewManager.footerIconButton(iconName: String, action: () -> Unit): MaskedFrameLayout =
    layoutFloatingRightButton(iconName, action)

/** Runs [onRefresh] each time [source] moves to a different value after its first one. */
fun <T : Any> android.view.View.bindRefresh(source: io.reactivex.Observable<T>, onRefresh: () -> Unit): io.reactivex.disposables.Disposable =
    source.distinctUntilChanged().skip(1).subscribe { onRefresh() }
