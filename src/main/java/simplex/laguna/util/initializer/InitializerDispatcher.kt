/*
 * Shares one coroutine dispatcher backed by ten fixed threads, which asyncWithInitializerPool uses
 * to run initializer work.
 */
package simplex.laguna.util.initializer

import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object InitializerDispatcher {
   val dispatcher: ExecutorCoroutineDispatcher =
       Executors.newFixedThreadPool(10)
               .asCoroutineDispatcher()
}
