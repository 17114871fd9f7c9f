package simplex.laguna.ui.utils

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView

/** Runs [block] on click, at most once per window of the shared executor (see [exclusiveOnClick]). */
fun View.mayClosure(block: View.() -> Unit) = exclusiveOnClick(block = block)

/** The shared executor (see [ExclusiveExecutor.instance]). */
val ExclusiveExecutor.Companion.shared: ExclusiveExecutor get() = instance

/** Runs [block] on a click, one click at a time (see [exclusiveOnClick]). */
fun View.action(block: View.() -> Unit) = exclusiveOnClick(block = block)

/** Runs [block] on a tap, one tap at a time (see [exclusiveOnClick]). */
fun View.click(block: View.() -> Unit) = exclusiveOnClick(block = block)

/** [exclusiveOnClick] on the shared executor with a block that takes the clicked view. */
fun View.exclusiveAction(block: (View) -> Unit) = exclusiveOnClick { block(this) }

/** [exclusiveOnClick] on the shared executor, keyed by [id]. */
fun View.backgroundExecutor(id: String? = null, block: View.() -> Unit) = exclusiveOnClick(key = id, block = block)

/** [exclusiveOnClick] on the shared executor, keyed by [tag]. */
fun View.exclusiveClick(tag: String, block: View.() -> Unit) = exclusiveOnClick(key = tag, block = block)

/** An exclusive click (see [exclusiveOnClick]) with the default executor; [block] gets the view. */
fun View.exclusiveOnClickDefaultWithRxEffect(block: View.() -> Unit) = exclusiveOnClick(block = block)

/** A tap handler that ignores taps in quick succession (see [exclusiveOnClickShort]). */
fun View.onClickShort(block: View.() -> Unit) = exclusiveOnClickShort(block = block)

fun CallbackWebViewClient.doOnError(handler: () -> Unit) = setErrorHandler(handler)

fun CallbackWebViewClient.doOnPageFinished(handler: () -> Unit) = setPageFinishedHandler(handler)

/** [handler] decides whether the WebView leaves a link to the app (true) instead of loading it. */
fun CallbackWebViewClient.doOnOverrideUrlLoading(handler: (view: WebView?, request: WebResourceRequest) -> Boolean) =
    setUrlHandler { view, request -> request != null && handler(view, request) }
