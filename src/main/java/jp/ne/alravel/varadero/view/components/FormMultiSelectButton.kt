/*
 * Builds a horizontal form row that shows a title, a summary of the items picked in a
 * multi-select, and then a chevron icon. The constructor lays out two Yoga columns, each holding a
 * text view bound to a string subject, so pushing a value into title or selectedText updates the
 * matching label. The label subscriptions are held in a dispose bag tied to this view. When the
 * select reports a choice, onItemsSelected turns the chosen items into one string and pushes it
 * into selectedText.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.select.MultiSelectListener
import simplex.laguna.ui.views.select.MultiSelectViewModel

/**
 * A form row with a title label, a label showing the selected items joined by a separator,
 * and a dropdown icon.
 */
class FormMultiSelectButton<T> : MaskedFrameLayout, MultiSelectListener<T> {
    /**
     * Collects the label subscriptions made in the constructor so they end together with this
     * view's bag.
     */
    val disposeBag = DisposeBagFactory.createBagFor(this)

    val title = stringSubject()
    val selectedText = stringSubject()

    lateinit var titleLabel: TextView
    lateinit var selectedLabel: TextView
    var dropdownIcon: TextView

    /**
     * String resource id used to join selected items. It stays 0 unless the three-argument
     * constructor sets it, and it must hold a valid string id before onItemsSelected gets a
     * non-empty selection, because it is passed to getString.
     */
    var separator = 0

    constructor(context: Context): super(context) {
        val host = UiHost.create(this)
        mergeStyleWith {
            applyRule(FormComponentStyle.container, it)
            flexDirection(YogaFlexDirection.ROW)
        }

        // Title column
        val titleColumn = ColumnView(ViewBuilder.getContext(host))
        titleColumn.getYogaNode().flattenAllowed = true
        titleColumn.mergeStyle(null)
        titleColumn.mergeStyleWith {
            justifyContent(YogaJustify.CENTER)
        }
        val titleStyle = styleOfAll(LabelStyle.base, LabelStyle.default, styleOfAll(LabelStyle.size7, null))
        val titleView = AppCompatTextView(ViewBuilder.getContext(titleColumn))
        titleView.getYogaNode().flattenAllowed = true
        titleView.mergeStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        title.subscribe(titleView.weakText()).addTo(disposeBag)
        ViewBuilder.addView(titleColumn, titleView)
        titleLabel = titleView
        ViewBuilder.addView(host, titleColumn)

        // Selected items column
        val selectedColumn = ColumnView(ViewBuilder.getContext(host))
        selectedColumn.getYogaNode().flattenAllowed = true
        selectedColumn.mergeStyle(null)
        selectedColumn.mergeStyleWith {
            // Lets this column take the spare row width, so the title column keeps its natural
            // size.
            flexGrow(2.0f)
            justifyContent(YogaJustify.CENTER)
        }
        val selectedStyle = styleOfAll(LabelStyle.base, LabelStyle.default, styleOfAll(LabelStyle.size7, null))
        val selectedView = AppCompatTextView(ViewBuilder.getContext(selectedColumn))
        selectedView.getYogaNode().flattenAllowed = true
        selectedView.mergeStyle(selectedStyle)
        selectedView.isHorizontalScrollBarEnabled = false
        selectedView.isVerticalScrollBarEnabled = false
        selectedView.mergeStyleWith {
            colorAttr(R.attr.lg_color_primary_text)
            paddingRight(DimensionUtils.dip(it, 4))
            gravity(Gravity.END)
        }
        // Shrinks the text down to the size-8 font before the END ellipsis cuts off long
        // selections.
        selectedView.setAutoResizeEnable(true, minTextSize = DimensionUtils.dimen(selectedView.context, R.dimen.lg_font_size_8))
        selectedView.ellipsize = TextUtils.TruncateAt.END
        selectedText.subscribe(selectedView.weakText()).addTo(disposeBag)
        ViewBuilder.addView(selectedColumn, selectedView)
        selectedLabel = selectedView
        ViewBuilder.addView(host, selectedColumn)

        dropdownIcon = host.lgFormChevronRightIcon()
    }

    /**
     * Runs after the primary constructor has subscribed the labels, so the title pushed here
     * reaches titleLabel.
     */
    constructor(context: Context, titleId: Int, separatorId: Int) : this(context) {
        title.onNext(context.getString(titleId))
        separator = separatorId
    }

    /**
     * Items A and B with a separator resource reading ", " become "A, B", with each item converted
     * by vm.itemToString. An empty selection shows vm.nullString instead.
     */
    override fun onItemsSelected(vm: MultiSelectViewModel<T>, selectedIndexes: List<Int>, selectedItems: List<T>) {
        selectedText.onNext(
            if (selectedItems.isEmpty())
                vm.nullString(context)
            else {
                val sep = context.getString(separator)
                selectedItems.map { vm.itemToString(context, it) }.joinToString(sep)
            }
        )
    }

    companion object {
        /**
         * Captures both ids, so each call with a Context builds a new row that already has its
         * title and separator set.
         */
        fun <T> create(titleId: Int, separatorId: Int): (Context) -> FormMultiSelectButton<T> {
            return { FormMultiSelectButton<T>(it, titleId, separatorId) }
        }
    }
}
