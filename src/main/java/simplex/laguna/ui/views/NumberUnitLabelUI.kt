/*
 * Builds a horizontal Yoga row holding a number text view followed by a unit label, both packed
 * toward the end of the row and aligned along their bottom edges. The number view is created here
 * with the default, size5 and number label styles plus the caller's numberRule. The unit label
 * gets the constructor text and the Unit style plus unitRule. Both label fields are filled in only
 * while createView runs.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

class NumberUnitLabelUI(
    private val text: CharSequence? = null,
    val numberRule: StyleRule? = null,
    private val unitRule: StyleRule? = null
) : ViewProvider<BaseLGView> {

    /**
     * Assigned only inside createView, so reading either label before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var numberLabel: TextView
    lateinit var unitLabel: TextView

    override fun createView(ui: UiHost<out BaseLGView>): View = ViewBuilder.addView(ui, YogaLayout(ViewBuilder.getContext(ui))).apply {
        // Row direction with FLEX_END justification and alignment keeps the pair at the end of the
        // row and lines up the bottoms of the number and the unit.
        getYogaNode().flattenAllowed = true; getYogaNode().setFlexDirection(YogaFlexDirection.ROW)
        getYogaNode().setJustifyContent(YogaJustify.FLEX_END)
        getYogaNode().setAlignItems(YogaAlign.FLEX_END)

        val labelStyle = LabelStyle
        // A flex basis of 0 with grow and shrink of 1 lets the number view take whatever width the
        // unit label leaves, instead of sizing to its own text.
        val numberStyle = styleOfAll(labelStyle.default, labelStyle.size5, labelStyle.number + {
            flexGrow = 1f
            flexShrink = 1f
            flexBasis = 0f
            include(numberRule, it)
        })

        // Number text view, created with the wrapped context and added to this layout
        val builder = ViewBuilder
        val textView: TextView = AppCompatTextView(builder.wrapContext(this)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyle(numberStyle)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
        builder.addView(this, textView)
        numberLabel = textView

        // The constructor text goes to the unit label, so the number view starts with no text and
        // must be filled through numberLabel.
        unitLabel = addLabelText(text, NumberUnitLabelStyle.Unit.default + unitRule)
    }
}
