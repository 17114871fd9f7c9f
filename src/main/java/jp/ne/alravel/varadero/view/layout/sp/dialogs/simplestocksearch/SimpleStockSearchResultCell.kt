/*
 * Renders one search result row. resultModel narrows the cell's bound item to a
 * StockSearchResultItem, and the name and code labels each subscribe to it, so rebinding the cell
 * updates both texts. createContentView nests a tappable root, a padded vertical layout and the
 * two labels, then attaches the root to the host. A tap reaches the list through
 * dispatchActionCellSelected.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

/**
 * One stock of the keyword search result: its name, and under it the code (with the exchange's
 * short name when [showExtendedInfo]). A tap selects the row, as in [SimpleStockSearchHistoryCell].
 */
internal class SimpleStockSearchResultCell(
    context: Context,
    private val showExtendedInfo: Boolean
) : BindingListCell<SimpleStockSearchItem>(context), ListDelegateHolder {

    /**
     * Required by ListDelegateHolder; it starts null, and the cell itself never assigns it.
     */
    override var delegate: ItemBinder? = null

    /** The row's model as a [StockSearchResultItem]. */
    val resultModel = vm.asRxOptional { it as? StockSearchResultItem }

    override fun createContentView(uiCtx: UiHost<out View>): View {
        // The root grows to fill the cell, so a tap anywhere on the row selects it.
        val cellRoot = MaskedFrameLayout(ViewBuilder.getContext(uiCtx)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(null)
            setFlexGrow()
            exclusiveOnClick { this@SimpleStockSearchResultCell.dispatchActionCellSelected() }
        }
        val layout = YogaLayout(ViewBuilder.getContext(cellRoot)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(null)
            // Centres the labels vertically in the row, insets them by the form's inner spacing
            // and pads them 8dp above and below.
            mergeStyleWith {
                this@apply.yogaNode.setJustifyContent(YogaJustify.CENTER)
                marginHorizontal = DimensionUtils.dimensionPixels(it, FormComponentStyle.innerSpacing)
                paddingVertical = DimensionUtils.dimensionPixels(it, 8)
            }
            setFlexGrow()
        }

        val nameView = singleLineLabel(layout, styleOfAll(LabelStyle.default, LabelStyle.base, LabelStyle.size6))
        // A non-result item or a missing stock or name gives an empty optional, which mapDefault
        // turns into default text.
        resultModel.mapOptional { it?.stock?.name }.mapDefault().subscribe(RxTextView.text(nameView))
        ViewBuilder.addView(layout, nameView)

        val codeView = singleLineLabel(layout, styleOfAll(LabelStyle.default, LabelStyle.base, LabelStyle.size8))
        resultModel.mapOptional { item ->
            item?.stock?.let { stock ->
                val exchange = stock.exchange?.nameShort.takeIf { showExtendedInfo }
                // listOfNotNull drops missing parts. Code 1234 with short name X gives "1234 X";
                // with showExtendedInfo off or no short name, it gives just "1234".
                listOfNotNull(stock.code, exchange).joinToString(" ")
            }
        }.mapDefault().subscribe(RxTextView.text(codeView))
        ViewBuilder.addView(layout, codeView)

        // Children are added before their parents are attached, and cellRoot goes into uiCtx last
        // before being returned.
        ViewBuilder.addView(cellRoot, layout)
        ViewBuilder.addView(uiCtx, cellRoot)
        return cellRoot
    }

    /**
     * Keeps each label to one line, cut with an ellipsis at the end, so long names and codes keep
     * the row's height.
     */
    private fun singleLineLabel(parent: View, rule: simplex.laguna.ui.style.StyleRule): TextView =
        AppCompatTextView(ViewBuilder.getContext(parent)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(rule)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
}
