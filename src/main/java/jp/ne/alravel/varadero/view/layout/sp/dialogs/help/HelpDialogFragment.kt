package jp.ne.alravel.varadero.view.layout.sp.dialogs.help

import android.content.Context
import android.util.TypedValue
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import simplex.laguna.ui.common.MessageDialogFragment
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyBorderThin
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.setFlexGrowDefault
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXs

/**
 * Dialog showing a title, a scrollable message and a tappable close footer, all taken from model
 * and stacked inside a rounded, padded card.
 */
class HelpDialogFragment : MessageDialogFragment() {

    /**
     * Builds root, then row, then column, fills column with its three sections and only then
     * attaches the views bottom-up, ending with root being added to ui and returned.
     */
    override fun createView(ui: UiHost<Context>): FitSizeLayout {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(root).flattenAllowed = true
        root.mergeStyle(null)
        root.setFlexGrowDefault()

        val row = RowContainer(ViewBuilder.getContext(root))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith {
            flexGrow = 1f
            // The 48dp side padding keeps the card away from the screen edges, while the centering
            // places it in the middle of the grown row.
            horizontalPadding = row.context.dip(48)
            justifyContent = YogaJustify.CENTER
            alignItems = YogaAlign.CENTER
        }

        // 背景色をつける
        val column = ColumnView(ViewBuilder.getContext(row))
        getYogaNode(column).flattenAllowed = true
        column.mergeStyle(null)
        column.mergeStyleWith {
            borderRadius = column.context.dip(10).toFloat()
            backgroundColorAttr = jp.co.matsui.stockapp.R.attr.lg_color_background
        }

        // These three calls add their sections to column in this order, so title, message and
        // footer appear in that sequence.
        column.layoutTitle()
        column.layoutMessage()
        column.layoutFooter()

        ViewBuilder.addView(row, column)
        ViewBuilder.addView(root, row)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Each layout helper is a ViewManager extension, so it adds its section to whichever container
     * it is called on.
     */
    private fun ViewManager.layoutTitle() {
        val titleView = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(titleView).flattenAllowed = true
        titleView.mergeStyle(null)
        titleView.mergeStyleWith {
            topPadding = titleView.context.dip(28)
            bottomPadding = titleView.context.dip(17)
            alignItems = YogaAlign.CENTER
        }

        titleView.addLabelXs(
            model.title,
            styleOfAll(LabelStyle.fontBold(), LabelStyle.primary())
        )
        ViewBuilder.addView(this, titleView)
    }

    /**
     * Percentage of the parent's height that the message area may take; with a 1000px parent the
     * area stops at 600px and longer text scrolls.
     */
    private val maxHeightPercent = 60f
    private fun ViewManager.layoutMessage() {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.mergeStyle(null)
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.setFlexGrowDefault()
        // In Yoga the later setHeightAuto call replaces this zero height, so the area sizes to its
        // text until the max-height percentage caps it.
        getYogaNode(scrollView).setHeight(0f)
        getYogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        getYogaNode(scrollView).setHeightAuto()
        getYogaNode(scrollView).setMaxHeightPercent(maxHeightPercent)
        scrollView.mergeStyleWith {
            bottomPadding = scrollView.context.dip(31)
            horizontalPadding = scrollView.context.dip(18)
            // This sets flexGrow to 0 after setFlexGrowDefault, so the message area does not
            // stretch to fill spare space in the card.
            flexGrow = 0F
        }

        val message = model.message
        val sizeStyle = styleOfAll(LabelStyle.size8(), null)
        // sizeStyle is passed last, after the xs and default label styles.
        val style = styleOfAll(LabelStyle.xs(), LabelStyle.default(), sizeStyle)

        val textView = AppCompatTextView(ViewBuilder.getContext(scrollView))
        getYogaNode(textView).flattenAllowed = true
        textView.mergeStyle(style)
        // Scroll bars are turned off on the text view itself; scrolling of long text is left to
        // the surrounding ObservableScrollView.
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = message

        // 行間をリソースの倍率で設定する
        val lineSpacing = TypedValue()
        // The dimen is resolved with references followed and read back as a float, so it must hold
        // a plain multiplier rather than a pixel size.
        textView.resources.getValue(
            jp.co.matsui.stockapp.R.dimen.message_dialog_line_spacing,
            lineSpacing,
            true
        )
        textView.setLineSpacing(0f, lineSpacing.float)

        ViewBuilder.addView(scrollView, textView)
        ViewBuilder.addView(this, scrollView)
    }

    private fun ViewManager.layoutFooter() {
        val footer = MaskedFrameLayout(ViewBuilder.getContext(this))
        getYogaNode(footer).flattenAllowed = true
        footer.mergeStyle(null)
        footer.applyBorderThin()
        footer.applyHeight(footer.context.dip(52))
        footer.mergeStyleWith {
            justifyContent = YogaJustify.CENTER
            alignItems = YogaAlign.CENTER
        }

        footer.addLabelXs(
            footer.context.getString(jp.co.matsui.stockapp.R.string.dialog_close),
            styleOfAll(LabelStyle.fontBold(), LabelStyle.primary())
        )
        // Tapping anywhere on the 52dp footer dismisses the dialog; it is the only dismiss path
        // set up in this layout.
        footer.exclusiveOnClick {
            dismiss()
        }
        ViewBuilder.addView(this, footer)
    }
}
