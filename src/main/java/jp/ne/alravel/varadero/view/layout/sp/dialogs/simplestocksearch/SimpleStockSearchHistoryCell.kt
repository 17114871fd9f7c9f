/*
 * Builds a tappable row that shows one search-history keyword. historyModel narrows the bound item
 * to KeywordSearchHistoryItem, so other item types show nothing. createContentView nests a
 * single-line text view in a centred Yoga layout, puts that inside a MaskedFrameLayout, and
 * attaches the frame to the host. A tap on the frame dispatches the cell-selected action from this
 * cell. The class also holds a list delegate slot through ListDelegateHolder.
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
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapDefault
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
 * 履歴部分のセル
 */
internal class SimpleStockSearchHistoryCell(
    context: Context
) : BindingListCell<SimpleStockSearchItem>(context), ListDelegateHolder {

    /**
     * The delegate starts null, and nothing in this class assigns it.
     */
    override var delegate: ItemBinder? = null

    /** ViewModelとしてキャストした際の [KeywordSearchHistoryItem] */
    val historyModel = vm.asRxOptional { it as? KeywordSearchHistoryItem }

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val cellRoot = MaskedFrameLayout(ViewBuilder.getContext(uiCtx)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(null)
            setFlexGrow()
            // The qualified this is required here: inside apply, plain this is the frame layout,
            // but the action must be dispatched from the cell itself.
            exclusiveOnClick {
                this@SimpleStockSearchHistoryCell.dispatchActionCellSelected()
            }
        }

        val layout = YogaLayout(ViewBuilder.getContext(cellRoot)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(null)
            mergeStyleWith {
                // The justification is set on the layout's own yogaNode through this@apply, not on
                // the receiver of the style block.
                this@apply.yogaNode.setJustifyContent(YogaJustify.CENTER)
                // A horizontal margin pads both sides by the form inner spacing, so long keywords
                // keep clear of either edge.
                marginHorizontal =
                    DimensionUtils.dimensionPixels(
                        it,
                        FormComponentStyle.innerSpacing
                    )
            }
            setFlexGrow()
        }
        val messageTextStyle = styleOfAll(
            LabelStyle.default,
            LabelStyle.base,
            styleOfAll(LabelStyle.size6, null)
        )

        val textView: TextView = AppCompatTextView(ViewBuilder.getContext(layout)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(messageTextStyle)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // Keywords are capped at one line, and any overflow is cut with an ellipsis at the
            // end, so every history row keeps the same height.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }

        // 履歴のキーワードを表示
        historyModel
            .mapOptional { it?.history?.keyword }
            .mapDefault()
            .subscribe(RxTextView.text(textView))

        // The nesting runs text view, then layout, then frame, then host. The frame is returned so
        // the whole row, not just the text, receives taps.
        ViewBuilder.addView(layout, textView)
        ViewBuilder.addView(cellRoot, layout)
        ViewBuilder.addView(uiCtx, cellRoot)
        return cellRoot
    }
}
