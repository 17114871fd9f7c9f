package jp.ne.alravel.varadero.view.mixin

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.list.ActionCellEvent

/**
 * A buy from the trade tab, as a user without a session makes it, against the stand-in servers:
 * the order area asks for login; after logging in (demo / demo1234) the buy button's stock search
 * hands the picked stock to the order interception, which loads the trade terms and buying power,
 * closes the search and opens the buy entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class OrderInterceptionFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private fun views(v: View): List<View> = AppUnderTest.viewsUnder(v)

    private fun MainActivity.shown(): List<View> = views(window.decorView).filter { it.isShown }

    private fun MainActivity.texts(): List<String> = shown().filterIsInstance<TextView>().map { it.text.toString() }

    /** Taps the shown view with [text] (the nearest view that takes clicks). */
    private fun MainActivity.tap(text: String) {
        var v: View? = shown().filterIsInstance<TextView>().last { it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    private fun run(seconds: Long) = AppUnderTest.runLoop(seconds)

    @Test
    fun anOrderChoiceStartedWhileABuyLoadsOpensOnlyTheChosenEntry() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        main.router.show("main/home")
        run(3)
        val interception = main.find(HomeTopFragment::class.java)!!.orderInterceptionMixin
        // The order choice for another stock starts while the buy's terms are still loading.
        interception.startStockBuy(Stock("7203", "1"), false)
        interception.startOrderSelect(Stock("6758", "1"))
        run(5)
        // The buy picked there opens that stock's entry; the earlier buy's entry never opens.
        AppUnderTest.click(main.find(OrderSelectFragment::class.java)!!.requireView(), main.getString(R.string.order_select_button_equity_buy))
        run(5)
        val entries = generateSequence(main.supportFragmentManager.fragments.toList()) { level ->
            level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<StockOrderBuyEntryFragment>().toList()
        assertEquals(listOf("6758"), entries.map { it.vm.stockSubject.value!!.value!!.code })
    }

    @Test
    fun anonymousBuyAsksForLoginThenTheInterceptionOpensTheEntry() {
        val main = AppUnderTest.start()
        val session = main.kodein.direct.instance<LoginSessionHolder>()
        main.router.show("main/trade")
        run(3)

        // Without a session the order area is masked with the login message and the toolbar offers login.
        assertFalse(session.isLoggedIn)
        assertTrue(main.texts().contains(main.getString(R.string.M6206)))
        main.tap(main.getString(R.string.navigation_bar_button_title_login))
        run(3)
        val login = main.find(LoginFragment::class.java)
        assertNotNull("login is asked for", login)
        // Without usable biometrics, ticking them (the form's first check box) says so (M1006) and unticks them.
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        val biometric = views(login!!.requireView()).filterIsInstance<CheckBoxView>().first().ui.vm
        biometric.errorSubject.onNext(true)
        run(1)
        assertFalse(biometric.errorSubject.value!!)
        val alert = main.find(AlertDialogFragment::class.java)!!
        assertEquals(ResourceMessages.formatMessage(R.string.M1006), alert.arguments?.getString("message"))
        alert.dismiss()
        run(1)

        val fields = views(login.requireView()).filterIsInstance<EditText>()
        fields[0].setText("demo")
        fields[1].setText("demo1234")
        main.tap(main.getString(R.string.login_login))
        run(5)
        assertTrue(session.isLoggedIn)
        assertNull(main.find(LoginFragment::class.java))

        // The buy button opens the stock search; the picked stock goes to the order interception.
        main.tap(main.getString(R.string.trade_menu_button_equity_buy))
        run(3)
        val search = main.find(SimpleStockSearchFragment::class.java)!!
        val keyword = main.shown().filterIsInstance<EditText>().first()
        keyword.setText("7203")
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE)
        run(3)
        val results = search.vm.listViewModel
        val picked = results.items.single()
        // A result cell's tap, as the cell sends it.
        results.cellEvents.onNext(ActionCellEvent("select", picked, picked, null))
        run(5)

        // The interception closed the search and opened the buy entry with the stand-in's values.
        assertNull(main.find(SimpleStockSearchFragment::class.java))
        val entry = main.find(StockOrderBuyEntryFragment::class.java)
        assertNotNull("the buy entry opens", entry)
        assertEquals("7203", entry!!.vm.stockSubject.value!!.value!!.code)
        assertTrue(main.texts().contains("30,000,000 yen"))
    }
}
