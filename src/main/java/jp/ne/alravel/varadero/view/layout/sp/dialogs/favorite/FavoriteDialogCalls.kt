package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.view.ViewManager
import androidx.fragment.app.Fragment
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.lgView

// Builders and names the favourite upload/download dialog uses.

/** The screen's root layout, set up by [init] and added to the host. */
internal fun UiHost<out Fragment>.fitSizeLayout(init: FitSizeLayout.() -> Unit): FitSizeLayout {
    val layout = FitSizeLayout(ViewBuilder.getContext(this))
    getYogaNode(layout).flattenAllowed = true
    layout.init()
    ViewBuilder.addView(this, layout)
    return layout
}

/** A tappable frame set up by [init] and added to this container. */
internal fun ViewManager.MaskedFrameLayout(init: MaskedFrameLayout.() -> Unit): MaskedFrameLayout =
    lgView({ MaskedFrameLayout(it) }, init)

/** An alert showing [detailText]; [cancelText] adds a cancel button. */
internal fun Router.showAlert(detailText: String, dialogId: String = "", cancelText: String? = null) =
    showAlert(dialogId = dialogId, message = detailText, cancelButtonTitle = cancelText)
