/*
 * Builds a title-less dialog anchored to the bottom of the screen, whose content is a rounded,
 * padded label showing text taken from the fragment arguments. onCreate reads that text before
 * onCreateDialog runs createDialog, which calls createView, so toastText is set by the time the
 * label is filled. createView keeps the root view so setContentAlpha can fade the whole bubble
 * later. The window is transparent and not touch-modal, so touches outside the bubble reach the
 * windows behind it.
 */
package jp.ne.alravel.varadero.view.components.toast

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dip

/**
 * 画面下部にトースト風のメッセージを表示するDialogFragment
 */
class ProjectToastDialogFragment: DialogFragment(), ViewProvider<Context> {

    /**
     * Set in createView; setContentAlpha throws UninitializedPropertyAccessException if it runs
     * before the view has been built.
     */
    private lateinit var contentView: View
    lateinit var toastText: String

    private fun createDialog(): Dialog {
        val dialog = Dialog(requireActivity(), R.style.vr_toast_dialog).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Lets touches outside this window go to the windows behind it, so the toast does not
            // block the screen underneath.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

            }
            // createView reads toastText, which onCreate has already filled in from the arguments.
            setContentView(this@ProjectToastDialogFragment.createView(UiHost.create(context)))
            window?.apply {

                // Full width plus bottom gravity puts the toast along the bottom edge, and the
                // root's horizontal padding keeps the bubble away from the sides.
                attributes = attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    gravity = Gravity.BOTTOM
                }

            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the fragment is being recreated, so the restored toast is dismissed
        // instead of being shown again.
        if (savedInstanceState != null) {
            dismiss()
        }
        // Falls back to an empty string when the arguments or the key are missing, so the lateinit
        // toastText is always initialized; the key must match the one used in showProjectToast.
        toastText = arguments?.getString("ProjectToastDialogFragment#toastText") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }

    /**
     * [root fit-size]
     *   [yoga 角丸 背景色 パディング]
     *     [text size7]
     */
    override fun createView(ui: UiHost<out Context>): FitSizeLayout {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(root).flattenAllowed = true
        root.mergeStyle(null)
        // フェードアウト時にalphaを変更するために保持する
        contentView = root
        root.fitSizeToBoundHeight = false
        root.mergeStyleWith {
            paddingBottom = root.context.dip(30)
            paddingHorizontal = root.context.dip(24)
            alignItems = YogaAlign.CENTER
        }

        val container = YogaLayout(ViewBuilder.getContext(root))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyleWith {
            paddingHorizontal = container.context.dip(24)
            paddingVertical = container.context.dip(15)
            cornerRadius = container.context.dip(22).toFloat()
            backgroundColorAttr = R.attr.lg_color_background_toast_dialog
        }

        val sizeRule = styleOfAll(LabelStyle.size7, null)
        val labelRule = styleOfAll(LabelStyle.base, LabelStyle.fontNormal, sizeRule)

        val label: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        getYogaNode(label).flattenAllowed = true
        label.mergeStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.mergeStyleWith {
            colorAttr = R.attr.lg_color_text_toast_dialog
            gravity = Gravity.CENTER_HORIZONTAL
        }
        label.text = toastText

        ViewBuilder.addView(container, label)
        ViewBuilder.addView(root, container)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Receives the animator's values from 1 down to 0; it applies them to the root, so padding and
     * bubble fade together.
     */
    fun setContentAlpha(alpha: Float) {
        contentView.alpha = alpha
    }
}
