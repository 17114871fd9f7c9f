/*
 * Wraps a PollingSubscriber so a screen holds one polling subscription at a time and reacts only
 * to values for the keys it asked for. pollingSubscribe disposes any earlier subscription,
 * optionally waits for the subscriber to go idle, then forwards matching key/value pairs to
 * receiveProcessing. skipWait starts true and is cleared once subscribing has begun, which gates
 * waitForSubscribe.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.extensions.onGetUI
import simplex.laguna.util.subscriber.PollingSubscriber

open class PollingViewModel<K : Any, V : Any>(
  subscriber: PollingSubscriber<K, V>? = null,
  subscriberAccessor: (() -> PollingSubscriber<K, V>)? = null,
) {
  /**
   * Resolved on first access; a given subscriber wins over the accessor, and with neither set that
   * first access throws.
   */
  val pollingSubscriber: PollingSubscriber<K, V> by lazy {
    subscriber ?: subscriberAccessor?.invoke()
    ?: throw IllegalArgumentException("Need to set subscriber or subscriberProvider")
  }

  private var subscription: Disposable? = null

  private var preProcessingOfPolling: (List<K>) -> Unit = {}

  var skipWait: Boolean = true
  var receiveProcessing: (K, V) -> Unit = { _, _ -> }
  private var configureSubscriberBeforeStart: (PollingSubscriber<K, V>) -> Unit = {}

  fun pollingSubscribe(
    conditions: List<K>,
    needToWaitInProgress: Boolean,
  ): Pair<Disposable, Deferred<Unit>> {
    subscription?.dispose()
    preProcessingOfPolling(conditions)
    val deferred: Deferred<Unit>
    if (needToWaitInProgress) {
      // APIが処理中だった場合、処理終了を待つ
      deferred = pollingSubscriber.awaitIdle()
      // skipWait stays true until the idle wait completes, so waitForSubscribe returns false
      // meanwhile.
      deferred.onGetUI { skipWait = false }
    } else {
      skipWait = false
      deferred = CompletableDeferred(Unit)
    }
    configureSubscriberBeforeStart(pollingSubscriber)
    subscription = pollingSubscriber.subscribe(conditions) {
      // Drops pairs whose key is not among this call's conditions.
      if (conditions.contains(it.first).not()) return@subscribe
      receiveProcessing(it.first, it.second)
    }
    return subscription!! to deferred
  }

  /** The same as [pollingSubscribe]. */
  fun startPolling(conditions: List<K>, needToWaitInProgress: Boolean) = pollingSubscribe(conditions, needToWaitInProgress)

  fun startSubscriberDeferred(): Deferred<Unit> {
    configureSubscriberBeforeStart(pollingSubscriber)
    return pollingSubscriber.awaitNextExec()
  }

  suspend fun waitForSubscribe(): Boolean {
    return if (skipWait) false
    else pollingSubscriber.waitForPreferredNextExecDelay()
  }
}
