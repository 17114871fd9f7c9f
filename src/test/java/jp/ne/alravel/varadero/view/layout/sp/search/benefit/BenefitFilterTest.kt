/*
 * Routes to the benefit condition screen and clicks its first multi-select button to open
 * BenefitCategoriesFragment. It ticks the second category through the sheet's selector, then calls
 * clearChanges and runs the looper. The sheet must then be gone, and the screen's
 * benefitCategoryPicker must hold the ticked index.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.view.components.FormMultiSelectButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import simplex.laguna.core.rx.someValue

/**
 * The benefit search's filter section: its category button opens the category sheet, and the
 * sheet's done button hands the checked categories to the condition screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class BenefitFilterTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun doneOnTheCategorySheetSetsTheScreensCategories() {
        val main = AppUnderTest.start()
        val router = main.router
        router.show("main/search")
        runLoop(2)
        router.navigate(main.find(SearchTopFragment::class.java)!!, "nav/search/benefit")
        runLoop(3)
        val screen = main.find(SearchBenefitConditionFragment::class.java)!!
        // The categories are the filter section's first multi-select button.
        viewsUnder(screen.requireView()).first { it is FormMultiSelectButton<*> }.performClick()
        runLoop(2)

        val sheet = main.find(BenefitCategoriesFragment::class.java)
        assertNotNull(sheet)
        // The sheet holds one selector item per entry of getAllCategories, so index 1 below is the
        // second category.
        assertEquals(BenefitCategoriesFragment.getAllCategories().size, sheet!!.selector.items.size)
        sheet.selector.items[1].selected.onNext(true)
        // clearChanges is called directly in place of a tap on done. After the looper runs, the
        // sheet must no longer be found.
        sheet.clearChanges()
        runLoop(2)

        assertNull(main.find(BenefitCategoriesFragment::class.java))
        // someValue reads the picker's current selection. Only index 1 was ticked, so exactly [1]
        // is expected.
        assertEquals(listOf(1), screen.vm.benefitCategoryPicker.selectedIndexes.someValue())
    }
}
