package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig

import android.os.Looper
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.StandInGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.core.rx.someValue

/**
 * The margin close-rule setting (screen O011) against the stand-in gateway: the rule is read once,
 * saved only with the right trade PIN, and a wrong PIN is refused and empties the input.
 */
@RunWith(RobolectricTestRunner::class)
class MarginOrderConfigGatewayTest {

    private fun login(): MarginOrderConfigViewModel {
        StandInGateway.kodein
        onMain { Session.create(ScreenId.A010, "demo", "demo1234") }
        return MarginOrderConfigViewModel()
    }

    @Test
    fun theSavedRuleIsReadAndAChangeIsStored() {
        val vm = login()
        val before = onMain { vm.getSortRule(GlobalScope, ScreenId.O011) }
        assertTrue(vm.loadedSubject.someValue())
        // Picks a value that differs from the one read: "4" becomes "3" and anything else becomes
        // "4", so the value read back can only match if the change was stored.
        val other = if (before == "4") "3" else "4"

        vm.tradePinInput.tradePinSubject.onNext("1234")
        onMain { vm.changeSortRule(ScreenId.O011, other) }
        assertEquals(other, onMain { vm.getSortRule(GlobalScope, ScreenId.O011) })
    }

    @Test
    fun aWrongPinIsRefusedAndForgotten() {
        val vm = login()
        vm.tradePinInput.tradePinSubject.onNext("9999")
        try {
            onMain { vm.changeSortRule(ScreenId.O011, "2") }
            fail()
        } catch (e: VaraderoException.TradePinInvalidException) {
            assertEquals("", vm.tradePinInput.tradePinSubject.value)
        }
    }

    /**
     * Polls every 5 ms and idles the main looper each time. The await in runBlocking then returns
     * the block's result or rethrows its exception, which is how the refusal reaches the catch in
     * aWrongPinIsRefusedAndForgotten.
     */
    private fun <T> onMain(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }
}
