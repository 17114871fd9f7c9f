/*
 * Walks the add path through the screens: show the favourites tab, find the add row by its label,
 * tap it, type into the stock search, and pick the result. Loop turns between the steps let
 * routing and the search finish. The stored result is checked through FavoriteSymbol for the group
 * the page is showing.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.view.View
import android.widget.EditText
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.core.rx.optionalValue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Adding to a watch list from the list's own "Add stock" row (own class: it stores a favourite). */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class FavoriteAddFlowTest {

    /**
     * Resets process state after the test.
     */
    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aStockPickedFromTheAddRowIsStoredInTheGroup() {
        val main = AppUnderTest.start()
        val add = main.getString(R.string.favorite_list_button_symbol_add)
        main.router.show("main/favorite")
        runLoop(3)
        val page = main.find(FavoriteListPageFragment::class.java)!!
        // The row ends the group's list; its label starts with the add icon's glyph.
        var row: View? = viewsUnder(page.requireView()).filterIsInstance<TextView>().first { it.text.endsWith(add) }
        // The label itself may not take taps, so the loop climbs its parents to the first
        // clickable one; row!! fails if none is.
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        runLoop(2)
        val search = main.find(SimpleStockSearchFragment::class.java)!!
        // The code goes into the search's first EditText; four loop turns let the results arrive.
        viewsUnder(search.requireView()).filterIsInstance<EditText>().first().setText("7203")
        runLoop(4)
        // Taps the search result shown under that name.
        AppUnderTest.click(search.requireView(), "トヨタ自動車")
        runLoop(2)
        // The group is read from the page's view model, so the lookup uses the id of the group
        // being shown.
        val group = page.vm.favoriteGroup.optionalValue!!
        assertTrue(FavoriteSymbol.getByGroupId(group.groupId).any { it.code == "7203" })
    }
}
