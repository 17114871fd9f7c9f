/*
 * Runs `APIMixin.withLoading` blocks on the Robolectric main looper and checks three things per
 * key: the state stream, the loading subject and which failures reach the application hook. The
 * blocks run only when the test idles the looper.
 */
package simplex.laguna.application.mixin

import android.os.Looper
import java.io.IOException
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.util.api.ApiState

@RunWith(RobolectricTestRunner::class)
class APIMixinTest {

    private val reported = mutableListOf<ApiError>()
    private val mixin = APIMixin()

    /**
     * Set in `init`, so each test instance routes unreported failures into `reported` before any
     * block runs.
     */
    init {
        APIMixin.settingsInitializer = { reported.add(it) }
    }

    @After
    fun reset() {
        // Cleared so the hook set for this class does not outlive the test.
        APIMixin.settingsInitializer = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun successMarksTheKeyDoneAndClearsLoading() {
        val states = mutableListOf<ApiState>()
        // The list starts with Idle even though subscription happens before any call, so the
        // observable emits the key's current state on subscribe.
        mixin.taskManager.requestStateObservable("quote").subscribe { states.add(it) }
        var result = 0

        mixin.withLoading(key = "quote") { result = 42 }
        idle()

        assertEquals(42, result)
        assertEquals(listOf(ApiState.Idle, ApiState.Loading, ApiState.Success), states)
        assertFalse(mixin.loadingSubject("quote").value!!)
        assertTrue(reported.isEmpty())
    }

    @Test
    fun failureGoesToTheErrorHandlerOrElseToTheApplication() {
        val error = IOException("offline")

        // This handler answers false for an `IOException`, so the error goes to the application
        // hook and is also stored in the key's Failure state.
        mixin.withLoading(key = "order", errorHandler = { it is IllegalStateException }) { throw error }
        idle()

        assertEquals(1, reported.size)
        assertSame(error, reported[0].exception)
        val state = mixin.taskManager.requestStateObservable("order").blockingFirst()
        assertSame(error, (state as ApiState.Failure).exception)

        mixin.withLoading(key = "order", errorHandler = { true }) { throw error }
        // Neither a handler that returns true nor `silent` reports, so the count stays at 1.
        mixin.withLoading(silent = true) { throw error }
        idle()
        assertEquals(1, reported.size)
    }

    @Test
    fun newerTaskWithTheSameKeyCancelsTheRunningOne() {
        var finished = 0

        // `idle()` does not pass the 10 s delay, so this block is still suspended when the second
        // one with the same key starts. The total of 10 shows it never reached `finished++`.
        mixin.withLoading(key = "search") { delay(10_000); finished++ }
        idle()
        mixin.withLoading(key = "search") { finished += 10 }
        idle()

        assertEquals(10, finished)
        assertEquals(ApiState.Success, mixin.taskManager.requestStateObservable("search").blockingFirst())
        assertTrue(reported.isEmpty())
    }

    @Test
    fun loadingStaysShownWhileTheNewerTaskWithTheSameKeyRuns() {
        mixin.withLoading(key = "search") { delay(10_000) }
        idle()
        mixin.withLoading(key = "search") { delay(10_000) }
        idle()

        // Cancelling the first task must not clear loading while the newer task is still running.
        assertTrue(mixin.loadingSubject("search").value!!)
    }
}
