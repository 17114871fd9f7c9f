/*
 * Checks two small display helpers directly. The first is LastLoginLabelMapper's label built from
 * a TextView's context. The second is FirstExecutionDetailSelector's choice from a list of
 * executions.
 */
package jp.ne.alravel.varadero.view.layout.sp

import android.widget.TextView
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail.FirstExecutionDetailSelector
import jp.ne.alravel.varadero.view.layout.sp.menu.LastLoginLabelMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Display rules the screens decide: how the menu shows the last login time, and which execution
 * the execution detail shows.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {
    @Test
    fun lastLoginLabelPutsTheMenuCaptionBeforeTheTime() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // The caption comes from the app's string resources, so the expectation follows whatever
        // text that resource has.
        val caption = view.context.getString(jp.co.matsui.stockapp.R.string.menu_top_last_login_datetime)
        // The result is the caption, one space, and the time string unchanged.
        assertEquals("$caption 2026/12/16 05:00", LastLoginLabelMapper<Any, Any>(view).apply("2026/12/16 05:00"))
    }

    @Test
    fun executionDetailShowsTheFirstExecutionAndNothingForAnEmptyList() {
        val first = RefundExecDetailInformation()
        val selector = FirstExecutionDetailSelector()
        // assertSame checks identity, so it tells the first element from the second even if the
        // two compare equal.
        assertSame(first, selector(listOf(first, RefundExecDetailInformation())))
        // Both an empty list and null yield null.
        assertNull(selector(emptyList()))
        assertNull(selector(null))
    }
}
