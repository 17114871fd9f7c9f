package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.views.NumberPadModel

/**
 * The buy entry's number pads against the stand-in's masters and trade terms for 7203 (price
 * about 2,850 yen, tick 1 yen below 3,000 and 5 yen from there to 5,000, trading unit 100): a
 * price off the tick of its band, above the high limit or under the low limit, and a quantity
 * off the trading unit are refused with the code's own messages; values on the grid pass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class OrderPickerRulesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun pricesOffTheTickOrLimitsAndQuantitiesOffTheUnitAreRefused() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        // The stored stock, with the tick category the masters gave it.
        val stock = Stock.findPrimary("7203")
        val param = AppUnderTest.call {
            StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_BUY,
                tradeStock = TradeStock.findForStockOrder(ScreenId.T022, stock, OrderViewType.STOCK_BUY))
        }
        val entry = open(main, "modal/stock_order_buy/entry", param, StockOrderBuyEntryFragment::class.java)
        val price = entry.vm.orderPricePicker.provider
        val amount = entry.vm.orderAmountPicker.provider

        assertEquals(null, refusal(main, entry, price, "2999"))
        assertEquals(ResourceMessages.formatResource(R.string.M6201), refusal(main, entry, price, "2700.5"))
        assertEquals(null, refusal(main, entry, price, "3005"))
        assertEquals(ResourceMessages.formatResource(R.string.M6201), refusal(main, entry, price, "3003"))
        assertEquals(ResourceMessages.formatMessage(R.string.M6140), refusal(main, entry, price, "9000"))
        assertEquals(ResourceMessages.formatMessage(R.string.M6139), refusal(main, entry, price, "1000"))
        assertEquals(null, refusal(main, entry, amount, "200"))
        assertEquals(ResourceMessages.formatResource(R.string.M6200), refusal(main, entry, amount, "150"))
    }

    /** What the pad's OK does with [text]: null when it is taken, else the alert's message. */
    private fun refusal(main: MainActivity, entry: StockOrderBuyEntryFragment, pad: NumberPadModel, text: String): String? {
        if (pad.isValid(text)) return null
        pad.onInvalidInput(entry)
        AppUnderTest.runLoop(1)
        val alert = main.find(AlertDialogFragment::class.java)!!
        alert.dismiss()
        AppUnderTest.runLoop(1)
        return alert.arguments?.getString("message")
    }
}
