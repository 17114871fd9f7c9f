/*
 * Records each tracked object under a weak reference registered on a shared queue, together with a
 * label (the class name by default) and the time, so tracking does not keep the object alive.
 */
package simplex.laguna.ui.utils

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.Date

@Suppress("unused")
object ObjectTracker {
    private val referenceQueue = ReferenceQueue<Any?>()
    private val trackedObjects = mutableMapOf<WeakReference<Any?>, TrackedEntry>()

    var enabled: Boolean = false

    class TrackedEntry(name: String, time: Date)

    fun track(obj: Any, name: String?) {
        val element = WeakReference<Any?>(obj, referenceQueue)
        trackedObjects[element] = TrackedEntry(name ?: obj.javaClass.name, Date())
    }
}
