/*
 * Builds a cell that shows the model's text as a single label, centered inside a Yoga layout. The
 * label is restyled, has its scrollbars turned off and is centered horizontally. Its text follows
 * the cell's model stream, and the subscription is added to the cell's disposable. The label goes
 * into the layout, the layout is added to uiCtx, and the layout is returned as the content view.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

class EmptyViewCell(context: Context): BindingListCell<EmptyCellModel>(context)  {

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val layout = YogaLayout(ViewBuilder.getContext(uiCtx))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(null)
        layout.setFlexShrink()
        // Centers the label along the layout's main axis.
        layout.getYogaNode().setJustifyContent(YogaJustify.CENTER)

        val baseStyle = styleOfAll(LabelStyle.size7, null)
        val textStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, baseStyle)

        val view: TextView = AppCompatTextView(ViewBuilder.getContext(layout))
        view.getYogaNode().flattenAllowed = true
        view.mergeStyle(textStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        // Centers the text lines within the label's own width.
        view.mergeStyleWith { setTextGravity(Gravity.CENTER_HORIZONTAL) }
        // show the model's text in the label
        vm.map { it.value }
                .subscribe(RxTextView.text(view))
                .addTo(disposable)

        ViewBuilder.addView(layout, view)
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }
}
