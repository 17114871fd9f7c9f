/*
 * Builds one list row for an industry: its name, and the last price, change and change ratio of
 * its market index. createContentView assembles a root frame, a padded row container and three
 * columns, then binds each label to an Rx stream derived from the cell's vm. All of those streams
 * come from the two sub-model properties, marketIndexPrice and industry. Every subscription is
 * added to disposable, which holds them together as a group. A tap anywhere on the root dispatches
 * a cell-selected action.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.industry

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.yoga.YogaJustify

import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text

import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.varadero.extensions.rx.priceLast
import jp.ne.alravel.varadero.extensions.rx.unitPercent
import jp.ne.alravel.varadero.models.extensions.change
import jp.ne.alravel.varadero.models.extensions.changeRatio
import jp.ne.alravel.varadero.models.extensions.name
import jp.ne.alravel.varadero.view.components.lgListFixedColumn
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.ListStyle.Cell
import jp.ne.alravel.varadero.view.style.ListStyle.RowContainer

import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dpToPixels
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.changeColorWithTheme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleWith
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.views.RowContainer as RowContainerView
import simplex.laguna.ui.style.styles.defaultStyle
import simplex.laguna.ui.style.styles.titleText
import simplex.laguna.ui.style.styles.titleColor
import simplex.laguna.ui.style.styles.valueText
import simplex.laguna.ui.style.styles.valueFont
import simplex.laguna.ui.style.styles.valueColor
import simplex.laguna.ui.style.mergeStyleWith

/**
 * 業種名と指数の現在値・前日比・騰落率を表示するリストセル
 */
class SearchIndustryConditionCell(context: Context)
    : BindingListCell<IndustryPriceItem>(context), ListDelegateHolder {

    /**
     * Required by ListDelegateHolder; it starts as null and is not assigned anywhere in this
     * class.
     */
    override var delegate: ItemBinder? = null

    /*
    * Sub Models
    */
    val marketIndexPrice = vm.map { it.marketIndexPrice }.asRxOptional()
    /**
     * Feeds the name column from the item's model, wrapped the same way as marketIndexPrice.
     */
    val industry = vm.map { it.model }.asRxOptional()

    /*
    * UI
    */
    override fun createContentView(uiCtx: UiHost<View>): View {
        // Passed to every numberFormat call and both changeColorWithTheme calls, so changing it
        // changes the precision of all three numeric labels together.
        val fractionDigits = 2

        // The outermost view, and the one returned; every other view built here ends up nested
        // under it.
        val root = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        root.getYogaNode().flattenAllowed = true
        root.applyStyle(null)
        // Left padding comes from the shared VNViewStyle margin resource rather than a fixed dp
        // value.
        root.applyPaddingLeft(root.context.dimen(VNViewStyle.marginSize))
        // The handler sits on the root, so a tap on any column triggers the same selection
        // dispatch.
        root.exclusiveOnClick {
            dispatchActionCellSelected()
        }

        val rowContainer = RowContainerView(ViewBuilder.getContext(root))
        rowContainer.getYogaNode().flattenAllowed = true
        // The shared RowContainer rule is applied first, and the 16dp padding is applied after it
        // in the next call.
        rowContainer.applyStyle(RowContainer.rule)
        rowContainer.applyStyleWith {
            padding = rowContainer.context.dpToPixels(16f)
        }

        // 業種名
        rowContainer.lgListFixedColumn(rowContainer.context.dimen(IndustrySearchConfig.leftMaxLength)) {
            val nameCell = YogaLayout(ViewBuilder.getContext(this))
            nameCell.getYogaNode().flattenAllowed = true
            nameCell.applyStyle(Cell.rule)
            // Centers the name inside its cell.
            nameCell.applyStyleWith { justifyContent = YogaJustify.CENTER }

            val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nameCell))
            nameLabel.getYogaNode().flattenAllowed = true
            nameLabel.applyStyle(mergeStyle(LabelStyle.base, LabelStyle.defaultStyle,
                    mergeStyle(LabelStyle.titleText, LabelStyle.titleColor)))
            nameLabel.isHorizontalScrollBarEnabled = false
            nameLabel.isVerticalScrollBarEnabled = false
            // Auto-resize is enabled on every label in this row.
            nameLabel.setAutoResizeEnable(true)

            // mapDefault is applied before binding, so the label's text comes from the mapped
            // stream instead of the raw optional.
            industry.name().mapDefault()
                    .subscribe(nameLabel.text())
                    .addTo(disposable)

            // Each label goes into its cell first, and then the cell goes into the column passed
            // in as this.
            ViewBuilder.addChild(nameCell, nameLabel)
            ViewBuilder.addChild(this, nameCell)
        }

        // 現在値と前日比
        rowContainer.lgListFlexColumn(IndustrySearchConfig.leftScaleX) {
            val priceCell = YogaLayout(ViewBuilder.getContext(this))
            priceCell.getYogaNode().flattenAllowed = true
            priceCell.applyStyle(Cell.rule)

            val priceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
            priceLabel.getYogaNode().flattenAllowed = true
            priceLabel.applyStyle(mergeStyle(LabelStyle.base, LabelStyle.defaultStyle,
                    mergeStyle(LabelStyle.valueText, LabelStyle.valueFont.mergeStyleWith(LabelStyle.valueColor))))
            priceLabel.isHorizontalScrollBarEnabled = false
            priceLabel.isVerticalScrollBarEnabled = false
            // Aligns the price to the end edge and centers it vertically.
            priceLabel.applyStyleWith { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
            priceLabel.setAutoResizeEnable(true)

            // Takes the last price from marketIndexPrice and formats it with fractionDigits before
            // binding it to the text.
            marketIndexPrice.priceLast()
                    .numberFormat(fractionDigits)
                    .subscribe(priceLabel.text())
                    .addTo(disposable)

            ViewBuilder.addChild(priceCell, priceLabel)
            ViewBuilder.addChild(this, priceCell)

            val changeCell = YogaLayout(ViewBuilder.getContext(this))
            changeCell.getYogaNode().flattenAllowed = true
            changeCell.applyStyle(Cell.rule)

            val changeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(changeCell))
            changeLabel.getYogaNode().flattenAllowed = true
            changeLabel.applyStyle(mergeStyle(LabelStyle.base, LabelStyle.defaultStyle,
                    mergeStyle(LabelStyle.valueText, LabelStyle.valueFont.mergeStyleWith(LabelStyle.valueColor))))
            changeLabel.isHorizontalScrollBarEnabled = false
            changeLabel.isVerticalScrollBarEnabled = false
            changeLabel.applyStyleWith { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
            changeLabel.setAutoResizeEnable(true)

            // One change stream drives both the text and the color binding below, so each
            // subscribes to it separately.
            val change = marketIndexPrice.change()
            change.numberFormat(fractionDigits, true)
                    .subscribe(changeLabel.text())
                    .addTo(disposable)

            // The text color comes from the same change value and digit count, with the label's
            // context passed in.
            change.changeColorWithTheme(changeLabel.context, fractionDigits)
                    .subscribe(changeLabel.color())
                    .addTo(disposable)

            ViewBuilder.addChild(changeCell, changeLabel)
            ViewBuilder.addChild(this, changeCell)
        }

        // 騰落率
        rowContainer.lgListFlexColumn(IndustrySearchConfig.leftScaleY) {
            val changeRatioCell = YogaLayout(ViewBuilder.getContext(this))
            changeRatioCell.getYogaNode().flattenAllowed = true
            changeRatioCell.applyStyle(Cell.rule)
            // FLEX_END pushes the ratio label toward the end edge; the price and change labels use
            // gravity for this instead.
            changeRatioCell.applyStyleWith { justifyContent = YogaJustify.FLEX_END }

            val changeRatioLabel: TextView = AppCompatTextView(ViewBuilder.getContext(changeRatioCell))
            changeRatioLabel.getYogaNode().flattenAllowed = true
            changeRatioLabel.applyStyle(mergeStyle(LabelStyle.base, LabelStyle.defaultStyle,
                    mergeStyle(LabelStyle.valueText, LabelStyle.valueFont.mergeStyleWith(LabelStyle.valueColor))))
            changeRatioLabel.isHorizontalScrollBarEnabled = false
            changeRatioLabel.isVerticalScrollBarEnabled = false
            changeRatioLabel.setAutoResizeEnable(true)

            val changeRatio = marketIndexPrice.changeRatio()
            // unitPercent is applied after numberFormat, so it works on the already formatted
            // text.
            changeRatio.numberFormat(fractionDigits, true)
                    .unitPercent(changeRatioLabel.context)
                    .subscribe(changeRatioLabel.text())
                    .addTo(disposable)

            // Colors the ratio label from the ratio stream in the same way the change label is
            // colored.
            changeRatio.changeColorWithTheme(changeRatioLabel.context, fractionDigits)
                    .subscribe(changeRatioLabel.color())
                    .addTo(disposable)

            ViewBuilder.addChild(changeRatioCell, changeRatioLabel)
            ViewBuilder.addChild(this, changeRatioCell)
        }

        // The row goes into the root, and the root into uiCtx, only after all three columns are
        // filled.
        ViewBuilder.addChild(root, rowContainer)
        ViewBuilder.addChild(uiCtx, root)
        return root
    }
}
