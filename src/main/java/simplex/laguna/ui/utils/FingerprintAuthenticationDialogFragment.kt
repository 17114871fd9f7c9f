/*
 * Shows a modal fingerprint prompt: a dimmed full-size container centres a rounded card holding a
 * title, a message, a fingerprint icon and a cancel button, sized and styled from
 * FingerprintAuthenticationDialogStyle. The route parameter read in onCreate decides whether the
 * back key may close the dialog, and onResume and onPause switch back navigation off and on again
 * around each visible period. Cancel runs through the shared exclusive click executor, then goes
 * to the callback set with setCancelCallback or, if there is none, closes the modal.
 */
package simplex.laguna.ui.utils

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout as LGYogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.setBackForwardEnabled
import simplex.laguna.ui.router.getBoolRouteParam
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.PanelBody
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addPanelHeader

class FingerprintAuthenticationDialogFragment : LGFragment() {
    /**
     * Stays true unless the route supplies isBackkeyClosable; it is read on every onResume.
     */
    private var backKeyClosable: Boolean = true
    /**
     * When set, cancelling calls this instead of closing the modal, so the callback has to close
     * the dialog itself if needed.
     */
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Children are filled first and then attached from the inside out: body into content, content
     * into container, and container into the host.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.setStyle(ViewStyle.fragmentContainer)
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_default_alpha)
            setJustifyContent(YogaJustify.CENTER)
            // Style paddings are in dp and are converted to pixels here using the container's
            // context.
            setPaddingHorizontal(
                DimensionUtils.dpToPx(container.context, FingerprintAuthenticationDialogStyle.containerPaddingHorizontal)
            )
            setPaddingVertical(
                DimensionUtils.dpToPx(container.context, FingerprintAuthenticationDialogStyle.containerPaddingVertical)
            )
        }

        val content = LGYogaLayout(ViewBuilder.getContext(container))
        content.getYogaNode().flattenAllowed = true
        content.setStyle(null)
        content.mergeStyle {
            setCornerRadius(DimensionUtils.dpToPx(content.context, 12).toFloat())
            setBackgroundColorAttr(R.attr.lg_color_background)
            setPaddingHorizontal(
                DimensionUtils.dpToPx(content.context, FingerprintAuthenticationDialogStyle.contentPaddingHorizontal)
            )
            setPaddingVertical(
                DimensionUtils.dpToPx(content.context, FingerprintAuthenticationDialogStyle.contentPaddingVertical)
            )
        }
        // The header is added only when a context is present to resolve the title string.
        content.context?.getString(R.string.lg_ui_keyguard_dialog_title)?.let {
            content.addPanelHeader(it, FingerprintAuthenticationDialogStyle.titleLabelStyle)
        }

        val body = PanelBody(ViewBuilder.getContext(content))
        body.getYogaNode().flattenAllowed = true
        body.setStyle(null)
        body.addLabelRes(
            R.string.lg_ui_keyguard_dialog_message,
            FingerprintAuthenticationDialogStyle.messageStyle
        )

        val imageModel = ImageResourceModel()
        val image = ImageViewContainer(ViewBuilder.getContext(body), imageModel, ImageView.ScaleType.FIT_CENTER)
        image.getYogaNode().flattenAllowed = true
        image.setStyle(null)
        // The icon is supplied through the image container's view model rather than set directly
        // on an ImageView.
        image.vm.imageResource.onNextOptional(R.drawable.ic_fp_40px)
        image.mergeStyle {
            setAlignSelf(YogaAlign.CENTER)
            setMargin(DimensionUtils.dpToPx(image.context, 20))
        }
        ViewBuilder.addView(body, image)

        val cancelRule = FingerprintAuthenticationDialogStyle.cancelButtonStyle
        val button = Button(ViewBuilder.getContext(body))
        button.getYogaNode().flattenAllowed = true
        button.setStyle(null)
        // The button's own default padding is cleared so that only the merged style rules decide
        // its spacing.
        button.setPadding(0, 0, 0, 0)
        // The dialog's configurable cancel rule comes after the default and medium-size button
        // rules.
        button.mergeStyleWith(styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, cancelRule))
        // Without a transformation the label is shown exactly as written, not recased by the
        // theme.
        button.transformationMethod = null
        button.setText(R.string.lg_ui_keyguard_dialog_cancel)
        button.exclusiveOnClick { onCancelClicked() }
        ViewBuilder.addView(body, button)

        ViewBuilder.addView(content, body)
        ViewBuilder.addView(container, content)
        ViewBuilder.addView(ui, container)
        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing parameter keeps the current value.
        backKeyClosable = getBoolRouteParam("isBackkeyClosable") ?: backKeyClosable
    }

    override fun onPause() {
        super.onPause()
        // This undoes the switch-off made in onResume, so back navigation is not left disabled
        // once the dialog leaves the foreground.
        setBackForwardEnabled(true)
    }

    // 未设置回调时关闭弹窗
    fun onCancelClicked() {
        // A set callback returns Unit, not null, so closeModal is skipped. Only a missing callback
        // leads to closeModal.
        if (cancelCallback?.invoke() == null) closeModal()
    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume because onPause turns back navigation on again.
        if (!backKeyClosable) setBackForwardEnabled(false)
    }
}
