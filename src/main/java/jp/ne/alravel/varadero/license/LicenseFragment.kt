/*
 * Shows a text asset on a scrolling screen and records a screen view. createView builds a nested
 * Yoga tree (root, scroll view, two containers and a text label), fills the label from
 * readLicenseText while building, and attaches each child to its parent from the inside out before
 * returning the root. onLoadState runs the base class's loading first and then sends the tracking
 * call.
 */
package jp.ne.alravel.varadero.license

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import java.io.BufferedReader
import java.io.InputStreamReader
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyFullHeight
import simplex.laguna.ui.extensions.applyFullWidth
import simplex.laguna.ui.extensions.setFlexMultiLineConfig
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ObservableScrollView

internal class LicenseFragment() : BaseFragment() {

    private fun readLicenseText(): String {
        // Returns an empty string when the fragment has no context, so the label is left blank
        // instead of the build failing.
        val ctx = this.context ?: return ""

        // lineSequence drops the line terminators and joinToString puts back a single \n between
        // lines, so CRLF input becomes LF and a trailing newline is lost. use closes the reader
        // even if reading throws, and a missing asset makes open throw IOException.
        return BufferedReader(InputStreamReader(ctx.resources.assets.open("license/licenses_android.txt")))
            .use { it.lineSequence().joinToString("\n") }
    }

    override fun createView(ui: UiHost<Fragment>): View {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.styleRule = ViewStyle.fragmentContainer
        root.applyFullWidth()

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.styleRule = null
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyFlexGrow()
        // A height of 0 with flex grow makes the scroll view take the space left in the root
        // rather than the height of its content, and SCROLL overflow lets the content run past
        // that height.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val container = YogaLayout(ViewBuilder.getContext(scrollView))
        container.yogaNode.flattenAllowed = true
        container.styleRule = null

        val content = YogaLayout(ViewBuilder.getContext(container))
        content.yogaNode.flattenAllowed = true
        content.styleRule = null
        content.applyFullHeight()
        val text = readLicenseText()
        val labelStyle = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            styleOfAll(
                LabelStyle.size7,
                null
            )
        )
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(content))
        label.yogaNode.flattenAllowed = true
        label.styleRule = labelStyle
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.setFlexMultiLineConfig()
        // No extra spacing is added; each line's height is multiplied by 1.2.
        label.setLineSpacing(0.0f, 1.2f)

        ViewBuilder.addView(content, label)
        ViewBuilder.addView(container, content)
        ViewBuilder.addView(scrollView, container)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // The tracked title comes from a string resource.
        useTrackScreenView(kodein, getString(R.string.tracking_title_copy_right))
    }
}
