/*
 * Builds a tappable text link: a Yoga container holding one text view whose text and style are
 * driven by the view model's streams. Touches on the container push true on press and false on
 * release or cancel into the model's underline state. That state is mapped back to the highlight
 * or normal style rule, so press feedback flows through the model rather than being set on the
 * view directly. On release the stored handler runs on a shared executor and opens the model's
 * hint URL from the hosting activity.
 */
package simplex.laguna.ui.views

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.openUrl
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.rx.weakRxStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.currentStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.ExclusiveExecutor

open class LinkButtonUI(val vm: UnderlineTextModel, private val rule: StyleRule?, val normalStyle: StyleRule, val highlightStyle: StyleRule) : ViewProvider<BaseLGView> {

    /**
     * Collects the text and style subscriptions made in createView.
     */
    private val disposables = DisposeBagFactory.createBagFor(this)
    var touchHandler: ((event: MotionEvent) -> Unit)? = null
        private set

    override fun createView(ui: UiHost<out BaseLGView>): View {
        val root = YogaLayout(ViewBuilder.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.applyStyle(null)

        // Later entries in the merge take precedence over earlier ones, and a null rule leaves the
        // base and primary label styles alone.
        val labelStyle = styleOfAll(LabelStyle.base, LabelStyle.primary, rule)
        val textView = AppCompatTextView(ViewBuilder.getContext(root))
        textView.yogaNode.flattenAllowed = true
        textView.applyStyle(labelStyle)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.applyStyle(ButtonStyle.linkNormal)

        vm.spannableText.subscribeWithWeakRef(textView) {
            // A null text value clears the view to an empty string.
            text = it.value ?: ""
        }.addTo(disposables)

        // StyleSelector holds only a weak reference to this provider, so the style subscription
        // does not keep the provider alive.
        vm.underlineState.map(StyleSelector(WeakReference(this)))
                .subscribe(textView.weakRxStyle()).addTo(disposables)

        ViewBuilder.addView(root, textView)

        root.applyStyle(root.currentStyle)

        root.setOnTouchListener { v, event -> onTouchAction(v, event) }

        // Opens the link of the view model from the hosting activity
        touchHandler = {
            vm.hintSubject.optionalValue()?.let { url ->
                (root.context as? Activity)?.openUrl(url)
            }
        }

        ViewBuilder.addView(ui, root)

        return root
    }

    /**
     * Returns true for every event, so the root consumes the whole gesture; actions other than
     * down, up and cancel change nothing.
     */
    val onTouchAction: (View, MotionEvent) -> Boolean = { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                vm.underlineState.onNext(true)
            }
            MotionEvent.ACTION_UP -> {
                vm.underlineState.onNext(false)
                // Before createView runs, touchHandler is still null, so a release only resets the
                // underline state.
                ExclusiveExecutor.sharedLazy.execute { touchHandler?.invoke(event) }
            }
            MotionEvent.ACTION_CANCEL -> {
                vm.underlineState.onNext(false)
            }
        }
        true
    }

    // Picks the highlight or normal style without keeping the view provider alive
    private class StyleSelector(private val reference: WeakReference<LinkButtonUI>) : Function<Boolean, StyleRule> {
        override fun apply(it: Boolean): StyleRule {
            // True gives highlightStyle and false gives normalStyle; once the provider has been
            // collected, an empty styleOf() is returned instead.
            return reference.get()?.run { if (it) highlightStyle else normalStyle } ?: styleOf()
        }
    }
}
