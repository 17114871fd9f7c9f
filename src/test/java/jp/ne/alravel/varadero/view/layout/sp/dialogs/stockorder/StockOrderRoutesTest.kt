package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.fragments.NumberPadDialogFragment
import simplex.laguna.ui.views.NumberPickerView
import simplex.laguna.ui.views.select.SegmentView
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.tradepininputsave.TradePinInputSaveFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import androidx.appcompat.widget.SwitchCompat
import jp.ne.alravel.varadero.models.ApplicationProperty
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The order modal routes open their screens in the app's own activity, started from the launcher
 * against the stand-in servers: buy entry and sell entry for a stock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockOrderRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun buyEntryOpensForTheStock() {
        val main = AppUnderTest.start()
        val param = StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_BUY)
        val entry = open(main, "modal/stock_order_buy/entry", param, StockOrderBuyEntryFragment::class.java)
        // Each picker's value field has its width between the +/- buttons, and the
        // execution condition is a picker button, not a segment.
        val pickers = AppUnderTest.viewsUnder(entry.requireView()).filterIsInstance<NumberPickerView>().filter { it.isShown }
        assertTrue(pickers.isNotEmpty() && pickers.all { it.ui.text.width > 0 && (it.ui.text.parent as View).width >= it.ui.text.width })
        val execLabel = AppUnderTest.viewsUnder(entry.requireView()).first { it.isShown && (it as? TextView)?.text == main.getString(R.string.stock_order_label_execution_condition) }
        assertTrue(AppUnderTest.viewsUnder(execLabel.parent.parent as View).none { it is SegmentView })
        // A tap on the quantity opens the number pad; its keys stand in columns (4 under 1), each a column wide.
        pickers.first().ui.text.performClick()
        runLoop(1)
        val keys = AppUnderTest.viewsUnder(main.find(NumberPadDialogFragment::class.java)!!.requireView()).filterIsInstance<Button>().associateBy { it.text.toString() }
        val at = { key: String -> IntArray(2).also { keys.getValue(key).getLocationInWindow(it) }.toList() }
        assertTrue(at("4")[1] > at("1")[1] && Math.abs(at("4")[0] - at("1")[0]) < keys.getValue("1").width / 2 && keys.getValue("1").width > entry.requireView().width / 5)
        // Its value field, between the - and + buttons, has its width.
        assertTrue(AppUnderTest.viewsUnder(main.find(NumberPadDialogFragment::class.java)!!.requireView()).filterIsInstance<android.widget.EditText>().single().width > 0)
        // The pad lies within the screen: its OK key's right edge is not cut at the screen edge.
        assertTrue(at("1")[0] >= 0 && at("OK")[0] + keys.getValue("OK").width <= main.window.decorView.width)
    }

    @Test
    fun sellEntryOpensForTheAccountHeld() {
        val main = AppUnderTest.start()
        val param = StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_SELL,
            depositAccType = DepositAccType.SPECIFIC_ACCOUNT)
        val entry = open(main, "modal/stock_order_sell/entry", param, StockOrderSellEntryFragment::class.java)
        assertTrue(entry.view != null)
    }

    private fun <T : Fragment> open(main: MainActivity, route: String, param: Any?, type: Class<T>): T {
        main.router.showModal(route, param)
        runLoop(3)
        val shown = main.find(type)
        assertNotNull("$route shows ${type.simpleName}", shown)
        return shown!!
    }
}

/** The trade-PIN save dialog, logged in as the demo user: a PIN saved with its switch on is checked and kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class TradePinSaveTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theCheckedPinIsSaved() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val dialog = open(main, "modal/trade_pin_input_save", emptyMap<String, Any>(), TradePinInputSaveFragment::class.java)
        dialog.vm.pinViewModel.tradePinSubject.onNext("1234")
        AppUnderTest.viewsUnder(dialog.requireView()).filterIsInstance<SwitchCompat>().single().performClick()
        dialog.clearChanges()
        runLoop(3)
        assertEquals("1234", ApplicationProperty.tradePin)
        assertNull(main.find(TradePinInputSaveFragment::class.java))
    }
}
