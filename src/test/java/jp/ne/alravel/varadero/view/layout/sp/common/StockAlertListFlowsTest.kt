package jp.ne.alravel.varadero.view.layout.sp.common

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.enums.StockAlertTriggerType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertPopOverRowKey
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd.StockAlertAddFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.StockAlertDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.TriggerValuePickerKey
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect.StockAlertSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.views.select.SegmentView

/** Logs in, runs [before], and opens the alert list from the home tab, as the menu's alert icon does. */
private fun MainActivity.openAlertList(before: suspend () -> Unit = {}): StockAlertListFragment {
    passFirstLaunch()
    AppUnderTest.logIn()
    AppUnderTest.call(before)
    router.show("main/home/top")
    AppUnderTest.runLoop(2)
    router.navigate(find(HomeTopFragment::class.java)!!, "nav/stock_alert_list")
    AppUnderTest.runLoop(4)
    return find(StockAlertListFragment::class.java)!!
}

/** Taps the alert list toolbar's right button [button] and, in the popover it opens, the row [row]. */
private fun MainActivity.popOverRow(button: Int, row: StockAlertPopOverRowKey) {
    AppUnderTest.viewsUnder(window.decorView).filterIsInstance<DefaultNavigationToolbar>()
        .single { it.isShown && it.rightButtonArea.childCount > 1 }.rightButtonArea.getChildAt(button).performClick()
    AppUnderTest.runLoop(1)
    val popOver = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
    AppUnderTest.click(popOver.contentView, row.toEnumString(this))
    AppUnderTest.runLoop(2)
}

/**
 * The alert list's "add a stock" entry opens the simple stock search; the stock picked there comes
 * back to the list, which opens the add modal for it, and that modal refuses a missing price.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockAlertSearchAddTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aStockPickedInTheSearchOpensItsAlertAndAMissingPriceIsRefused() {
        val main = AppUnderTest.start()
        main.openAlertList()
        // The add icon is the toolbar's second right button, after the delete icon.
        main.popOverRow(1, StockAlertPopOverRowKey.ADD_STOCK)

        val search = main.find(SimpleStockSearchFragment::class.java)!!
        AppUnderTest.viewsUnder(search.requireView()).filterIsInstance<EditText>().first().setText("7203")
        AppUnderTest.runLoop(4)
        AppUnderTest.click(search.requireView(), "トヨタ自動車")
        AppUnderTest.runLoop(3)

        val add = main.find(StockAlertAddFragment::class.java)!!
        assertEquals("7203", add.viewModel.symbolObservable.evaluateValue().value?.code)
        AppUnderTest.click(add.requireView(), main.getString(R.string.stock_alert_add_button_footer_button_title))
        AppUnderTest.runLoop(2)
        assertEquals(ResourceMessages.resolve(R.string.M9062), main.find(AlertDialogFragment::class.java)?.getMessage())
    }
}

/**
 * A saved alert opens from the list in its detail screen with its condition; a changed price is
 * listed after the update, and a deleted alert leaves the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockAlertDetailTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAlertOpensInItsDetailWhereItIsChangedAndDeleted() {
        val main = AppUnderTest.start()
        val list = main.openAlertList { saveToyotaAlert() }
        // The row shows the price the list fetched for the alert's stock (the current, not the one before it).
        assertNotNull(list.vm.listVm.items.single().price?.last)
        // The symbol column's header stays on one line (texts measured at their drawn width).
        val header = AppUnderTest.viewsUnder(list.requireView()).filterIsInstance<TextView>().single { it.text.toString() == main.getString(R.string.stock_alert_list_header_symbol) }
        assertTrue("${header.lineCount} lines in ${header.width}", header.lineCount == 1)
        // The last price header (one line, auto-sized by its label) shows its whole text within its width.
        val lastPrice = AppUnderTest.viewsUnder(list.requireView()).filterIsInstance<TextView>().single { it.text.toString() == main.getString(R.string.stock_alert_list_header_last_price) }
        assertTrue("${lastPrice.layout.getLineEnd(0)} chars, ${lastPrice.layout.getLineWidth(0)} px in ${lastPrice.width}", lastPrice.lineCount == 1 && lastPrice.layout.getLineEnd(0) == lastPrice.text.length && lastPrice.layout.getLineWidth(0) <= lastPrice.width)

        fun openDetail(): StockAlertDetailFragment {
            AppUnderTest.viewsUnder(list.requireView()).filterIsInstance<RecyclerView>().single().getChildAt(0).let { row ->
                AppUnderTest.viewsUnder(row).first { it.isClickable }.performClick()
            }
            AppUnderTest.runLoop(3)
            return main.find(StockAlertDetailFragment::class.java)!!
        }
        val detail = openDetail()
        // The stored trigger (price) and condition (or over) show selected: drawn unlike their neighbours.
        val segments = AppUnderTest.viewsUnder(detail.requireView()).filterIsInstance<SegmentView>()
        val fill = segments.associateWith { s -> (s.label.background as? GradientDrawable)?.color?.defaultColor }
        assertEquals(listOf(0, 1), segments.filter { it.isSelected }.map { (it.parent as ViewGroup).indexOfChild(it) })
        assertTrue(fill.values.toString(), fill.values.all { it != null } && segments.all { (fill[it] == fill[segments.first { s -> s.isSelected }]) == it.isSelected })
        val price = detail.viewModel.viewModelFor(TriggerValuePickerKey.STOCK_PRICE)
        assertEquals(0, BigDecimal("3000").compareTo(price.decimalValue.evaluateValue().value))
        assertTrue(detail.requireView().texts().toString(), detail.requireView().texts().any { it.contains("3,000") })
        // The stock block at the top leaves the PTS switch below it within the screen.
        val switch = AppUnderTest.viewsUnder(detail.requireView()).filterIsInstance<SwitchCompat>().single()
        val at = IntArray(2).also { switch.getLocationInWindow(it) }
        assertTrue("switch at ${at[1]}", switch.height > 0 && at[1] + switch.height <= main.window.decorView.height)

        price.decimalValue.onNext(RxOptional(BigDecimal("3500")))
        AppUnderTest.runLoop(1)
        AppUnderTest.click(detail.requireView(), main.getString(R.string.dialog_button_update))
        AppUnderTest.runLoop(4)
        assertEquals(listOf("3500"), list.vm.listVm.items.map { it.model.triggerValue?.stripTrailingZeros()?.toPlainString() })

        AppUnderTest.click(openDetail().requireView(), main.getString(R.string.stock_alert_detail_button_delete))
        AppUnderTest.runLoop(1)
        main.find(AlertDialogFragment::class.java)!!.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
        AppUnderTest.runLoop(4)
        assertEquals(emptyList<Any>(), list.vm.listVm.items)
    }
}

/** A saved price alert for Toyota at 3,000 yen (or [value]) or over. */
private suspend fun saveToyotaAlert(value: String = "3000") = StockAlert().apply {
    symbol = Stock.findByCode("7203").first { it.exchangeCode == "1" }
    triggerType = StockAlertTriggerType.STOCK_PRICE
    triggerValue = BigDecimal(value)
    triggerConditionType = StockAlertTriggerConditionType.EQUAL_OR_OVER
    triggerStatusType = StockAlertTriggerStatusType.ENABLED
}.save(ScreenId.O050)

/**
 * The alert list's "delete selected" entry opens the select modal, which lists the alerts; the
 * alerts chosen there are deleted when it is closed with Done.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockAlertSelectTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theChosenAlertsAreDeleted() {
        val main = AppUnderTest.start()
        val list = main.openAlertList { saveToyotaAlert() }
        // The delete icon is the toolbar's first right button.
        main.popOverRow(0, StockAlertPopOverRowKey.DELETE_SELECTED)

        val select = main.find(StockAlertSelectFragment::class.java)!!
        val rows = AppUnderTest.viewsUnder(select.requireView()).filterIsInstance<RecyclerView>().single()
        assertTrue("the list has room for its row (${rows.height})", rows.height > 0 && rows.childCount == 1)
        assertTrue(rows.texts().toString(), "Stock price 3,000 yen Equal or over" in rows.texts())
        AppUnderTest.click(select.requireView(), main.getString(R.string.stock_alert_select_button_select_all_button_title))
        AppUnderTest.runLoop(1)
        AppUnderTest.click(select.requireView(), main.getString(R.string.stock_alert_select_button_footer_bar_button_title))
        select.clearChanges()
        AppUnderTest.runLoop(3)
        assertEquals(emptyList<Any>(), list.vm.listVm.items)
    }
}

/**
 * An alert whose price the stock meets (1 yen or over) is listed achieved, with its icon and the time
 * it was met; "delete achieved" removes it and keeps the alert not met (3,000 yen or over).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockAlertAchievedTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun anAchievedAlertIsDeletedWithTheAchievedOnes() {
        val main = AppUnderTest.start()
        val list = main.openAlertList { saveToyotaAlert(); saveToyotaAlert("1") }
        val items = list.vm.listVm.items.map { it.model }
        assertEquals(listOf(StockAlertTriggerStatusType.ENABLED, StockAlertTriggerStatusType.TRIGGERED), items.map { it.triggerStatusType })
        assertNotNull(items[1].triggerDatetime)
        // Only the achieved row's icon column shows a glyph.
        val rows = AppUnderTest.viewsUnder(list.requireView()).filterIsInstance<RecyclerView>().single()
        assertEquals(listOf(true, false), (0..1).map { AppUnderTest.viewsUnder(rows.getChildAt(it)).filterIsInstance<TextView>().first().text.isBlank() })

        main.popOverRow(0, StockAlertPopOverRowKey.DELETE_ACHIEVED)
        main.find(AlertDialogFragment::class.java)!!.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
        AppUnderTest.runLoop(4)
        assertEquals(listOf("3000"), list.vm.listVm.items.map { it.model.triggerValue?.stripTrailingZeros()?.toPlainString() })
    }
}

/** The add popover, centred on its toolbar button, is kept on the screen (its arrow points from there). */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockAlertPopOverPlaceTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theAddPopOverOpensOnTheScreen() {
        val main = AppUnderTest.start()
        main.openAlertList()
        val button = AppUnderTest.viewsUnder(main.window.decorView).filterIsInstance<DefaultNavigationToolbar>()
            .single { it.isShown && it.rightButtonArea.childCount > 1 }.rightButtonArea.getChildAt(1)
        button.performClick()
        AppUnderTest.runLoop(1)
        val popOver = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val frame = Rect().also { button.getWindowVisibleDisplayFrame(it) }
        val x = (popOver.contentView.rootView.layoutParams as WindowManager.LayoutParams).x
        assertTrue("x $x, width ${popOver.width}, screen $frame", x >= frame.left && x + popOver.width <= frame.right)
    }
}
