/*
 * Hosts a bare BaseFragment subclass in a plain FragmentActivity and hands withSubscribePolling a
 * pair: an empty disposable and a deferred whose completion ends the first wait. The main looper
 * is idled after each step so posted work runs. The loading flag under the key "polling" is true
 * until the deferred completes and false afterwards, and pausing the activity controller disposes
 * the subscription.
 */
package jp.ne.alravel.varadero.view.mixin

import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.robolectric.annotation.Config
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposables
import jp.ne.alravel.varadero.base.BaseFragment
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.util.UiHost

/**
 * A polling started by a screen (withSubscribePolling) lives until the screen
 * pauses: the subscription is disposed on pause, and loading shows under the key until the
 * polling's first wait is over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class PollingPauseTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * A plain View is enough here, since only the fragment's lifecycle and BaseFragment's polling
     * helpers are exercised.
     */
    class Screen : BaseFragment() {
        override fun createView(ui: UiHost<out androidx.fragment.app.Fragment>): View = View(requireContext())
    }

    @Test
    fun pollingStopsWhenTheScreenPauses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val screen = Screen()
        // commitNow adds the fragment synchronously, so it is attached to the set-up activity
        // before polling starts.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // An empty disposable changes isDisposed only when something disposes it, so it shows
        // whether the screen disposed the polling.
        val subscription = Disposables.empty()
        val firstWait = CompletableDeferred<Unit>()
        screen.withSubscribePolling(subscription to firstWait, "polling")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.loadingObservable("polling").value!!)

        // Completing the deferred ends the first wait, and idling lets the screen clear loading.
        // The subscription must still be alive at that point.
        firstWait.complete(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.loadingObservable("polling").value!!)
        assertFalse(subscription.isDisposed)

        // Pausing alone must dispose the subscription; no stop or destroy is called before the
        // check.
        controller.pause()
        assertTrue(subscription.isDisposed)
    }
}
