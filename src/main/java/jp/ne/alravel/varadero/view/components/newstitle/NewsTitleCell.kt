/*
 * Builds a clickable list cell for a news item: an upper row with the category on the left and the
 * date on the right, followed by a title of up to two lines. The news and title values are derived
 * streams. Each label subscribes to one of them and adds the subscription to disposable.
 * createContentView assembles the padded layout, adding the upper row first and then the title,
 * and turns a tap on it into the list's cell-selected action.
 */
package jp.ne.alravel.varadero.view.components.newstitle

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFixedMultiLineConfig
import simplex.laguna.ui.extensions.setTouchFeedback
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class NewsTitleCell(context: Context) : BindingListCell<NewsTitleModel>(context), ListDelegateHolder {

    /**
     * Starts null and stays settable because ListDelegateHolder requires this property.
     */
    override var delegate: ItemBinder? = null

    /**
     * Emits the whole News model; the upper row maps it to a category name.
     */
    val news = vm.asRxOptional {
        it.model
    }

    val title: Observable<RxOptional<String>> = vm.asRxOptional {
        it.model.title
    }

    // Title label, at most two lines
    private fun layoutTitleLabel(manager: ViewManager) {
        val container = YogaLayout(ViewBuilder.getContext(manager))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        val rule = styleOfAll(LabelStyle.fontNormal, null)
        val labelRule = styleOfAll(LabelStyle.base, LabelStyle.textColor, rule)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        getYogaNode(label).flattenAllowed = true
        label.mergeStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setFixedMultiLineConfig(maxLines = 2, height = label.context.dip(40))
        // When the title is absent, the default label string resource is shown instead.
        title.mapDefault(label.context.getString(R.string.label_format_default))
                .subscribe(label.text())
                .addTo(disposable)
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(manager, container)
    }

    // Category on the left, date on the right
    private fun layoutUpperRow(manager: ViewManager) {
        val row = RowContainer(ViewBuilder.getContext(manager))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        val categoryBaseRule = styleOfAll(LabelStyle.fontNormal, null)
        val categoryRule = styleOfAll(LabelStyle.base, LabelStyle.textColor, categoryBaseRule)
        val categoryLabel: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        getYogaNode(categoryLabel).flattenAllowed = true
        categoryLabel.mergeStyle(categoryRule)
        categoryLabel.isHorizontalScrollBarEnabled = false
        categoryLabel.isVerticalScrollBarEnabled = false
        // Both labels can shrink when the row is too narrow, and the category is cut to one line
        // with a trailing ellipsis.
        categoryLabel.style {
            textColorAttr = R.attr.lg_color_text_light
            flexShrink = 1.0f
        }
        categoryLabel.maxLines = 1
        categoryLabel.ellipsize = TextUtils.TruncateAt.END
        // The safe call covers an absent news item, so a missing item and a missing category end
        // up in the same default.
        news.mapOptional { it?.categoryName() }.mapDefault()
                .subscribe(categoryLabel.text())
                .addTo(disposable)
        ViewBuilder.addView(row, categoryLabel)

        val dateBaseRule = styleOfAll(LabelStyle.fontNormal, null)
        val dateRule = styleOfAll(LabelStyle.base, LabelStyle.textColor, dateBaseRule)
        val dateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        getYogaNode(dateLabel).flattenAllowed = true
        dateLabel.mergeStyle(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.style {
            textColorAttr = R.attr.lg_color_text_light
            // This is set on the label directly inside the style block and aligns the date text to
            // the end of its label.
            dateLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            flexShrink = 1.0f
        }
        // The datetime is formatted with the pattern resource, and the second resource string is
        // used when there is no datetime.
        vm.asRxOptional {
            it.model.datetime
        }.dateFormat(
                dateLabel.context.getString(R.string.date_pattern_mmddehhmm),
                dateLabel.context.getString(R.string.date_format_mmddehhmm_default))
                .subscribe(dateLabel.text())
                .addTo(disposable)
        ViewBuilder.addView(row, dateLabel)
        ViewBuilder.addView(manager, row)
    }

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val layout = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        getYogaNode(layout).flattenAllowed = true
        layout.mergeStyle(null)
        // A tap anywhere on the cell dispatches the cell-selected action.
        layout.exclusiveOnClick {
            dispatchActionCellSelected()
        }
        layout.setTouchFeedback()
        // Space-between pushes the upper row to the top and the title to the bottom of the padded
        // cell.
        layout.style {
            paddingHorizontal = it.dip(VNViewStyle.margin)
            paddingVertical = it.dip(14)
            justifyContent = YogaJustify.SPACE_BETWEEN
        }
        // The upper row must be added before the title so that it sits above it.
        layoutUpperRow(layout)
        layoutTitleLabel(layout)
        // The layout is attached to the host and is also returned as the content view.
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }
}
