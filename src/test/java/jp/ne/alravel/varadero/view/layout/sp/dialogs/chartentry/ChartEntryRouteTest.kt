package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.view.View
import android.widget.Button
import android.widget.TextView
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.chart.entry.ChartEntryContentFragment
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.open
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * `modal/chart_entry` as a correction entry opens it from its price form: the sheet shows the
 * stock's chart from the stand-in with the entry's price line, and then settles (the main looper
 * runs on instead of laying the sheet out again and again) within the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ChartEntryRouteTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theCorrectionsChartEntryShowsTheChartAndItsPriceLine() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val stock = Stock("7203", "1")
        val placed = IQH78Response().apply {
            list = listOf(IQH78Element().apply {
                conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal("2700"); orderNominal = BigDecimal("100")
            })
        }
        val entry = open(main, "modal/stock_order_buy_correct/entry", StockOrderViewParam(stock = stock,
            orderViewType = OrderViewType.STOCK_BUY, orderDetailExecutionInfo = placed, depositAccType = DepositAccType.SPECIFIC_ACCOUNT,
            tradeStock = AppUnderTest.call { TradeStock.findForStockOrder(ScreenId.T133, stock, OrderViewType.STOCK_BUY) }),
            StockOrderCorrectEntryFragment::class.java)
        entry.openPricePicker(PricePickerProvider.PriceType.NORMAL)
        val sheet = { main.find(ChartEntryFragment::class.java) }
        val bars = { sheet()?.vm?.chartViewModel?.chartData?.value?.value?.bars.orEmpty() }
        AppUnderTest.runLoopUntil(15) { bars().isNotEmpty() }
        assertNotNull("the sheet embeds its chart", main.find(ChartEntryContentFragment::class.java)?.view)
        assertTrue("candles ${bars().size}", bars().isNotEmpty())
        // The sheet shows the entry's price, the placed order's.
        AppUnderTest.runLoop(2)
        // The sheet takes the screen's height, not its content's (which grew on every layout pass): its OK button is on screen.
        val screen = main.window.decorView.height
        val ok = AppUnderTest.viewsUnder(sheet()!!.requireView()).filterIsInstance<Button>().first { it.text == main.getString(R.string.lg_ui_common_ok) }
        val okAt = IntArray(2).also { ok.getLocationInWindow(it) }
        assertTrue("sheet ${sheet()!!.requireView().height} px, OK at ${okAt[1]}+${ok.height} px, screen $screen px",
            sheet()!!.requireView().height <= screen && ok.height > 0 && okAt[1] + ok.height <= screen)
        assertTrue(sheet()!!.requireView().texts().toString(), sheet()!!.requireView().texts().contains("2,700"))
        // Its price cell is laid out with the price in it (the cell's wrap style left it 0 px wide).
        val price = AppUnderTest.viewsUnder(sheet()!!.requireView()).filterIsInstance<TextView>().first { it.text == "2,700" }
        assertTrue("price ${price.width} in a cell ${(price.parent.parent as View).width} wide", price.width > 0 && (price.parent.parent as View).width >= price.width)
    }
}
