/*
 * Opens router modals and external URLs from a fragment without letting exceptions escape. Each
 * call catches any Throwable, logs it, and reports success as a Boolean. All URL overloads end in
 * the String openUrlSafe.
 */
package jp.ne.alravel.varadero.extensions

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.constant.ExternalUrl

import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.openUrl
import simplex.laguna.ui.router.router

fun Fragment.openModalSafe(path: String, modalId: String, webEntryPath: String?): Boolean {
    var result = true

    // The callback id key carries modalId; webEntryPath is added only when it is non-null.
    val props = mutableMapOf("modalEventAware:callbackId" to modalId)
    webEntryPath?.let { props["webEntryPath"] = it }

    try {
        // With no router, the safe call does nothing and the result stays true.
        router?.showModal(path, props, ModalPresentationStyle.OVER_FULL_SCREEN)
    } catch (e: Throwable) {
        Logger.instance.logErrorTagged("OpenModalConfirmDialog", "Error in co-routine scope:", e)
        result = false
    }

    return result
}

fun Fragment.openUrlSafe(url: String): Boolean {
    var result = false

    try {
        // With no attached activity nothing opens, yet the function still returns true.
        activity?.openUrl(url)
        result = true
    } catch (e: Throwable) {
        Logger.instance.logErrorTagged("OpenUrlConfirmDialog", "Error in co-routine scope:", e)
    }

    return result
}

fun Fragment.openUrlSafe(url: ExternalUrl): Boolean {
    return this.openUrlSafe(url.getUrl())
}

// The screens open links through these names; each goes through openUrlSafe.
fun Fragment.openUrl(url: String) = openUrlSafe(url)

fun Fragment.openExternalUrl(url: ExternalUrl) = openUrlSafe(url)

@JvmName("openExternalUrlFor")
fun openExternalUrl(fragment: Fragment, url: ExternalUrl) = fragment.openUrlSafe(url)
