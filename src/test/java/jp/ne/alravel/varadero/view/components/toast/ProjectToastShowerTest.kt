/*
 * Shows a toast on a bare AppCompatActivity and checks its fragment lifecycle. The fragment is
 * found by its tag once pending transactions run. The test then advances the paused main looper's
 * clock and expects the fragment to have been removed.
 */
package jp.ne.alravel.varadero.view.components.toast

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A toast shows its text over the screen, then fades out and closes by itself. */
@RunWith(RobolectricTestRunner::class)
class ProjectToastShowerTest {

    @Test
    fun toastShowsTheTextThenFadesAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.showProjectToast("Saved to Group 2.")
        // Fragment commits are asynchronous; without this, findFragmentByTag would still return
        // null.
        activity.supportFragmentManager.executePendingTransactions()

        val toast = activity.supportFragmentManager.findFragmentByTag("ProjectToastDialogFragment::tag")
            as ProjectToastDialogFragment
        assertTrue(toast.isAdded)
        assertEquals("Saved to Group 2.", toast.toastText)

        // Advances the main looper's clock by 2.5 s and runs every task that becomes due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertNull(activity.supportFragmentManager.findFragmentByTag("ProjectToastDialogFragment::tag"))
    }
}
