/*
 * A form row that shows a title, the current selection text and a trailing icon, and acts as the
 * listener for a single-select picker. Two string subjects drive the labels: a value pushed into
 * title or selectedText appears in the matching label through subscriptions collected in
 * disposeBag. When the picker reports a selection, the view model turns the item into text for
 * selectedText. Enabling the picker and reacting to taps are handed to recursive enabling and an
 * exclusive click handler.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder as LayoutBuilder
import simplex.laguna.ui.util.UiHost as LayoutContext
import simplex.laguna.ui.util.dp as dpFromPx
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setEnabledRecursive
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SingleSelectViewModel

open class FormPickerButton<T>(
    context: Context,
    labelWidth: Int?
) : MaskedFrameLayout(context), SingleSelectListener<T> {

    /**
     * This body runs after the primary constructor and the init block, so the title subscription
     * already exists and the label shows the resource string at once.
     */
    constructor(context: Context, titleResId: Int, labelWidth: Int? = null) : this(context, labelWidth) {
        title.onNext(context.getString(titleResId))
    }

    /**
     * Holds the label subscriptions made in init, so they are disposed together with this bag.
     */
    val disposeBag = DisposeBagFactory.createBagFor(this)

    val title = stringSubject()
    /**
     * Feeds selectedLabel and is written by onItemSelected; other code may also push text here
     * directly.
     */
    val selectedText = stringSubject()

    lateinit var titleLabel: TextView
    lateinit var selectedLabel: TextView
    /**
     * Not lateinit because init always assigns it.
     */
    var dropdownIcon: TextView

    init {
        val container = LayoutContext.of(this)
        // The root lays its children out in a row: the title column, then the selection area, then
        // the icon.
        this.mergeStyleWith { ctx ->
            flexDirection = YogaFlexDirection.ROW
            applyRule(FormComponentStyle.container, ctx)
        }
        ColumnView(LayoutBuilder.contextOf(container)).let { column ->
            getYogaNode(column).flattenAllowed = true
            mergeStyle(column, null)
            column.mergeStyleWith { _ ->
                justifyContent = YogaJustify.CENTER
            }

            val labelStyle = LabelStyle
            val styleOfLabel = styleOfAll(labelStyle.size7, null)

            androidx.appcompat.widget.AppCompatTextView(LayoutBuilder.contextOf(column)).let { label ->
                getYogaNode(label).flattenAllowed = true
                mergeStyle(label, styleOfAll(labelStyle.size5, labelStyle.default, styleOfLabel))
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false

                title.subscribe(label.weakText()).addTo(disposeBag)

                LayoutBuilder.addView(column, label)
                this.titleLabel = label
            }
            LayoutBuilder.addView(container, column)
        }

        YogaLayout(LayoutBuilder.contextOf(container)).let { layout ->
            getYogaNode(layout).flattenAllowed = true
            mergeStyle(layout, null)
            layout.mergeStyleWith { ctx ->
                justifyContent = YogaJustify.CENTER
                // labelWidth sizes the selection area, not the title. With 120 the area has a
                // fixed width of dpFromPx(120) and does not grow. With null it grows to fill the
                // row space left between the title and the icon.
                if (labelWidth != null) {
                    flexGrow = 0.0f
                    width = ctx.dpFromPx(labelWidth)
                } else {
                    flexGrow = 1.0f
                }
            }

            val labelStyle = LabelStyle
            val styleOfLabel = styleOfAll(labelStyle.size7, null)

            androidx.appcompat.widget.AppCompatTextView(LayoutBuilder.contextOf(layout)).let { label ->
                getYogaNode(label).flattenAllowed = true
                mergeStyle(label, styleOfAll(labelStyle.size5, labelStyle.default, styleOfLabel))
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                // Right-aligned text with a 4 dp gap keeps the selection next to the trailing
                // icon.
                label.mergeStyleWith { ctx ->
                    gravity = Gravity.END
                    colorAttr = R.attr.lg_color_primary_text
                    marginRight = ctx.dpFromPx(4)
                }

                label.setAutoResizeEnable(true)

                selectedText.subscribe(label.weakText()).addTo(disposeBag)

                LayoutBuilder.addView(layout, label)
                this.selectedLabel = label
            }
            LayoutBuilder.addView(container, layout)
        }

        // Built last, so it comes after the selection area in the row.
        dropdownIcon = container.lgFormChevronRightIcon()
    }

    override fun onItemSelected(vm: SingleSelectViewModel<T>, position: Int, item: T) {
        // The view model formats the item with this context. LabelStyle.primary is then merged
        // over the size5 and default styles that were set in init.
        selectedText.onNext(vm.itemToSelectedString(context, item))
        mergeStyle(selectedLabel, LabelStyle.primary)
    }

    override fun setPickerEnabled(enabled: Boolean) {
        setEnabledRecursive(enabled)
    }

    override fun runWhenReady(action: () -> Unit) {
        // The action is not run immediately. It is registered as the click handler, so it runs on
        // each tap that exclusiveOnClick lets through.
        exclusiveOnClick { action() }
    }
}
