/*
 * Runs the app end to end. It passes first launch, logs in and opens the stock detail for code
 * 7203 from home. It clicks the detail toolbar's first right button to open StockAlertAddFragment,
 * sets the price directly on that screen's view model and clicks the footer button. It then
 * navigates from home to the alert list and checks the alert's symbol and row texts.
 */
package jp.ne.alravel.varadero.view.layout.sp.common

import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd.StockAlertAddFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.TriggerValuePickerKey
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar

/** A logged-in user adds a price alert from the stock detail's alert icon; the alert list shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockAlertFromDetailTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun anAlertSavedFromTheDetailIsListed() {
        // passFirstLaunch must come before logIn and routing so that the home route can be shown.
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/home/top")
        AppUnderTest.runLoop(2)
        val home = main.find(HomeTopFragment::class.java)!!
        // findByCode may return several listings; the one with exchange code "1" is taken, and
        // first() fails if there is none.
        val toyota = Stock.findByCode("7203").first { it.exchangeCode == "1" }
        main.router.navigate(home, "nav/stock_detail/summary", mapOf("stock" to toyota))
        AppUnderTest.runLoop(4)

        // The alert icon is the first on the right of the detail's toolbar.
        AppUnderTest.viewsUnder(main.window.decorView).filterIsInstance<DefaultNavigationToolbar>()
            .single { it.isShown && it.rightButtonArea.childCount > 0 }.rightButtonArea.getChildAt(0).performClick()
        AppUnderTest.runLoop(3)
        val add = main.find(StockAlertAddFragment::class.java)!!
        // Pushes 3000 straight into the price picker's decimalValue subject rather than typing it.
        add.viewModel.viewModelFor(TriggerValuePickerKey.STOCK_PRICE).decimalValue.onNext(RxOptional(BigDecimal("3000")))
        // The footer button is clicked by its resource title.
        AppUnderTest.click(add.requireView(), main.getString(R.string.stock_alert_add_button_footer_button_title))
        AppUnderTest.runLoop(3)

        main.router.navigate(home, "nav/stock_alert_list")
        AppUnderTest.runLoop(4)
        val list = main.find(StockAlertListFragment::class.java)!!
        // Exactly one alert is listed, and its symbol code is 7203.
        assertEquals(listOf("7203"), list.vm.listVm.items.map { it.model.symbol?.code })
        // Its row shows the stock's name, the price set and the condition (the entry's default, or under).
        val texts = list.requireView().texts()
        // The failure message prints every text. The price must appear grouped ("3,000…") and the
        // condition as EQUAL_OR_UNDER's localized label.
        assertTrue(texts.toString(), "トヨタ自動車" in texts && texts.any { it.startsWith("3,000") } && StockAlertTriggerConditionType.EQUAL_OR_UNDER.toEnumString(main) in texts)
    }
}
