/*
 * Binds ResourceMessages to a fresh MessageResourceCache and the application context. It formats
 * M0901 first without a delivered entry and then with one under the same key, and checks that
 * M0904 still falls back to the bundled string.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.MessageResource
import jp.ne.alravel.varadero.service.MessageResourceCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Messages the server delivers override the bundled strings of the same name. */
@RunWith(RobolectricTestRunner::class)
class ResourceMessagesTest {

    @Test
    fun deliveredMessageWinsAndTheBundledStringIsTheFallback() {
        val cache = MessageResourceCache()
        ResourceMessages.kodein.baseKodein = Kodein {
            bind<Context>() with instance(RuntimeEnvironment.getApplication() as Context)
            bind<MessageResourceCache>() with instance(cache)
        }
        // Nothing has been delivered under "M0901" yet, so the bundled string resource is
        // returned.
        assertEquals("A communication error occurred. Please try again.", ResourceMessages.formatMessage(R.string.M0901))

        // The cache is resolved once per process, so an earlier test may have bound another one.
        ResourceMessages.cache.itemsByKey["M0901"] = MessageResource("M0901", "Line %s is busy.")
        // The delivered text is used as the format string, so "%s" takes the argument "3".
        assertEquals("Line 3 is busy.", ResourceMessages.formatMessage(R.string.M0901, "3"))
        // M0904 has no delivered entry and falls back to its bundled string.
        assertEquals("Your request could not be processed.", ResourceMessages.formatMessage(R.string.M0904))
        // Removed at the end because the cache lives for the whole process, and a later test would
        // otherwise see this override.
        ResourceMessages.cache.itemsByKey.remove("M0901")
    }
}
