/*
 * Drives the whole app through a picker round trip. It opens the news config modal and clicks that
 * screen's only FormPickerButton, which brings up ProjectSingleSelectFragment. It then clicks the
 * sheet row whose text matches the date option at index 3. Finally it checks that the screen's
 * view model, the button label and the fragment manager all reflect the pick.
 */
package jp.ne.alravel.varadero.view.components.select

import android.view.View
import android.widget.TextView
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.components.FormPickerButton
import jp.ne.alravel.varadero.view.layout.sp.dialogs.news.NewsConfigFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A single-select sheet opened from a screen's picker row (the news filter's date) returns the
 * tapped item to that screen: its selection and the row's label follow, and the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SingleSelectSheetTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private fun views(v: View): List<View> = AppUnderTest.viewsUnder(v)

    @Test
    fun theTappedItemComesBackToTheScreen() {
        val main = AppUnderTest.start()
        main.router.showModal("modal/news_config", null)
        // Three loop passes let the modal's fragment transaction finish before find looks for the
        // screen.
        AppUnderTest.runLoop(3)
        val screen = main.find(NewsConfigFragment::class.java)!!
        // single() fails the test if the screen holds no picker button or more than one.
        val button = views(screen.requireView()).filterIsInstance<FormPickerButton<*>>().single()
        button.performClick()
        AppUnderTest.runLoop(2)
        val sheet = main.find(ProjectSingleSelectFragment::class.java)
        assertNotNull("the picker row opens the sheet", sheet)

        val dates = screen.vm.dateSelect
        // Index 3 is the fourth option. Rows are matched by their visible text, so this string
        // must equal the sheet's label for that value.
        val title = dates.optionalItemToString(main, dates.valueAtIndex(3))
        var row: View? = views(sheet!!.requireView()).filterIsInstance<TextView>().single { it.text.toString() == title }
        // The matching TextView may not be the clickable view, so the loop climbs parents to the
        // first one with a click listener; if none has one, row ends null and the next line fails.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        AppUnderTest.runLoop(2)

        assertEquals(dates.valueAtIndex(3), dates.getSelectedValue())
        // The date row shows the chosen date with its suffix.
        assertTrue(button.selectedLabel.text.toString().startsWith(title))
        assertNull(main.find(ProjectSingleSelectFragment::class.java))
    }
}
