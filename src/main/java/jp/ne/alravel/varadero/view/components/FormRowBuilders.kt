package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer

/**
 * A form row: the title on the left and a bold value label on the right, filled in by [init].
 * When [showDivider] is false the row's bottom border is removed. [containerBlock] gets the row
 * after its content is in place and before it is attached.
 */
fun ViewManager.lgFormValueRow(
        title: String,
        showDivider: Boolean = true,
        titleLabelStyle: StyleRule? = null,
        containerBlock: YogaLayout.() -> Unit = {},
        init: TextView.() -> Unit) {
    val row = formValueRowContainer(title, showDivider, titleLabelStyle)
    addFormValueColumn(row, init)
    containerBlock(row)
    ViewBuilder.addView(this, row)
}

internal fun ViewManager.formValueRowContainer(
        title: String,
        showDivider: Boolean,
        titleLabelStyle: StyleRule?): RowContainer {
    val row = RowContainer(ViewBuilder.contextOf(this))
    row.getYogaNode().flattenAllowed = true
    row.setStyle(null)
    row.mergeStyle { context ->
        applyRule(FormComponentStyle.container, context)
        height(DimensionUtils.dpToPx(context, VNViewStyle.rowHeight))
        backgroundColorAttr(R.attr.lg_color_background)
        if (!showDivider) border(BorderStyle.getDefault())
    }
    val titleLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(row))
    titleLabel.getYogaNode().flattenAllowed = true
    titleLabel.setStyle(styleOfAll(LabelStyle.base, LabelStyle.common, styleOfAll(LabelStyle.size8, null)))
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.text = title
    titleLabel.mergeStyle { context ->
        applyRule(titleLabelStyle, context)
        flexShrink = 1.0f
    }
    ViewBuilder.addView(row, titleLabel)
    return row
}

/** The right-hand column holding the bold value label, which [init] fills in before it is added. */
internal fun addFormValueColumn(row: RowContainer, init: TextView.() -> Unit) {
    val column = ColumnView(ViewBuilder.contextOf(row))
    column.getYogaNode().flattenAllowed = true
    column.setStyle(null)
    column.mergeStyle {
        alignItems(YogaAlign.FLEX_END)
    }
    val valueLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(column))
    valueLabel.getYogaNode().flattenAllowed = true
    valueLabel.setStyle(styleOfAll(LabelStyle.base, LabelStyle.common,
            styleOfAll(LabelStyle.size8, LabelStyle.fontBold)))
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    valueLabel.init()
    ViewBuilder.addView(column, valueLabel)
    ViewBuilder.addView(row, column)
}
