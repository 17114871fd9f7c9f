/*
 * Disposes each registered disposable once its target has been garbage collected. Register pairs
 * the disposable with a weak reference queued on refQueue, and a loop started when the object is
 * first used calls sweep every intervalMs.
 */
package simplex.laguna.ui.rx

import io.reactivex.disposables.Disposable
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchInMainScope

// Periodically disposes registered disposables whose target has been garbage collected.
object DisposeBagCleaner {
    var intervalMs: Long = 5000
        private set

    init {
        launchInMainScope {
            while (true) {
                delay(intervalMs)
                sweep()
            }
        }
    }

    /**
     * WeakReference keeps identity equality, so the reference polled from refQueue finds the key
     * that register stored.
     */
    private val bags = mutableMapOf<WeakReference<Any>, Entry>() // one to one : bag & target
    class Entry(val disposable: Disposable, name: String)

    private val refQueue = ReferenceQueue<Any>()

    fun register(target: Any, disposable: Disposable) {
        val ref = WeakReference(target, refQueue)
        bags[ref] = Entry(disposable, target.javaClass.name)
    }

    fun sweep() {
        // Entries already disposed elsewhere are dropped first, so the map does not keep them
        // until their target is collected.
        val disposed = bags.filterValues { it.disposable.isDisposed }
        for (dispo in disposed) {
            bags.remove(dispo.key)
        }
        var ref: Reference<out Any>?
        while (run {
                ref = refQueue.poll()
                ref
            } != null) {
            bags[ref]?.disposable?.dispose()
            bags.remove(ref)
        }
    }
}
