/*
 * Shows a modal that lets the user pick what to do with one margin balance: close it by order,
 * open its detail, or cancel. `onCreate` reads the chosen `IQH49Element` from the router arguments
 * into the view model before any view exists. `createView` then stacks the three buttons in a
 * fixed-height panel. The close and detail buttons hand a `MarginOrderActionItem` back through
 * `result` and then close the modal. Only the close path checks `vm.validateButtonTap()` first,
 * and it reads `vm.validatedElement` rather than `vm.selectedMarginBalance`.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.core.rx.bindTo

class MarginOrderActionSelectFragment : BaseModalFragment() {

    val vm: MarginOrderActionSelectViewModel by newInstance {
        MarginOrderActionSelectViewModel(kodein)
    }

    /**
     * Built lazily from the view model's own validator, so the errors it dispatches are the ones
     * left by the last `vm.validateButtonTap()` call.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router passes a serializable map under "lgRouterParam". Each safe cast turns a
        // missing argument, a non-map value or a wrong element type into null, and then nothing is
        // selected on the view model.
        val selectedMarginBalance = (arguments?.getSerializable("lgRouterParam") as? Map<*,*>)?.get("marginBalance") as? IQH49Element
        selectedMarginBalance?.let {
            vm.selectMarginBalance(it)
        }
    }

    /**
     * The container centres the panel vertically and pads it horizontally by the shared margin.
     * The panel has a fixed height of 220dp, and the loading view is added as the container's last
     * child, after the panel.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer()
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(container).flattenAllowed = true
        container.setStyle(containerStyle)
        container.style { context ->
            attrBackgroundColor(R.attr.lg_color_dialog_background)
            justifyContent = YogaJustify.CENTER
            paddingHorizontal = DimensionUtils.dip(context, VNViewStyle.margin)
        }

        val panel = YogaLayout(ViewBuilder.getContext(container))
        getYogaNode(panel).flattenAllowed = true
        panel.setStyle(null)
        panel.style { context ->
            cornerRadius = DimensionUtils.dip(panel.context, 8).toFloat()
            attrBackgroundColor(R.attr.lg_color_background_secondary)
            height = DimensionUtils.dip(context, 220)
        }
        // The call order sets the vertical order inside the panel: close button first, then
        // detail, then the cancel footer.
        panel.layoutMarginCloseButton()
        panel.layoutMarginDetailButton()
        panel.layoutFoolter()
        ViewBuilder.addView(container, panel)

        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        getYogaNode(loadingView).flattenAllowed = true
        loadingView.setStyle(null)
        // The loading view's visibility follows the fragment's loading state, so it appears while
        // that state is on.
        loadingBinder().bindTo(loadingView.loadingVisible)
        ViewBuilder.addView(container, loadingView)

        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Cancel only closes the modal and never calls `result?.complete`, so a caller waiting on
     * `result` gets no item from this path.
     */
    fun ViewManager.layoutFoolter() {
        val group = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(group).flattenAllowed = true
        group.setStyle(null)
        group.style { context ->
            alignItems = YogaAlign.CENTER
            marginTop = DimensionUtils.dip(context, 24)
        }
        val buttonStyle = VNButtonStyle.instance.footerButtonSecondary
        val button = Button(ViewBuilder.getContext(group))
        getYogaNode(button).flattenAllowed = true
        button.setStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.mergeStyle(styleOfAll(ButtonStyle.instance.defaultStyle, ButtonStyle.instance.defaultTextStyle, buttonStyle))
        // Clearing the transformation method shows the string resource exactly as written, with no
        // all-caps transform from the button theme.
        button.transformationMethod = null
        button.setText(R.string.margin_order_select_dialog_button_cancel)
        // Unlike the two select-dialog buttons, which take their width from the 32dp horizontal
        // group margins, the cancel button has a fixed width of 180dp, centred by the group's
        // `alignItems`.
        button.applyWidth(DimensionUtils.dip(button.context, 180))
        button.exclusiveOnClick {
            closeModal()
        }
        ViewBuilder.addView(group, button)
        ViewBuilder.addView(this, group)
    }

    fun ViewManager.layoutMarginCloseButton() {
        val group = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(group).flattenAllowed = true
        group.setStyle(null)
        group.style { context ->
            marginHorizontal = DimensionUtils.dip(context, 32)
            marginTop = DimensionUtils.dip(context, 32)
        }
        val title = group.context.getString(R.string.margin_order_select_dialog_button_margin_close)
        val buttonStyle = VNButtonStyle.instance.selectDialog
        val button = Button(ViewBuilder.getContext(group))
        getYogaNode(button).flattenAllowed = true
        button.setStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.mergeStyle(styleOfAll(ButtonStyle.instance.defaultStyle, ButtonStyle.instance.defaultTextStyle, buttonStyle))
        button.transformationMethod = null
        button.text = title
        button.exclusiveOnClick {
            // Validation and the result hand-off run inside `withLoadingDeferred`, so the
            // fragment's loading handling wraps the tap.
            withLoadingDeferred {
                // Only a validated selection is handed back; otherwise the validation error is shown
                if (vm.validateButtonTap()) {
                    // `validatedElement` is read only after validation passed. The modal closes
                    // only on this branch, so a failed check keeps the dialog open with the error
                    // shown.
                    result?.complete(MarginOrderActionItem(vm.validatedElement.optionalValue(), MarginOrderActionSelectActionType.MARGIN_ORDER_CLOSE))
                    closeModal()
                } else {
                    validationErrorHandler.dispatchCurrent(activity)
                }
            }
        }
        ViewBuilder.addView(group, button)
        ViewBuilder.addView(this, group)
    }

    fun ViewManager.layoutMarginDetailButton() {
        val group = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(group).flattenAllowed = true
        group.setStyle(null)
        group.style { context ->
            marginHorizontal = DimensionUtils.dip(context, 32)
            marginTop = DimensionUtils.dip(context, 16)
        }
        val title = group.context.getString(R.string.margin_order_select_dialog_button_margin_detail)
        val buttonStyle = VNButtonStyle.instance.selectDialog
        val button = Button(ViewBuilder.getContext(group))
        getYogaNode(button).flattenAllowed = true
        button.setStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.mergeStyle(styleOfAll(ButtonStyle.instance.defaultStyle, ButtonStyle.instance.defaultTextStyle, buttonStyle))
        button.transformationMethod = null
        button.text = title
        // The detail path skips validation and sends `selectedMarginBalance` as set in `onCreate`.
        button.exclusiveOnClick {
            launchInMainScope {
                result?.complete(MarginOrderActionItem(vm.selectedMarginBalance.optionalValue(), MarginOrderActionSelectActionType.MARGIN_DETAIL))
            }
            // `closeModal()` runs right after the coroutine is launched, not inside it, so closing
            // does not wait for `result` to be completed.
            closeModal()
        }
        ViewBuilder.addView(group, button)
        ViewBuilder.addView(this, group)
    }
}
