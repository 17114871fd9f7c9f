package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.router.addModalConfig
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.correct.MarginOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.CorrectOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.OrderCorrectConfirmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.RouteConfig

/**
 * An order's trade type picks its correction route (the correction routes other than the stock
 * buy, the stock sell and the margin new buy are reached this way only): day trades take the
 * day-margin routes, the delivery closes (ACT) the opposite close route, and each path names a
 * registered modal route with the correction entry of its kind, whose confirm step (same order
 * kind) leads to the correction complete.
 */
@RunWith(RobolectricTestRunner::class)
class CorrectionRouteRulesTest {

    private val router = Router().also {
        it.routeConfig = RouteConfig("", Fragment::class.java).apply { addModalConfig(RuntimeEnvironment.getApplication()) }
    }

    private fun order(trade: TradeType) = IQH78Response().apply { list = listOf(IQH78Element().apply { tradeKbn = trade }) }

    @Test
    fun eachTradeTypeOpensTheCorrectionOfItsKind() {
        val expected = mapOf(
            TradeType.STOCK_SELL to "modal/stock_order_sell_correct/entry",
            TradeType.MARGIN_NEW_SELL_INDEFINITE to "modal/margin_order_new_sell_correct/entry",
            TradeType.MARGIN_CLOSE_BUY_SHORT to "modal/margin_order_close_buy_correct/entry",
            TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE to "modal/margin_order_close_sell_correct/entry",
            TradeType.MARGIN_NEW_BUY_DAY to "modal/day_margin_order_new_buy_correct/entry",
            TradeType.MARGIN_NEW_SELL_DAY to "modal/day_margin_order_new_sell_correct/entry",
            TradeType.MARGIN_CLOSE_BUY_DAY to "modal/day_margin_order_close_buy_correct/entry",
            TradeType.MARGIN_ACT_CLOSE_BUY_DAY to "modal/day_margin_order_close_sell_correct/entry")
        assertEquals(expected, expected.mapValues { order(it.key).correctEntryRouterPath })
        for ((trade, path) in expected) {
            val entry = if (trade == TradeType.STOCK_SELL) StockOrderCorrectEntryFragment::class else MarginOrderCorrectEntryFragment::class
            assertEquals(path, entry.java.name, router.findLeafRoute(path)?.fragmentClassName)
            // The entry leads to its own confirm step, of the same order kind, which leads to the complete.
            val options = router.findLeafRoute(path)!!.options as OrderRouteOptions
            assertEquals(path, order(trade).toOrderViewType, options.orderViewType)
            val confirm = router.findLeafRoute(options.nextPath)
            assertEquals(path, OrderCorrectConfirmFragment::class.java.name, confirm?.fragmentClassName)
            assertEquals(path, options.orderViewType, (confirm!!.options as OrderRouteOptions).orderViewType)
            assertEquals(path, CorrectOrderCompleteFragment::class.java.name,
                router.findLeafRoute((confirm.options as OrderRouteOptions).nextPath)?.fragmentClassName)
        }
        assertNull(IQH78Response().correctEntryRouterPath)
    }
}
