package jp.ne.alravel.varadero.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ScrollView
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry.BoardEntryFragment
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall.MarginOrderCloseAllFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.positions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.chooseAction
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderDetail
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.BaseOrderCorrectEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.limitOrder
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.loggedInBoughtAtMarket
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.next
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.orders
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.AlertDialogFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.router.Router
import stubs.server.StubServer

/**
 * The README's start command, not a test: runs only with `-Dstart` (skipped in the normal test
 * run). Starts the stand-in servers, points the app at them, launches [LauncherActivity] (which
 * hands over to MainActivity), lets the loading screen run for `-Dstart.seconds` (default 20),
 * logs in with `-Dstart.login`, opens `-Dstart.route` if given (a `nav/` route from home with the
 * stock `-Dstart.stock`, default 7203; a `modal/` route as [openModal] says), and writes the screen
 * to `target/start.png` (or `-Dstart.png`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        assumeTrue("start runner: pass -Dstart", System.getProperty("start") != null)
        val server = StubServer.start(0)
        try {
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            // SoLoader.init needs a native library folder, which Robolectric leaves unset.
            app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
            // Activities get contexts with a display (screens read the display size), and the
            // manifest's Firebase provider sets up the default app, as on a device.
            System.setProperty("robolectric.createActivityContexts", "true")
            System.getProperty("start.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) } // e.g. w320dp-h640dp
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java)

            @Suppress("UNCHECKED_CAST")
            val launcherClass = Class.forName("jp.ne.alravel.varadero.app.LauncherActivity") as Class<Activity>
            val link = System.getProperty("start.link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } // a link's ACTION_VIEW
            val launcher = Robolectric.buildActivity(launcherClass, link).setup().get()
            val next: Intent = shadowOf(launcher).nextStartedActivity
                ?: error("LauncherActivity started no activity")
            @Suppress("UNCHECKED_CAST")
            val mainClass = Class.forName(next.component!!.className) as Class<Activity>
            val main = Robolectric.buildActivity(mainClass, next).setup().get()

            val seconds = (System.getProperty("start.seconds") ?: "20").toLong()
            runLoop(seconds)
            // The app answers a login by showing home: the route is opened after that.
            if (System.getProperty("start.login") != null) { AppUnderTest.logIn(); runLoop(3) }
            System.getProperty("start.route")?.takeIf { it.isNotBlank() }?.let { route ->
                val router = main.javaClass.getMethod("getRouter").invoke(main) as Router
                // A stack route (nav/...) is pushed from the home screen with the stock -Dstart.stock (a code).
                if (route.startsWith("nav/")) {
                    router.show("main/home/top")
                    runLoop(2)
                    val stock = Stock.findByCode(System.getProperty("start.stock") ?: "7203").first()
                    // With -Dstart.hold the order placed first is handed on too (order and execution detail read it).
                    val order = System.getProperty("start.hold")?.let { hold(stock); orders(stock, InquiryOrderOrderStatusType.ALL).first() }
                    router.navigate((main as MainActivity).find(HomeTopFragment::class.java)!!, route, mapOf("stock" to stock,
                        "orderNo" to order?.orderNo, "tradeType" to order?.tradeKbn))
                } else if (route.startsWith("modal/")) openModal(main as MainActivity, route, Stock.findByCode(System.getProperty("start.stock") ?: "7203").first())
                else router.show(route)
                runLoop(5)
            }

            val decor = main.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File(System.getProperty("start.png") ?: "target/start.png").absoluteFile
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: ${main.javaClass.simpleName} ${decor.width}x${decor.height} -> $out")
        } finally {
            server.stop()
        }
    }

    /**
     * Opens the modal [route] as the screens do (Router.showModal): an order entry (`.../entry`) with
     * an order param for [stock], a correction or cancel (`..._correct/...`, `cancel_order_...`) from
     * the order inquiry's action select on the newest order, any other with [stock] as "stock" and
     * "symbol". `-Dstart.hold=TRADE_TYPE[:price]` first logs in and orders 200 shares (at market, or at
     * the limit price) for a holding, position or open order, each of a comma list in turn (STOCK_BUY,STOCK_SELL:3500: an open sell); `-Dstart.step=confirm|complete` then fills
     * each step (100 shares at a 2,700 yen limit, a correction to 2,650, the PIN) and presses its footer.
     */
    private fun openModal(main: MainActivity, route: String, stock: Stock) {
        if (System.getProperty("start.hold") != null) hold(stock)
        val group = route.removePrefix("modal/").substringBefore('/')
        val position = if ("close" in group && route.endsWith("/entry")) positions(stock).first() else null
        when {
            group.endsWith("_correct") || group.startsWith("cancel_order") -> chooseAction(main, if (group.endsWith("_correct"))
                R.string.order_select_dialog_button_correct_order else R.string.order_select_dialog_button_cancel_order, BaseOrderFragment::class.java)
            route.endsWith("/entry") -> {
                // The order type the route's name tells (margin_order_new_buy: MARGIN_NEW_BUY), and its
                // trading terms as the order interception's request items hand them on.
                val type = OrderViewType.valueOf(group.uppercase().replace("_ORDER", "").replace("STOCK_BENEFIT", "BENEFIT"))
                val tradeStock = AppUnderTest.call { if (type.isStockTrade()) TradeStock.findForStockOrder(type.resolveScreenId(false), stock, type)
                    else TradeStock.findForMarginOrder(type.resolveScreenId(false), stock, type) }
                main.router.showModal(route, StockOrderViewParam(stock = stock, orderViewType = type, tradeStock = tradeStock,
                    buySellType = if ("_sell" in group) BuySellType.SELL else BuySellType.BUY, depositAccType = DepositAccType.SPECIFIC_ACCOUNT,
                    marginBalanceDetail = position?.let(::StockOrderViewParamForMarginOrderDetail), refundDisplayType = position?.refundKbnDisp))
            }
            // The index chart shows an index: the first of the favourite indices. The favourites edit takes the first
            // group ("index"), the group select the stock, the board a limit buy at 2,700 yen ("param"), the chart entry
            // what a correction's price picker hands it for that buy (openPricePicker: the trade stock's price limits, so it logs in).
            else -> main.router.showModal(route, mapOf("stock" to stock, "symbol" to if ("market_index" !in route) stock
                else FavoriteMarketIndex.allIndices.firstNotNullOf { it.symbol }, "index" to FavoriteGroup.getAll().first().groupId,
                "FavoriteGroupSelectFragment:symbolList" to listOf(stock), "param" to BoardEntryFragment.BoardEntryRequest(stock,
                    OrderViewType.STOCK_BUY, OrderConditionType.NORMAL, OrderPriceType.LIMIT, BigDecimal("2700"), null, null, false))
                + (if ("chart_entry" !in route) emptyMap() else AppUnderTest.run { logIn(); call { TradeStock.findForStockOrder(
                    OrderViewType.STOCK_BUY.resolveScreenId(false), stock, OrderViewType.STOCK_BUY) } }.let { mapOf("buySellType" to BuySellType.BUY,
                    "orderConditionType" to OrderConditionType.NORMAL, "orderPriceType" to OrderPriceType.LIMIT, "tradeStock" to it,
                    "priceType" to PricePickerProvider.PriceType.NORMAL, "upperLimit" to it.highLmtPrc, "lowerLimit" to it.lowLmtPrc,
                    "price" to BigDecimal("2700"), "isPtsjMarketType" to false) }))
        }
        runLoop(3)
        // An alert stands in its own window, which the PNG leaves out: its message is printed.
        val alert = { main.find(AlertDialogFragment::class.java)?.arguments?.getString("message")?.let { println("start: alert: $it") } }
        alert()
        val steps = listOf("entry", "confirm", "complete")
        // Only an order step route (entry, confirm, complete) is stepped on.
        val at = steps.indexOf(route.split('/', '_').last())
        repeat(if (at < 0) 0 else steps.indexOf(System.getProperty("start.step") ?: "entry") - at) {
            val screen = generateSequence(main.supportFragmentManager.fragments.toList()) { level ->
                level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() }
            }.flatten().filterIsInstance<BaseModalFragment>().last { it.view?.isShown == true }
            when (screen) {
                is MarginOrderCloseAllFragment -> screen.vm.tradePinInput.tradePinSubject.onNext("1234")
                is BaseOrderFragment<*> -> {
                    (screen.vm as? BaseOrderCorrectEntryViewModel)?.priceInput?.decimalValue?.onNextOptional(BigDecimal("2650"))
                    screen.vm.tradePinInput.tradePinSubject.onNext("1234")
                    (screen.vm as? StockOrderEntryViewModel)?.limitOrder("100", "2700")
                    (screen.vm as? StockOrderBenefitCrossEntryViewModel)?.run {
                        crossAmountPicker.decimalValue.onNextOptional(BigDecimal("100")); crossPricePicker.decimalValue.onNextOptional(BigDecimal("2700"))
                    }
                }
            }
            next(main, screen, Fragment::class.java)
            alert()
        }
        // -Dstart.scroll=PX scrolls the screen down; -Dstart.pad opens the number pad of its first number field, as a tap does.
        val views = { AppUnderTest.viewsUnder(main.window.decorView) }
        System.getProperty("start.scroll")?.let { px -> views().filterIsInstance<ScrollView>().filter { it.isShown }.forEach { it.scrollTo(0, px.toInt()) } }
        if (System.getProperty("start.pad") != null) { views().filterIsInstance<EditText>().first { it.isShown && !it.isFocusable }.performClick(); runLoop(2) }
    }

    private fun hold(stock: Stock) = System.getProperty("start.hold")!!.split(',').forEach {
        val trade = TradeType.valueOf(it.substringBefore(':'))
        loggedInBoughtAtMarket(stock, if (trade == TradeType.STOCK_BUY) OrderInputType.STOCK else OrderInputType.MARGIN, trade, BigDecimal(it.substringAfter(':', "0")))
    }

    /** Runs the main looper while the app's background work (HTTP, initializers) proceeds. */
    private fun runLoop(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}
