/*
 * Shows one message row in the search list, used when the bound item is a
 * SimpleStockSearchExceedCountCellModel. exceedModel narrows the bound item with a safe cast, so
 * any other item type gives an empty value. createContentView builds a centred Yoga container with
 * a left margin and puts a styled text view inside it. It then binds that text view to the model's
 * message.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.ne.alravel.varadero.view.components.FormComponentStyle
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
import simplex.laguna.ui.views.list.BindingListCell

/**
 * 「検索実行回数超過メッセージ」セル
 */
internal class SimpleStockSearchExceedCountCell(
    context: Context
) : BindingListCell<SimpleStockSearchItem>(context) {

    /** ViewModelでキャストした後の [exceedModel] */
    val exceedModel = vmContainer.mapOptional { it as? SimpleStockSearchExceedCountCellModel }

    /**
     * Builds the views once and wires the binding, so text updates come only from the subscription
     * and not from rebuilding.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val layout = YogaLayout(ViewBuilder.getContext(uiCtx)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(null)
            setFlexGrow()
            mergeStyleWith {
                setJustifyContent(YogaJustify.CENTER)
                // The margin is derived from the shared form inner spacing, so this row lines up
                // with the other form cells.
                marginLeft = DimensionUtils.dimensionPixels(it, FormComponentStyle.innerSpacing)
            }
        }
        // Later styles in the list are merged over earlier ones; the nested size8 entry sets the
        // text size.
        val messageTextStyle = styleOfAll(
            LabelStyle.default,
            LabelStyle.base,
            styleOfAll(LabelStyle.size8, null)
        )

        val textView: TextView = AppCompatTextView(ViewBuilder.getContext(layout)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(messageTextStyle)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }

        // メッセージを表示
        exceedModel
            .mapOptional { it?.message }
            .mapDefault("")
            .subscribe(RxTextView.text(textView))

        // The text view goes into the layout before the layout is attached to the host; the
        // returned root is that same layout.
        ViewBuilder.addView(layout, textView)
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }
}
