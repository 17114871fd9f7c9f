/*
 * Builds a divider row as a yoga layout. With label text, the row takes the default divider style
 * and gets a small, bold, primary-coloured label. Without label text, it takes the no-title
 * divider style. In both cases dividerRule is listed last in the chain, and the layout is added to
 * the host and returned.
 */
package simplex.laguna.ui.views

import android.view.View
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.DividerStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

class LabeledDividerView(
    private val labelText: CharSequence?,
    private val dividerRule: StyleRule? = null,
    private val labelRule: StyleRule? = null
) : ViewProvider<BaseLGView> {
    override fun createView(ui: UiHost<out BaseLGView>): View {
        val context = ViewBuilder.getContext(ui)
        val layout = YogaLayout(context)
        getYogaNode(layout).flattenAllowed = true
        layout.mergeStyle(null)

        // Only null selects the no-title style, so an empty string still gets the labelled
        // divider.
        if (labelText != null) {
            layout.mergeStyle(styleOfAll(DividerStyle.defaultStyle, dividerRule))

            // labelRule is applied only here, so it has no effect when labelText is null.
            layout.addLabelXsText(
                labelText,
                styleOfAll(LabelStyle.primary, LabelStyle.fontBold, labelRule)
            )
        } else {
            layout.mergeStyle(styleOfAll(DividerStyle.noTitleStyle, dividerRule))
        }

        ViewBuilder.addView(ui, layout)
        return layout
    }
}
