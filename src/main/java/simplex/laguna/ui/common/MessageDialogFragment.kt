/*
 * Builds a confirm-style message dialog from a ConfirmDialogParams model. createView nests a
 * full-size layout, a centering row and a padded rounded column, then fills the column top to
 * bottom with an optional title, a scrollable message, an optional divider strip and a button
 * footer. onCreateDialog makes the window background transparent, creates a fresh deferred and,
 * when the model has a dialog id, publishes that id paired with this fragment through
 * DialogManager.subject. Each footer button dispatches its DialogActionType and then dismisses.
 */
package simplex.laguna.ui.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.extensions.applyBorder
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.merge
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer

open class MessageDialogFragment : LGDialogFragment<ConfirmDialogParams>() {

    /**
     * Merged over the primary (OK) and default-state (cancel) button styles in layoutFooter; they
     * are read only while the view is built, so set them before that.
     */
    var okRule: StyleRule? = null
    var cancelRule: StyleRule? = null

    /**
     * When true, the column has no bottom padding and layoutBlurFrame adds a 1dp bordered strip
     * above the footer; only this class can change it.
     */
    var blurred = false
        private set

    override fun createModel() = ConfirmDialogParams()

    override fun createView(ui: UiHost<Context>): FitSizeLayout {
        val layout = FitSizeLayout(ViewBuilder.getContext(ui))
        layout.yogaNode.flattenAllowed = true
        layout.mergeStyle(null)
        layout.setFlexGrow()

        val row = RowContainer(ViewBuilder.getContext(layout))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith {
            flexGrow = 1f
            paddingHorizontal = row.context.dimen(R.dimen.message_dialog_blur_padding_horizontal)
            justifyContent = YogaJustify.CENTER
            alignItems = YogaAlign.CENTER
        }

        val column = ColumnView(ViewBuilder.getContext(row))
        column.yogaNode.flattenAllowed = true
        column.mergeStyle(null)
        column.mergeStyleWith {
            // Blurred mode sets only top and horizontal padding, so the column has no bottom
            // padding.
            if (blurred) {
                paddingTop = column.context.dimen(R.dimen.message_dialog_padding)
                paddingHorizontal = column.context.dimen(R.dimen.message_dialog_padding)
            } else {
                paddingAll = column.context.dimen(R.dimen.message_dialog_padding)
            }
            cornerRadius = column.context.dimen(R.dimen.message_dialog_corner_radius).toFloat()
            backgroundColorAttr = R.attr.lg_color_background
        }

        // The order of these calls sets the vertical order of the column's children: title,
        // message, divider, footer.
        layoutTitle(column)
        layoutMessage(column)
        layoutBlurFrame(column)
        layoutFooter(column)

        // Views are attached inside-out: the column goes into the row, the row into the layout,
        // and the layout into the host last.
        ViewBuilder.addView(row, column)
        ViewBuilder.addView(layout, row)
        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // A transparent window background lets the column's rounded corners and background color
        // show as the dialog's visible shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A new CompletableDeferred is made each time the dialog is created, replacing any earlier
        // one.
        deferred = CompletableDeferred()

        // Without a dialogId nothing is published, so DialogManager subscribers never receive this
        // fragment.
        model.dialogId?.let {
            DialogManager.subject.onNext(it to this@MessageDialogFragment)
        }
    }

    // Layouts

    private fun layoutBlurFrame(manager: ViewManager) {
        if (blurred) {
            val frame = RowContainer(ViewBuilder.getContext(manager))
            frame.yogaNode.flattenAllowed = true
            frame.mergeStyle(null)
            frame.applyHeight(frame.context.dip(1))
            frame.setFlexGrow()
            frame.applyBorder()

            // The negative margins equal the column's horizontal padding and stretch the strip
            // across it. With a 16px padding, the strip gets -16px on both sides and reaches both
            // column edges.
            val margin = -frame.context.dimen(R.dimen.message_dialog_padding)
            frame.applyMarginLeft(margin)
            frame.applyMarginRight(margin)
            ViewBuilder.addView(manager, frame)
        }
    }

    private fun layoutFooter(manager: ViewManager) {
        val row = RowContainer(ViewBuilder.getContext(manager))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(null)

        // The cancel button is built only when a cancel title is set; the OK button below is
        // always added.
        if (model.cancelButtonTitle != null) {
            val title = model.cancelButtonTitle
            val btnRule = ButtonStyle.defaultStateButton.merge(cancelRule)
            val button = Button(ViewBuilder.getContext(row))
            button.yogaNode.flattenAllowed = true
            button.mergeStyle(null)
            button.setPadding(0, 0, 0, 0)
            button.setStyle(styleOfAll(btnRule))
            // Clearing the transformation method shows the title as given, rather than with a
            // theme text transform such as all caps.
            button.transformationMethod = null
            button.text = title
            button.mergeStyleWith {
                flexGrow = 1f
                marginRight = button.context.dimen(R.dimen.message_dialog_content_margin)
            }
            // CANCEL is dispatched before dismiss, while the fragment is still showing.
            button.exclusiveOnClick {
                dispatchDialogAction(DialogActionType.CANCEL)
                dismiss()
            }
            ViewBuilder.addView(row, button)
        }

        val okTitle = model.positiveButtonTitle
        val okBtnRule = ButtonStyle.primaryStateButton.merge(okRule)
        val okButton = Button(ViewBuilder.getContext(row))
        okButton.yogaNode.flattenAllowed = true
        okButton.mergeStyle(null)
        okButton.setPadding(0, 0, 0, 0)
        okButton.setStyle(styleOfAll(okBtnRule))
        okButton.transformationMethod = null
        okButton.text = okTitle
        okButton.setFlexGrow()
        okButton.exclusiveOnClick {
            dispatchDialogAction(DialogActionType.OK)
            dismiss()
        }
        ViewBuilder.addView(row, okButton)
        ViewBuilder.addView(manager, row)
    }

    private fun layoutMessage(manager: ViewManager) {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(manager))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.mergeStyle(null)

        scrollView.yogaNode.flattenAllowed = true
        scrollView.setFlexGrow()
        // The node starts at zero height with SCROLL overflow, so the length of the message does
        // not size it; the style below then assigns a fixed content height and no flex growth.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        scrollView.mergeStyleWith {
            flexGrow = 0f
            height = scrollView.context.dimen(R.dimen.message_dialog_content_height)
            marginBottom = scrollView.context.dimen(R.dimen.message_dialog_content_margin)
        }

        val message = model.message
        val labelRule = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size6, null))
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(scrollView))
        label.yogaNode.flattenAllowed = true
        label.mergeStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message

        val value = TypedValue()
        label.resources.getValue(R.dimen.message_dialog_line_spacing, value, true)
        label.setLineSpacing(0f, value.float)
        ViewBuilder.addView(scrollView, label)
        ViewBuilder.addView(manager, scrollView)
    }

    private fun layoutTitle(manager: ViewManager) {
        // A null or empty title adds no label, so the message becomes the column's first child.
        if (!model.title.isNullOrEmpty()) {
            val title = model.title
            val labelRule = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.primary, LabelStyle.size6Bold))
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(manager))
            label.yogaNode.flattenAllowed = true
            label.mergeStyle(labelRule)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.text = title
            label.mergeStyleWith {
                alignSelf = YogaAlign.CENTER
                marginLeft = label.context.dimen(R.dimen.message_dialog_content_margin)
            }
            ViewBuilder.addView(manager, label)
        }
    }
}
