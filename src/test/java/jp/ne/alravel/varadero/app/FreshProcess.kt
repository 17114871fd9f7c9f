package jp.ne.alravel.varadero.app

import com.squareup.picasso.Picasso

/**
 * Robolectric creates the application again for each test in one JVM, while a real process runs
 * `VaraderoApplication.onCreate` once: Picasso's process-wide singleton, which the app sets there,
 * is cleared after each test that runs the real application (`@After fun tearDown() = FreshProcess.reset()`).
 */
object FreshProcess {
    fun reset() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }
}
