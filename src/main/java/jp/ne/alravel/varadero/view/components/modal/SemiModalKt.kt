/*
 * Router extensions that present a fragment or a routed path over the full screen, adding a
 * callback id to the parameters.
 */
package jp.ne.alravel.varadero.view.components.modal

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Router

fun Router.showSemiModal(fragment: Fragment, callbackId: String, param: Map<String, Any?> = mapOf(), callback: ((Fragment) -> Unit)? = null) {
    // The map is copied so the caller's map stays unchanged, and any callbackId entry already in
    // it is overwritten.
    val pm = param.toMutableMap()
    pm["modalEventAware:callbackId"] = callbackId
    presentFragment(fragment, pm, modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN, callback = callback)
}

fun Router.showSemiModalByPath(path: String, callbackId: String, param: Map<String, Any?> = mapOf(), callback: ((Fragment) -> Unit)? = null) {
    val pm = param.toMutableMap()
    pm["modalEventAware:callbackId"] = callbackId
    showModal(path, pm, modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN, callback = callback)
}
