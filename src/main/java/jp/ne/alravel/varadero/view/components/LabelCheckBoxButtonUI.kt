/*
 * Builds a toggle-style button inside a Yoga layout and keeps it in sync with a FieldViewModel:
 * the view model's text feeds the button label and its error stream drives the button's selected
 * state. Clicking clears the error flag through the view model. Subscriptions are made at
 * creation, dropped on detach and made again on the next attach.
 */
package jp.ne.alravel.varadero.view.components

import android.view.View
import android.widget.Button
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.merge
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.FieldViewModel

open class LabelCheckBoxButtonUI(
    val vm: FieldViewModel,
    private val style: StyleRule?
) : ViewProvider<BaseLGView> {

    // Reflects the checked state as the button's selected state.
    private class SelectedConsumer(private val button: Button) : Consumer<Boolean> {
        override fun accept(isChecked: Boolean) {
            button.isSelected = isChecked
        }
    }

    override fun createView(ui: UiHost<out BaseLGView>): View {
        val root = YogaLayout(ViewBuilder.contextOf(ui)).apply {
            yogaNode.flattenAllowed = true

            setStyle(null)
        }

        // Combines the shared toggleButtonStyle with the caller's optional style; the result is
        // merged last, after the default button and medium size rules.
        val rule = toggleButtonStyle.merge(style)

        val contentButton = Button(ViewBuilder.contextOf(root)).apply {
            yogaNode.flattenAllowed = true

            setStyle(null)

            setPadding(0, 0, 0, 0)
            mergeStyle(styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, rule))

            // Clearing the transformation method shows the text exactly as emitted, without the
            // all-caps transform a Button theme may apply.
            transformationMethod = null
            text = ""

            exclusiveOnClickShort { vm.updateError(false) }
        }

        val subscriptions = CompositeDisposable()
        fun bind() {
            subscriptions.add(vm.textSubject
                .mapDefault("")
                .subscribe(RxTextView.text(contentButton)))
            subscriptions.add(vm.errorSubject
                .subscribe(SelectedConsumer(contentButton)))
        }
        bind()
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Binding at creation already fills the set, so the first attach skips this; after
                // a detach, clear() empties it and the next attach binds again, so streams are
                // never subscribed twice.
                if (subscriptions.size() == 0) bind()
            }

            override fun onViewDetachedFromWindow(v: View) {
                subscriptions.clear()
            }
        })

        ViewBuilder.addView(root, contentButton)

        ViewBuilder.addView(ui, root)

        return root
    }
}
