/*
 * Exercises the cache types. CacheEntry drops data on evict once it is older than its max age, and
 * it uses a version number to tell a holder whether its copy is current. LocalCacheViewModel
 * reruns its block only after its cached run expires or its registry is cleared. The short sleeps
 * move the clock past a max age of 0 and past the last run, so an age comparison can tell them
 * apart.
 */
package simplex.laguna.util.cache

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CacheExpiryTest {

    private class Entry(private val maxAge: Long) : CacheEntry<String>() {
        override fun getMaxAge() = maxAge
    }

    @Test
    fun evictClearsOnlyEntriesOlderThanTheirMaxAge() {
        val fresh = Entry(60_000).apply { update("a") }
        val stale = Entry(0).apply { update("b") }
        // A max age of -1 keeps the entry through evict however old it is.
        val kept = Entry(-1).apply { update("c") }
        // Five milliseconds pass so the entry with max age 0 is strictly older than its limit when
        // evicted.
        Thread.sleep(5)

        listOf(fresh, stale, kept).forEach { it.evict() }

        assertEquals("a", fresh.getInfo(null).data)
        assertNull(stale.getInfo(null).data)
        assertEquals("c", kept.getInfo(null).data)
    }

    @Test
    fun versionTellsWhetherTheHolderNeedsTheData() {
        val entry = Entry(60_000)
        val version = entry.update("a")

        assertFalse(entry.getInfo(version).shouldUpdate)
        // An older version is told to update, while a version newer than the entry's gets no data
        // back.
        assertTrue(entry.getInfo(version - 1).shouldUpdate)
        assertNull(entry.getInfo(version + 1).data)
    }

    @Test
    fun localCacheRunsAgainAfterExpiryOrRegistryClear() = runBlocking {
        val registry = CacheRegistry()
        val cached = LocalCacheViewModel(60_000).apply { entry = registry }
        var runs = 0

        // The second identical call finds the first run still within its 60 000 ms max age and
        // does not run the block.
        cached.execIfNeed(always = false) { runs++ }
        cached.execIfNeed(always = false) { runs++ }
        assertEquals(1, runs)

        Thread.sleep(2)
        registry.clear()
        cached.execIfNeed(always = false) { runs++ }
        assertEquals(2, runs)

        // No registry is set here; the max age of 0 alone makes the second call run again,
        // bringing runs from 2 to 4.
        val expiring = LocalCacheViewModel(0)
        expiring.execIfNeed(always = false) { runs++ }
        Thread.sleep(2)
        expiring.execIfNeed(always = false) { runs++ }
        assertEquals(4, runs)
    }
}
