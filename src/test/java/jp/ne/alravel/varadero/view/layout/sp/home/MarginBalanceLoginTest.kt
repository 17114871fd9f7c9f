package jp.ne.alravel.varadero.view.layout.sp.home

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginFragment
import jp.ne.alravel.varadero.view.layout.sp.home.marginbalance.HomeMarginBalanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home margin positions page opened logged out lies under its login mask; a tap on the mask (a
 * touch, as a finger gives it) opens the login modal, and logging in there takes the mask away and
 * lists the position the stand-in keeps for the user. On a phone's 640 dp, where the rows are laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class, qualifiers = "h640dp")
class MarginBalanceLoginTest {

    @Test
    fun aTapOnTheMaskLogsInAndListsThePosition() {
        val (main, session) = openedLoggedOutHolding("main/home/margin_balance", OrderInputType.MARGIN, TradeType.MARGIN_NEW_BUY_DEFINITE)
        val list = main.find(HomeMarginBalanceFragment::class.java)!!.marginBalanceFragment
        val maskMessage = ResourceMessages.formatMessage(R.string.M5002)
        val mask = viewsUnder(list.requireView()).filterIsInstance<TextView>().first { it.text.toString() == maskMessage }
        assertTrue(mask.isShown)

        val at = IntArray(2).also { mask.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + mask.width / 2f, at[1] + mask.height / 2f, 0))
        }
        AppUnderTest.runLoopUntil(5) { main.find(LoginFragment::class.java) != null }
        assertNotNull("a tap on the mask asks for login", main.find(LoginFragment::class.java))
        main.logInFromModal(session)
        AppUnderTest.runLoopUntil(10) { list.requireView().texts().contains("トヨタ自動車") }

        assertFalse(mask.isShown)
        assertEquals("7203", list.vm.individualRequest.listViewModel.listModel.items.single().balance.stock?.code)
        assertTrue(list.requireView().texts().contains("トヨタ自動車"))
    }

    @After
    fun tearDown() = FreshProcess.reset()
}
