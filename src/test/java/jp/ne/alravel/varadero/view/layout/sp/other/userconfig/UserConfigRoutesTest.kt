package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.dialogs.DialogManager

/**
 * The user settings screens open from the menu's settings page in the running app, and what the
 * user changes on them is still set after the app restarts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class UserConfigRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val switchScreens = listOf(
        "trade" to TradeConfigFragment::class.java,
        "stock_search" to StockSearchConfigFragment::class.java,
        "margin_new_sell" to MarginNewSellConfigFragment::class.java,
        "push_notification" to PushNotificationConfigFragment::class.java,
        "device" to DeviceConfigFragment::class.java
    )

    @Test
    fun settingsChangedOnTheirScreensSurviveARestart() {
        var main = startOnSettings()
        // Turning the order-confirm skip on asks first; the user answers OK.
        val asked = mutableListOf<DialogFragment>()
        val dialogs = DialogManager.dialogCreated.subscribe { asked += it.second }
        // Every switch is flipped as a tap does; the login screen's initial view is picked as its picker does.
        val flipped = switchScreens.map { (path, type) ->
            val screen = open(main, path, type)
            val before = screen.view!!.switches().map { it.isChecked }
            // Every picked value shows its label (the device screen's polling interval read "None value").
            assertTrue(path, AppUnderTest.viewsUnder(screen.view!!).filterIsInstance<TextView>().none { it.text.startsWith("enums.") || it.text.contains("None value") })
            // A settings group keeps its backdrop when it adds a bottom margin (the polling interval's group drew none).
            if (path == "device") assertEquals(backdrop(screen, R.string.user_config_label_blink), backdrop(screen, R.string.user_config_label_polling_interval))
            screen.view!!.switches().forEach { it.performClick() }
            AppUnderTest.runLoop(1)
            asked.onEach { (it as DialogResultProvider).result.complete(DialogActionType.OK) }.clear()
            AppUnderTest.runLoop(1)
            val after = screen.view!!.switches().map { it.isChecked }
            assertEquals(path, before.map { !it }, after)
            after
        }
        dialogs.dispose()
        val login = open(main, "login", LoginConfigFragment::class.java)
        // The save-login-info row's label takes the row's width left of its chevron.
        val saveLabel = AppUnderTest.viewsUnder(login.requireView()).filterIsInstance<TextView>()
            .single { it.text.toString() == login.getString(jp.co.matsui.stockapp.R.string.user_config_label_save_login_info) }
        assertTrue("${saveLabel.width} wide", saveLabel.width > 0)
        val initialView = login.vm.initialView.getSelectedValue()
        login.vm.initialView.updateSelectedIndex(login.vm.initialView.itemList.value!!.indexOf(initialView) + 1, true)
        val picked = login.vm.initialView.getSelectedValue()
        assertNotEquals(initialView, picked)

        // Restart as the app does; a new process starts with an empty settings cache.
        main.restartApp()
        AppUnderTest.runLoop(1)
        ApplicationProperty.clear()
        main = startOnSettings()

        val shown = switchScreens.map { (path, type) -> open(main, path, type).view!!.switches().map { it.isChecked } }
        assertEquals(flipped, shown)
        assertEquals(picked, open(main, "login", LoginConfigFragment::class.java).vm.initialView.getSelectedValue())
    }

    /** The screen the next one is pushed from: the settings page, then each screen opened. */
    private lateinit var current: Fragment

    private fun startOnSettings(): MainActivity {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        // The menu's last login line: its caption, then the time of this login.
        val lastLogin = Regex(main.getString(R.string.menu_top_last_login_datetime) + " \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d")
        assertTrue(main.find(MenuTopFragment::class.java)!!.requireView().texts().any { lastLogin.matches(it) })
        main.router.navigate(main.find(MenuTopFragment::class.java)!!, "nav/other/user_config/top")
        AppUnderTest.runLoop(2)
        current = main.find(UserConfigFragment::class.java)!!
        return main
    }

    /** Opens the settings screen for [path] with the route the settings page's row pushes. */
    private fun <T : Fragment> open(main: MainActivity, path: String, type: Class<T>): T {
        main.router.navigate(current, "nav/other/user_config/$path")
        AppUnderTest.runLoop(2)
        val shown = main.find(type)?.takeIf { it.view != null } ?: error("$path shows no ${type.simpleName}")
        current = shown
        return shown
    }

    /** The colour of the nearest background behind the label [title]. */
    private fun backdrop(screen: Fragment, title: Int): Int? = generateSequence(AppUnderTest.viewsUnder(screen.requireView())
        .first { it is TextView && it.text.toString() == screen.getString(title) }) { it.parent as? View }
        .firstNotNullOf { it.background }.let { (it as? ColorDrawable)?.color }

    private fun View.switches(): List<SwitchCompat> = AppUnderTest.viewsUnder(this).filterIsInstance<SwitchCompat>()
}
