package jp.ne.alravel.varadero.view.components

import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder

/**
 * The open/close arrow at the end of an accordion header: the drop-down icon for the state of
 * [key] in [store] (close icon while open). The header itself takes the taps.
 */
fun layoutMenuToggleArrow(parent: ViewManager, store: ToggleStateStore, key: String): Disposable {
    val disposable = CompositeDisposable()
    val arrow: TextView = AppCompatTextView(ViewBuilder.getContext(parent))
    arrow.getYogaNode().flattenAllowed = true
    arrow.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default))
    store.observeState(key).subscribe {
        arrow.setIconicsText(if (it) "{${VaraderoFontIcons.Icon.VR_DROP_DOWN_CLOSE.name}}"
        else "{${VaraderoFontIcons.Icon.VR_DROP_DOWN_OPEN.name}}")
    }.addTo(disposable)
    ViewBuilder.addView(parent, arrow)
    return disposable
}

/** Opens and closes [view] up to [maxHeight] px with the state of [key]; see [addAccordionAnimation]. */
fun layoutAccordionAnimation(view: View, store: ToggleStateStore, key: String, maxHeight: Int): Disposable =
    view.addAccordionAnimation(store, key, maxHeight)
