package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import androidx.fragment.app.Fragment
import simplex.laguna.ui.router.Router

/**
 * The confirmation the chart config buttons show before resetting settings: [message] with a
 * cancel button, answered to the dialog id [route].
 */
internal fun Router.showPrompt(route: String, message: String, negativeText: String) =
    showAlert(dialogId = route, message = message, cancelButtonTitle = negativeText)

/** The same confirmation, called with the dialog id first. */
internal fun Router.showAlert(dialogId: String, message: String, negativeButtonTitle: String) =
    showAlert(dialogId = dialogId, message = message, cancelButtonTitle = negativeButtonTitle)
