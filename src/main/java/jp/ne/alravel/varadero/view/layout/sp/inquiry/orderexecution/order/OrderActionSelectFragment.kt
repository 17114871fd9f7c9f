/*
 * Shows a modal that offers actions for one order: correct, cancel, open its details, or close.
 * onCreate takes the order from the router arguments and pushes it into the `order` subject before
 * any view is built. createView then stacks three sections inside a card: the correct/cancel row,
 * the detail button and the footer. The correct and cancel buttons follow the subject to set their
 * enabled state. Each action button sends an OrderActionSelection built from the subject's current
 * value and then closes the modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import simplex.laguna.ui.style.invoke
import simplex.laguna.ui.style.styles.baseStyle
import simplex.laguna.ui.style.styles.baseTextStyle
import simplex.laguna.ui.style.styles.rootStyle
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.RowContainer

class OrderActionSelectFragment : BaseModalFragment() {

    /**
     * Holds the order this dialog acts on. Click handlers read it through optionalValue, and the
     * correct and cancel buttons observe it to set their enabled state.
     */
    val order = optionalSubject<IQH62Element>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The selected order is passed in the router parameter map under "order".
        val routerParam = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        // If the map or its "order" entry is missing, or the value has another type, the safe
        // casts give null and the subject holds no order.
        order.onNextOptional(routerParam?.get("order") as? IQH62Element)
    }

    /**
     * Builds a full-size container whose column layout centres the card vertically, padded
     * sideways by VNViewStyle.margin. The card is capped at 220dp tall, so extra content beyond
     * that height is clipped or squeezed.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        val rootStyle = ViewStyle.rootStyle()
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.setStyle(rootStyle)
        container.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_dialog_background
            justifyContent = YogaJustify.CENTER
            paddingHorizontal = it.dp(VNViewStyle.margin)
        }

        val content = YogaLayout(ViewBuilder.getContext(container))
        content.getYogaNode().flattenAllowed = true
        content.setStyle(null)
        content.mergeStyleWith {
            cornerRadius = content.context.dp(8).toFloat()
            backgroundColorAttr = R.attr.lg_color_background_secondary
            maxHeight = it.dp(220)
        }

        // The call order sets the top-to-bottom order of the sections inside the card.
        content.layoutCorrectCancelButton()
        content.layoutOrderDetailButton()
        content.layoutFoolter()

        ViewBuilder.addView(container, content)
        // The container is attached to the host and also returned as the fragment's root view.
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * The row is inset 32dp on both sides and 32dp from the card's top.
     */
    fun ViewManager.layoutCorrectCancelButton() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.setStyle(null)
        row.mergeStyleWith {
            marginHorizontal = it.dp(32)
            marginTop = it.dp(32)
        }

        val correctText = row.context.getString(R.string.order_select_dialog_button_correct_order)
        val correctStyle = VNButtonStyle.selectDialog()
        val correctButton = Button(ViewBuilder.getContext(row))
        correctButton.getYogaNode().flattenAllowed = true
        correctButton.setStyle(null)
        // Clearing the platform button padding leaves spacing to the merged styles.
        correctButton.setPadding(0, 0, 0, 0)
        correctButton.mergeStyle(styleOfAll(ButtonStyle.baseStyle(), ButtonStyle.baseTextStyle(), correctStyle))
        // A null transformation method stops the platform button from changing the text's letter
        // case, so the string is shown as written.
        correctButton.transformationMethod = null
        correctButton.text = correctText
        correctButton.setFlexBasis()
        // Both buttons call setFlexBasis(), but only this one has a 24dp right margin, so that
        // margin is the only gap between them.
        correctButton.applyMarginRight(correctButton.context.dp(24))
        correctButton.exclusiveOnClick {
            launchInMainScope {
                // Sends the order the subject holds at that moment (the inquiry always hands one on).
                sendModalEvent(OrderActionSelection(order.optionalValue!!, OrderActionSelectActionType.CORRECT_ORDER))
            }
            // closeModal runs right after the coroutine is launched and does not wait for the
            // event to be sent.
            closeModal()
        }
        // Enabled only while the current order can be corrected.
        order.mapOptional { it?.isCorrectable }
                .mapDefault()
                .subscribe(correctButton::setEnabled)
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(row, correctButton)

        val cancelText = row.context.getString(R.string.order_select_dialog_button_cancel_order)
        val cancelStyle = VNButtonStyle.selectDialog()
        val cancelButton = Button(ViewBuilder.getContext(row))
        cancelButton.getYogaNode().flattenAllowed = true
        cancelButton.setStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.mergeStyle(styleOfAll(ButtonStyle.baseStyle(), ButtonStyle.baseTextStyle(), cancelStyle))
        cancelButton.transformationMethod = null
        cancelButton.text = cancelText
        cancelButton.setFlexBasis()
        cancelButton.exclusiveOnClick {
            launchInMainScope {
                sendModalEvent(OrderActionSelection(order.optionalValue!!, OrderActionSelectActionType.CANCEL_ORDER))
            }
            closeModal()
        }
        // Enabled only while the current order can be cancelled.
        order.mapOptional { it?.isCancellable }
                .mapDefault()
                .subscribe(cancelButton::setEnabled)
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(row, cancelButton)

        ViewBuilder.addView(this, row)
    }

    /**
     * The footer's close button is 180dp wide and centred, with a 24dp gap above it. It only
     * closes the modal and sends no selection, so a caller waiting on modal events gets no
     * OrderActionSelection from this path.
     */
    fun ViewManager.layoutFoolter() {
        val footer = YogaLayout(ViewBuilder.getContext(this))
        footer.getYogaNode().flattenAllowed = true
        footer.setStyle(null)
        footer.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            marginTop = it.dp(24)
        }

        val footerStyle = VNButtonStyle.footerButtonSecondary()
        val closeButton = Button(ViewBuilder.getContext(footer))
        closeButton.getYogaNode().flattenAllowed = true
        closeButton.setStyle(null)
        closeButton.setPadding(0, 0, 0, 0)
        closeButton.mergeStyle(styleOfAll(ButtonStyle.baseStyle(), ButtonStyle.baseTextStyle(), footerStyle))
        closeButton.transformationMethod = null
        closeButton.setText(R.string.order_select_button_cancel)
        closeButton.applyWidth(closeButton.context.dp(180))
        closeButton.exclusiveOnClick {
            closeModal()
        }
        ViewBuilder.addView(footer, closeButton)

        ViewBuilder.addView(this, footer)
    }

    /**
     * The detail button sits in its own group with a 32dp side inset and a 16dp top gap. Unlike
     * correct and cancel, its enabled state is not bound to the order, so it stays enabled
     * whatever the order allows.
     */
    fun ViewManager.layoutOrderDetailButton() {
        val group = YogaLayout(ViewBuilder.getContext(this))
        group.getYogaNode().flattenAllowed = true
        group.setStyle(null)
        group.mergeStyleWith {
            marginHorizontal = it.dp(32)
            marginTop = it.dp(16)
        }

        val orderDetailText = group.context.getString(R.string.order_select_dialog_button_order_detail)
        val orderDetailStyle = VNButtonStyle.selectDialog()
        val orderDetailButton = Button(ViewBuilder.getContext(group))
        orderDetailButton.getYogaNode().flattenAllowed = true
        orderDetailButton.setStyle(null)
        orderDetailButton.setPadding(0, 0, 0, 0)
        orderDetailButton.mergeStyle(styleOfAll(ButtonStyle.baseStyle(), ButtonStyle.baseTextStyle(), orderDetailStyle))
        orderDetailButton.transformationMethod = null
        orderDetailButton.text = orderDetailText
        orderDetailButton.exclusiveOnClick {
            launchInMainScope {
                // Uses the same send-then-close sequence as the other actions, tagged
                // ORDER_DETAIL.
                sendModalEvent(OrderActionSelection(order.optionalValue!!, OrderActionSelectActionType.ORDER_DETAIL))
            }
            closeModal()
        }
        ViewBuilder.addView(group, orderDetailButton)

        ViewBuilder.addView(this, group)
    }
}
