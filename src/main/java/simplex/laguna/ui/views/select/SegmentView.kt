/*
 * One segment of a segmented control: a frame holding a single text label styled from SegmentStyle
 * plus the given button and label rules. Changing the segment's selected or enabled state forwards
 * that state to the label. Selection also merges the matching selected or deselected rule into the
 * label.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.MaskedFrameLayout

class SegmentView(
        ctx: Context,
        text: CharSequence?,
        var buttonStyle: StyleRule?,
        labelStyle: StyleRule?
) : MaskedFrameLayout(ctx) {

    /**
     * The setter merges the rule into the label's style, keeping its base and selection rules (a
     * plain replace dropped the selected look). The constructor value is stored without running
     * the setter; init applies it instead.
     */
    var labelStyle: StyleRule? = labelStyle
        set(value) {
            field = value
            label.mergeStyle(value)
        }

    /**
     * Both rules are filled from SegmentStyle in init and can be replaced later. A null rule makes
     * setSelected skip merging for that state.
     */
    var selectedLabelStyle: StyleRule? = null
    var deselectedLabelStyle: StyleRule? = null

    val label: TextView

    init {
        val segmentStyle = SegmentStyle
        selectedLabelStyle = segmentStyle.textRule
        deselectedLabelStyle = segmentStyle.borderedRule

        this.buttonStyle = buttonStyle
        mergeStyle(buttonStyle)
        // This local combines SegmentStyle.primaryText with the constructor's label rule and
        // shadows the labelStyle property.
        val labelStyle = segmentStyle.primaryText + labelStyle
        val buttonLabelStyle = styleOfAll(LabelStyle.size8, labelStyle)
        val textStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, buttonLabelStyle)
        val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
        view.yogaNode.flattenAllowed = true
        view.mergeStyle(textStyle)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.text = text
        view.setFlexShrink()
        ViewBuilder.addView(this, view)
        // The label is the only child view, and setEnabled, setSelected and the labelStyle setter
        // all act on it.
        label = view
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        label.isEnabled = enabled
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The label's selected state is set first, then the rule for the new state is merged on
        // top of whatever the label already carries.
        label.isSelected = selected
        (if (selected) selectedLabelStyle else deselectedLabelStyle)?.let {
            label.mergeStyle(it)
        }
    }
}
