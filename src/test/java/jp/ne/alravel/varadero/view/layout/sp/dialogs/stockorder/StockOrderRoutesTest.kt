package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.tradepininputsave.TradePinInputSaveFragment
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.router.Router
import stubs.server.StubServer

/**
 * The order modal routes open their screens in the app's own activity, started from the launcher
 * against the stand-in servers: buy entry and sell entry for a stock, and the trade-PIN save dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockOrderRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun buyEntryOpensForTheStock() {
        val main = startApp()
        val param = StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_BUY)
        val entry = open(main, "modal/stock_order_buy/entry", param, StockOrderBuyEntryFragment::class.java)
        assertTrue(entry.view != null)
    }

    @Test
    fun sellEntryOpensForTheAccountHeld() {
        val main = startApp()
        val param = StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_SELL,
            depositAccType = DepositAccType.SPECIFIC_ACCOUNT)
        val entry = open(main, "modal/stock_order_sell/entry", param, StockOrderSellEntryFragment::class.java)
        assertTrue(entry.view != null)
    }

    @Test
    fun tradePinSaveDialogOpens() {
        val main = startApp()
        val dialog = open(main, "modal/trade_pin_input_save", null, TradePinInputSaveFragment::class.java)
        assertTrue(dialog.view != null)
    }

    private fun <T : Fragment> open(main: FragmentActivity, route: String, param: Any?, type: Class<T>): T {
        (main.javaClass.getMethod("getRouter").invoke(main) as Router).showModal(route, param)
        runLoop(3)
        val shown = find(main.supportFragmentManager, type)
        assertNotNull("$route shows ${type.simpleName}", shown)
        return shown!!
    }

    private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        for (fragment in manager.fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment)
            find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    private fun startApp(): FragmentActivity {
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        // Activities get contexts with a display, and the manifest's Firebase provider sets up the default app.
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName("jp.ne.alravel.varadero.app.LauncherActivity") as Class<Activity>
        val launcher = Robolectric.buildActivity(launcherClass).setup().get()
        val next: Intent = shadowOf(launcher).nextStartedActivity ?: error("LauncherActivity started no activity")
        @Suppress("UNCHECKED_CAST")
        val mainClass = Class.forName(next.component!!.className) as Class<FragmentActivity>
        val main = Robolectric.buildActivity(mainClass, next).setup().get()
        runLoop(10)
        return main
    }

    private fun runLoop(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    companion object {
        private val server: StubServer by lazy { StubServer.start(0) }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
