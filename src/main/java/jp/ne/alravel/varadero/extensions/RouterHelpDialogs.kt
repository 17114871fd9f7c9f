/*
 * Forwards to the modal navigator's showHelpDialog; the !! throws when modalNavigator is null.
 */
package jp.ne.alravel.varadero.extensions

import simplex.laguna.ui.router.Router

fun Router.showHelpDialog(title: String, message: String) = modalNavigator!!.showHelpDialog(title = title, message = message)
