package jp.ne.alravel.varadero.view.layout.sp.favorite

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd.FavoriteGroupSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.FavoriteEditFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup.FavoriteGroupEditFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * The watch list routes, opened in the app's own activity against the stand-in servers: the
 * favourites tab and the group modals it opens.
 * The models' companions (Stock.dao, ApplicationProperty, ...) keep the first test's database for the
 * JVM, while each later test's app opens a fresh one (whose stock master the loading screen then skips,
 * its token being current in the first): a test here must not store through the app's own DAOs and
 * look up through the models (a stock stored so is not found by Stock.findByCode); such a test sits
 * in its own class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class FavoriteRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val main: MainActivity by lazy { AppUnderTest.start() }
    private val router get() = main.router

    @Test
    fun theFavouritesTabShowsThePager() {
        router.show("main/favorite")
        runLoop(3)
        // A fresh database holds the default groups, so the pager shows the first group's page.
        assertNotNull(main.find(FavoriteListPagerFragment::class.java))
        assertNotNull(main.find(FavoriteListPageFragment::class.java)?.view)
    }

    @Test
    fun theGroupModalsOpenOverTheTab() {
        router.show("main/favorite")
        runLoop(2)
        router.showModal("modal/favorite_group_edit", mapOf("currentSelectedIndex" to 0),
            ModalPresentationStyle.OVER_FULL_SCREEN)
        runLoop(2)
        assertNotNull(main.find(FavoriteGroupEditFragment::class.java))

        router.showModal("modal/favorite_group_select", mapOf<String, Any>(),
            ModalPresentationStyle.OVER_FULL_SCREEN)
        runLoop(2)
        assertNotNull(main.find(FavoriteGroupSelectFragment::class.java))
    }

    @Test
    fun anEmptyGroupsEditTakesItsFirstStock() {
        router.show("main/favorite")
        runLoop(2)
        val group = FavoriteGroup.getAll().first { FavoriteSymbol.getByGroupId(it.groupId).isEmpty() }
        router.showModal("modal/favorite_edit", mapOf("index" to group.groupId), ModalPresentationStyle.OVER_FULL_SCREEN)
        runLoop(2)
        val edit = main.find(FavoriteEditFragment::class.java)!!
        val add = AppUnderTest.viewsUnder(edit.requireView()).filterIsInstance<android.widget.Button>()
            .single { it.text.contains(main.getString(jp.co.matsui.stockapp.R.string.favorite_list_button_symbol_add)) }
        assertTrue(add.isEnabled)
    }
}
