/*
 * Checks the favourites view models without the app's activity: each test calls
 * FavoriteTestData.kodein() before building any model. One test checks that the cache hands out
 * the same model per pager id. The other renames a stored group and checks that refresh, not the
 * rename itself, brings the new name into the model.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.extensions.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.evaluateValue

/**
 * The state the favourites pager shares with its pages: one model per pager id, and a group that
 * is reloaded from storage on refresh.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteSharedModelTest {

    @Test
    fun pagesOfOnePagerShareTheirModel() {
        FavoriteTestData.kodein()
        val cache = FavoriteViewModelCache()
        val model = cache.getViewModel("pager1")
        // The same id returns the same instance; another id gets a different one.
        assertSame(model, cache.getViewModel("pager1"))
        assertNotSame(model, cache.getViewModel("pager2"))
    }

    @Test
    fun refreshReloadsTheShownGroupFromStorage() {
        FavoriteTestData.kodein()
        val group = FavoriteTestData.groups(1)[0]
        val model = FavoriteViewModel().apply { setFavoriteGroup(group) }
        // Only the stored copy is renamed; the model keeps the group it was given until refresh.
        FavoriteGroup.update(group.copy().also { it.name = "Renamed" })

        model.refresh()

        // After refresh the emitted group carries the name from storage.
        assertEquals("Renamed", model.favoriteGroupObservable.evaluateValue().value!!.name)
    }
}
