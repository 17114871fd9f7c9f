package simplex.laguna.ui.rx

import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

// Holds its target weakly and ignores values once the target has been collected.
class WeakConsumer<O, T>(obj: O, accept: O.(T) -> Unit) : Consumer<T> {
    private val acceptor = accept
    private val target = WeakReference(obj)
    /**
     * After the target is collected, values are dropped but the subscription stays active.
     */
    override fun accept(t: T) {
        target.get()?.apply {
            acceptor(t)
        }
    }

    companion object {
        /** A consumer that runs [accept] on the weakly held object for each value. */
        fun <O, T> create(obj: O, accept: O.(T) -> Unit): WeakConsumer<O, T> = WeakConsumer(obj, accept)

        // Creates the consumer from the weakly held object for each value.
        fun <O, T> fromConsumer(obj: O, createConsumer: O.() -> Consumer<in T>): WeakConsumer<O, T> =
            WeakConsumer(obj) { t -> createConsumer(this).accept(t) }
    }
}
