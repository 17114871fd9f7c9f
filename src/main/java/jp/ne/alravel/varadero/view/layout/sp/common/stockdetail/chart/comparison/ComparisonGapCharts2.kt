package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FieldViewModel

// Helpers of the comparison chart host, under the names its code uses.

/** The root container rule of a fragment's view. */
internal fun ViewStyle.root(): StyleRule = fragmentContainer

/** The border rules start from a builder for [context]. */
internal object DefaultBorder {
    fun resolve(context: Context): BorderStyleBuilder = BorderStyle.builder(context)
}

internal val BorderStyle.Companion.default: DefaultBorder get() = DefaultBorder

internal fun BorderStyleBuilder.bottom(): BorderStyleBuilder = bottomEdge()

internal fun BorderStyleBuilder.hairline(): BorderStyleBuilder = thinWidth()

internal fun BorderStyleBuilder.separatorColor(): BorderStyleBuilder = useBorderColor()

/** The checkbox's label text. */
internal val FieldViewModel.labelText get() = textSubject

/** Opens the modal route [path] with [param] (see [Router.showModal]). */
internal fun Router.navigate(
    path: String,
    param: Map<String, Any?>,
    style: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN
) = showModal(path, param, style)

/** Registers [fragmentClass] as the fragment shown in the container [id]; [initializer] sets it up. */
internal fun EmbedFragmentHost.embedFragment(id: Int, fragmentClass: Class<out Fragment>, initializer: (Fragment) -> Unit) =
    register(id, fragmentClass, null, initializer)

/** With [immediate], the next polling start does not wait for the one in progress. */
internal fun PollingViewModel<*, *>.setImmediate(immediate: Boolean) {
    skipWait = immediate
}

internal fun PollingViewModel<*, *>.isImmediate(): Boolean = skipWait

/** Waits until the polling subscriber is ready for the next start. */
internal suspend fun PollingViewModel<*, *>.awaitNextPolling() = waitForSubscribe()

/** Starts polling [conditions]; without [immediate] it waits for the polling in progress. */
internal fun <K, V> PollingViewModel<K, V>.poll(conditions: List<K>, immediate: Boolean) = startPolling(conditions, immediate)

/** Tracks [polling] under the loading key [key] (see withSubscribePolling). */
internal fun ComparisonChartHostFragment.launchRequest(polling: Pair<Disposable, Deferred<Unit>>, key: String) =
    withSubscribePolling(polling, key)

/** Released when the fragment pauses: the restart triggers set up in onResume. */
internal val ComparisonChartHostFragment.disposables: CompositeDisposable get() = pauseDisposables
