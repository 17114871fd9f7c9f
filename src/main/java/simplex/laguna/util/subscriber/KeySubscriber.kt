/*
 * Shares one upstream subscription per key among many listeners, and drops that upstream only
 * after the key has had no subscribers for timeoutMillis. subscribe files one PublishSubject and
 * one CompositeDisposable under a fresh id in each key's SubscribeSubject, starts upstream only
 * for keys new to the map, and returns the disposable; disposing it removes the id from every key.
 * publish fans a value out to every subscription on that key. cleanup removes keys idle past the
 * timeout, disposes their upstream, reports them to unsubscribeKeys, and reschedules itself on the
 * main context while idle keys remain.
 */
package simplex.laguna.util.subscriber

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.CoroutineContext
import simplex.laguna.core.coroutine.launchWithSupervisorScope
import simplex.laguna.core.utils.Clock
import simplex.laguna.core.utils.MainThreadChecker

abstract class KeySubscriber<K : Any, V> {
    /**
     * Zero or negative makes any empty key removable on the very next cleanup pass, with no
     * delayed recheck.
     */
    var timeoutMillis: Long = 3000L

    private var idCounter: Int = 0
    /**
     * At most one delayed cleanup is pending; every cleanup call cancels it before deciding
     * whether to schedule another.
     */
    private var cleanupJob: Job? = null
    private val subjectMap = ConcurrentHashMap<K, SubscribeSubject>()

    /**
     * Receives only keys that had no subject yet; keys absent from the returned map get no
     * upstreamDisposable.
     */
    protected abstract fun startUpstream(keys: List<K>): Map<K, Disposable>
    /**
     * Called once per cleanup pass with all keys removed in that pass.
     */
    protected abstract fun unsubscribeKeys(keys: List<K>)

    open fun getMainContext(): CoroutineContext = Dispatchers.Main
    open fun isMainThread(): Boolean = MainThreadChecker.instance.isOnMainThread()

    /**
     * Keys that are empty but still waiting out their timeout are left out.
     */
    val activeKeys: List<K>
        get() = subjectMap.mapNotNull { (key, subject) ->
            if (!subject.isEmpty) key else null
        }

    fun publish(key: K, value: V) {
        // A value for a key with no subject is dropped.
        subjectMap[key]?.emit(value)
    }

    fun subscribe(
            keys: List<K>,
            listener: (Pair<K, V>) -> Unit
    ): Disposable {
        val pubSubject: PublishSubject<Pair<K, V>> = PublishSubject.create()
        val disposable = CompositeDisposable()
        val subscriptionId = nextSubscriptionId()

        val newKeys = mutableListOf<K>()
        for (key in keys) {
            val subject = subjectMap.getOrPut(key) {
                SubscribeSubject(key).also { newKeys.add(key) }
            }
            // All keys share this id's subject and disposable, so one listener and one dispose
            // cover them all.
            subject.subjects[subscriptionId] = pubSubject
            subject.disposables[subscriptionId] = disposable
        }

        // Only keys that had no subject yet need an upstream subscription
        if (newKeys.isNotEmpty()) {
            startUpstream(newKeys)
                .forEach { (key, d: Disposable) ->
                    subjectMap[key]?.upstreamDisposable = d
                }
        }

        val subscription = pubSubject.subscribe(listener)
        subscription.addTo(disposable)

        // Removal of the subscription always runs on the main context
        disposable.add(
                Disposables.fromRunnable {
                    if (isMainThread()) removeSubscription(subscriptionId)
                    else launchWithSupervisorScope(
                            getMainContext(),
                            start = true
                    ) { removeSubscription(subscriptionId) }
                }
        )
        // Running cleanup here also clears idleSince on keys that just gained a subscriber.
        cleanup()
        return disposable
    }

    private fun removeSubscription(subscriptionId: String) {
        subjectMap.values.forEach {
            it.removeSubscriber(subscriptionId)
        }
        cleanup()
    }

    private fun nextSubscriptionId(): String = (++idCounter).toString()

    open fun cleanup(force: Boolean = false) {
        cleanupJob?.cancel()
        cleanupJob = null

        val keys = mutableListOf<SubscribeSubject>()
        for (subject in subjectMap.values) {
            // With timeoutMillis 3000, the first pass over an empty subject records idleSince and
            // keeps it; a pass more than 3000 ms later removes it.
            if (subject.checkUnsubscribe(timeoutMillis) || force) {
                subject.disposeUpstream()
                keys.add(subject)
            }
        }
        for (key in keys) {
            subjectMap.remove(key.key)
        }
        if (keys.isNotEmpty()) {
            val unusedKeys = keys.map { it.key }
            unsubscribeKeys(unusedKeys)
        }
        val countdownCount = subjectMap.count { (_, subject) ->
            subject.isEmpty
        }
        // Idle subjects remain: check again once their timeout has passed
        if (countdownCount > 0) {
            if(timeoutMillis >0) {
                cleanupJob = launchWithSupervisorScope(getMainContext(), start = true) {
                    // The extra 100 ms puts the rerun past the threshold: idle from t=0, the rerun
                    // at 3100 sees 0 + 3000 < 3100.
                    delay(timeoutMillis + 100)
                    cleanupJob = null
                    cleanup()
                }
            }
        }
    }

    fun disposeAll() {
        // Disposing each subscriber's composite triggers removeSubscription; the forced cleanup
        // then removes every key regardless of idle time.
        subjectMap.forEach { (_, subject) -> subject.disposeAll() }
        cleanup(true)
    }

    /**
     * Per-key state: one entry per subscription id, plus the key's single upstream disposable.
     */
    inner class SubscribeSubject(val key: K) {
        val subjects = ConcurrentHashMap<String, PublishSubject<Pair<K, V>>>()
        val disposables = ConcurrentHashMap<String, Disposable>()
        var upstreamDisposable: Disposable? = null
        var idleSince: Long? = null

        val isEmpty: Boolean get() = subjects.isEmpty()

        fun emit(value: V) {
            subjects.values.forEach { s -> s.onNext(key to value) }
        }

        fun disposeAll() {
            disposables.forEach { (_, d) -> d.dispose() }
            disposables.clear()
        }

        fun removeSubscriber(id: String) {
            // A subject this subscriber never held keeps its idle time.
            if (subjects.remove(id) == null) return
            disposables.remove(id)
            // The subject's idle clock restarts at the next cleanup pass rather than at this
            // removal.
            idleSince = null
        }

        // True once the subject has been without subscribers for longer than the timeout
        fun checkUnsubscribe(timeoutMillis: Long): Boolean {
            if (!isEmpty) {
                idleSince = null
                return false
            } else if (timeoutMillis <= 0) {
                return true
            } else {
                val now = Clock.now()
                idleSince?.let {
                    if (it + timeoutMillis < now) return true
                } ?: run {
                    idleSince = now
                    return false
                }
            }
            return false
        }

        fun disposeUpstream() {
            upstreamDisposable?.dispose()
            upstreamDisposable = null
        }
    }
}
