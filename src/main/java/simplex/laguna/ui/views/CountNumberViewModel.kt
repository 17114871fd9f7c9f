/*
 * Animates output toward each new input value by splitting the gap into maxCount equal steps. One
 * step is emitted every timeInterval milliseconds from a scheduler thread shared by all instances,
 * and each tick hops to the main scope. A new input cancels any run in progress and starts from
 * the current output, or from zero if there is none.
 */
package simplex.laguna.ui.views

import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakSubscribe

@RxMarker
class CountNumberViewModel(val maxCount: Int = 20, timeInterval: Long = 30) {
    private var index = 0
    private var future: ScheduledFuture<*>? = null
    private val disposables = DisposeBagFactory.createBagFor(this)

    @RxField
    val input = optionalSubject<BigDecimal>()

    @RxField
    val output = optionalSubject<BigDecimal>()
    private var values = listOf<BigDecimal>()


    init {
        input.weakSubscribe(this) { optional ->
            val value = optional.value
            if (value != null) {
                cancelFuture()
                val currentValue = output.optionalValue ?: BigDecimal.ZERO
                // intermediate steps from the current value up to the new one
                this.values = (0..maxCount).map { index ->
                    val difference = (value - currentValue)
                    // maxCount must not be zero. Kotlin's / rounds HALF_EVEN at the dividend's
                    // scale: going 0 → 10 with maxCount 20, step 1 gives 10/20 = 0.5 → 0, step 3
                    // gives 1.5 → 2, and the final step is exactly 10.
                    val diff = difference * BigDecimal(index) / BigDecimal(maxCount)
                    currentValue + diff
                }
                this.index = 0
                future = executor.scheduleWithFixedDelay(
                    { launchInMainScope(immediate = true) { tick() } },
                    0,
                    timeInterval,
                    TimeUnit.MILLISECONDS
                )
            }
        }.addTo(disposables)
    }

    private fun cancelFuture() {
        future?.cancel(false)
        future = null
    }

    private fun tick() {
        // Steps run from index 0, which re-emits the current value, up to maxCount, so each run
        // emits maxCount + 1 values before it cancels itself.
        values.getOrNull(index)?.let { output.onNextOptional(it) } ?: cancelFuture()
        if (index >= maxCount)
            cancelFuture()
        else
            index++
    }

    companion object {
        private val executor = Executors.newSingleThreadScheduledExecutor()
    }
}
