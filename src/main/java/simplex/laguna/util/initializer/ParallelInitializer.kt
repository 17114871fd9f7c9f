/*
 * Groups child initializers and starts them all at once on the main dispatcher, returning only
 * after every child finishes. Its volume is the sum of the children's volumes, and each finished
 * child raises the reported progress.
 */
package simplex.laguna.util.initializer

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ParallelInitializer(override val priority:Int) : Initializer {
    private val children:MutableList<Initializer> = mutableListOf()

    override val totalVolume get() = children.fold(0) { acc, it -> acc + it.totalVolume }

    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        val progress = AtomicInteger(0)
        // Start every child at once and report each one as it finishes
        val tasks = children.map { item ->
            scope.async(Dispatchers.Main) {
                item.run(this, context)
                // Progress is the number of children finished so far; with children of volumes 2
                // and 3 both done, it reports 2, under the cap of 5.
                reportProgress(progress.incrementAndGet(), context)
            }
        }

        tasks.forEach { it.await() }
    }

    fun addChild(item:Initializer) {
        children.add(item)
    }

}
