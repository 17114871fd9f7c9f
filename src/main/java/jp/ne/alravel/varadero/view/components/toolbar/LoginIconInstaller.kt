/*
 * Builds the toolbar login label and adds it to a parent host. The label gets a text style, the
 * login title, a bordered LoginIconStyle, visibility driven by the given observable, and a click
 * handler that starts login through LoginIconClickAction. The visibility subscription goes into
 * the caller's CompositeDisposable, so the caller owns its lifetime and has to dispose it. Each
 * invoke builds and adds a new label.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick

internal class LoginIconInstaller(private val visibilityObservable: Observable<Boolean>,
                                 private val disposable: CompositeDisposable, val fragment: Fragment)
    : Function1<UiHost<out ViewGroup>, Unit> {
    override fun invoke(parent: UiHost<out ViewGroup>) {
        val labelStyle = LabelStyle.instance
        // Combines LabelStyle's size5 and default entries with a nested size8 style into one text
        // style for the label.
        val textStyle = labelStyle.run { styleOfAll(size5, default, styleOfAll(size8, null)) }
        val view: TextView = AppCompatTextView(ViewBuilder.getContext(parent))
                .apply {
                    yogaNode.flattenAllowed = true
                    mergeStyle(textStyle)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.navigation_bar_button_title_login)
                    // LoginIconStyle receives this view so that its border builder can use the
                    // label's own context.
                    mergeStyleWith(LoginIconStyle(this))
                    // Each emitted flag shows or hides the label through its Yoga node, and the
                    // subscription lasts until the shared disposable is cleared.
                    visibilityObservable.subscribe(yogaVisibility()).addTo(disposable)
                    // The click handler receives both this label and this installer, and reads the
                    // fragment from the installer.
                    exclusiveOnClick { LoginIconClickAction(this@apply, this@LoginIconInstaller).invoke(this) }
                }
        ViewBuilder.addView(parent, view)
    }
}
