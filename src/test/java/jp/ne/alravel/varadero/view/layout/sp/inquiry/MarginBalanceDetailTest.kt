package jp.ne.alravel.varadero.view.layout.sp.inquiry

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.loggedInBoughtAtMarket
import jp.ne.alravel.varadero.view.layout.sp.home.marginbalance.HomeMarginBalanceFragment
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListSearchConfigFragment
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListConfigFragment
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.RxOptional
import io.reactivex.subjects.BehaviorSubject
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.marginbalance.InquiryMarginBalanceFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.stockbalance.InquiryStockBalanceFragment
import jp.ne.alravel.varadero.view.layout.sp.common.marginbalancedetail.MarginBalanceDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With a margin position open at the stand-in, the home tab's margin balance list shows it, and a
 * tapped row opens (through the action select modal's detail button) nav/margin_balance_detail with
 * the position's quantity and price; modal/inquiry_margin_balance lists it too. On a phone's
 * 640 dp: in Robolectric's default 470 dp the list's sticky header (toolbar, tabs, open summary,
 * condition: 464 px of top padding) fills its whole 415 px page, so no row is laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class, qualifiers = "h640dp")
class MarginBalanceDetailTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aTappedPositionOpensItsDetail() {
        val main = AppUnderTest.start()
        loggedInBoughtAtMarket(Stock("7203", "1"), OrderInputType.MARGIN, TradeType.MARGIN_NEW_BUY_DEFINITE)
        // The home tab's list, in the home navigation, lists it and opens its detail.
        main.router.show("main/home")
        AppUnderTest.runLoop(2)
        main.router.show("main/home/margin_balance")
        AppUnderTest.runLoop(4)
        val list = main.find(HomeMarginBalanceFragment::class.java)!!.marginBalanceFragment
        val position = list.vm.individualRequest.listViewModel.listModel.items.single().balance
        assertEquals("7203", position.stock?.code)
        // Its header shows the account's maintenance ratio (the deposit over the position's value).
        val ratio = list.vm.realTimeMaintainRatio.value!!.value!!
        assertTrue(list.requireView().texts().any { it.startsWith("%,d".format(ratio.toLong())) })
        // Its row takes the list's 109 dp row height (not the adapter's 44 dp default, which clipped it).
        var row: android.view.View = AppUnderTest.viewsUnder(list.requireView()).single { it is android.widget.TextView && it.text.toString() == "トヨタ自動車" }
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        assertEquals((109 * main.resources.displayMetrics.density).toInt(), row.height)
        // Its name, code, account and refund type stand 8 dp apart (the last three ran together).
        val upper = AppUnderTest.viewsUnder(row).single { it is android.widget.TextView && it.text.toString() == "7203" }.parent as android.view.ViewGroup
        val gaps = (1 until upper.childCount).map { upper.getChildAt(it).left - upper.getChildAt(it - 1).right }
        assertTrue("$gaps", gaps.size == 3 && gaps.all { it >= (8 * main.resources.displayMetrics.density).toInt() })
        AppUnderTest.click(list.requireView(), "トヨタ自動車")
        AppUnderTest.runLoop(2)
        AppUnderTest.click(main.window.decorView, main.getString(R.string.margin_order_select_dialog_button_margin_detail))
        AppUnderTest.runLoop(3)
        val shown = main.find(MarginBalanceDetailFragment::class.java)?.view?.texts() ?: error("no margin balance detail")
        assertTrue("$shown", shown.contains("200") && shown.contains("%,.0f".format(position.qotTradePrice)))
        // The modal inquiry lists it too.
        main.router.showModal("modal/inquiry_margin_balance")
        AppUnderTest.runLoop(4)
        val modal = main.find(InquiryMarginBalanceFragment::class.java)!!.marginBalanceFragment
        assertEquals(listOf(position.stock), modal.vm.individualRequest.listViewModel.listModel.items.map { it.balance.stock })
        // Its condition row opens modal/margin_balance_list_config; a stock picked there narrows the list.
        pickSonyInCondition(modal, MarginBalanceListSearchConfigFragment::class.java) { it.vm.stockSubject }
        assertEquals(emptyList<Any>(), modal.vm.individualRequest.listViewModel.listModel.items)
    }
}

/**
 * With a stock bought at the stand-in, modal/inquiry_stock_balance lists it (a class of its own:
 * a second login in one JVM finds the models' login holder of the first), and a stock picked in its
 * condition narrows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockBalanceModalTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theModalListsTheBoughtStock() {
        val main = AppUnderTest.start()
        loggedInBoughtAtMarket(Stock("7203", "1"), OrderInputType.STOCK, TradeType.STOCK_BUY)
        main.router.showModal("modal/inquiry_stock_balance")
        AppUnderTest.runLoop(4)
        val list = main.find(InquiryStockBalanceFragment::class.java)!!.stockBalanceFragment
        assertEquals(listOf("7203"), list.vm.list.items.map { it.balance.dscrCD })
        AppUnderTest.runLoopUntil(10) { list.requireView().texts().contains("トヨタ自動車") }
        assertTrue(list.requireView().texts().contains("トヨタ自動車"))
        // Its condition button opens the list's config; a stock picked there narrows the list.
        pickSonyInCondition(list, StockBalanceListConfigFragment::class.java) { it.vm.selectedStock }
        assertEquals(emptyList<Any>(), list.vm.list.items)
    }
}

/** Taps [list]'s condition row, picks Sony in the [type] config modal that opens (its stock field [stock]) and confirms. */
private fun <T : ProjectSemiModalFragment> pickSonyInCondition(list: Fragment, type: Class<T>, stock: (T) -> BehaviorSubject<RxOptional<Stock>>) {
    val main = list.requireActivity() as MainActivity
    AppUnderTest.click(list.requireView(), main.getString(R.string.component_search_condition_none))
    AppUnderTest.runLoop(2)
    val config = main.find(type)!!
    stock(config).onNextOptional(Stock.findByCode("6758").first())
    config.onOkClicked()
    AppUnderTest.runLoop(3)
}
