/*
 * Checks the app's resources as Robolectric loads them: theme attribute colours, formatted
 * strings, themed and bitmap drawables, date patterns looked up by enum key, and generated string
 * ids. Every test reads from the one application context held in app. The color helper resolves a
 * theme attribute and fails the test when the theme lacks it.
 */
package jp.co.matsui.stockapp

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.core.utils.DateFormatSuffixType
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.extensions.getColorFromTheme
import java.util.Calendar
import java.util.TimeZone

/**
 * The app's resources as Robolectric loads them from the aapt-built APK. Theme colours are read
 * through the framework's getColorFromTheme; ResourceMessages is not in the build yet, so strings
 * and drawables are read through the Resources it would use.
 */
@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With resolveRefs true, resolveAttribute follows references, so data holds the final colour.
     * The assert stops the test rather than returning a meaningless 0 when the attribute is
     * missing.
     */
    private fun color(theme: android.content.res.Resources.Theme, attr: Int): Int {
        val value = TypedValue()
        assertTrue(theme.resolveAttribute(attr, value, true))
        return value.data
    }

    @Test
    fun appThemeInflatesWithoutActionBarAndGivesStateColours() {
        // setup() drives the activity through create, start and resume so its theme is applied. A
        // null supportActionBar then shows the theme has no action bar.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertNull(activity.supportActionBar)
        val up = activity.getColorFromTheme(R.attr.lg_color_value_up)
        // The Long literal 0xFFD32F2F becomes, through toInt, the signed ARGB int with full alpha,
        // the form a resolved colour takes.
        assertEquals(0xFFD32F2F.toInt(), up)
        assertNotEquals(up, color(activity.theme, R.attr.lg_color_value_down))
        // The dark dialog theme turns the background dark and the text light.
        val dark = ContextThemeWrapper(app, R.style.TransparentDialogBlackTheme).theme
        // The same attribute is read from two themes, so differing values show the dark dialog
        // theme overrides the background.
        assertNotEquals(color(activity.theme, R.attr.lg_color_background), color(dark, R.attr.lg_color_background))
        assertEquals(0xFFEEEEEE.toInt(), color(dark, R.attr.lg_color_text))
    }

    @Test
    fun stringTakesTheArgumentsCallersPass() {
        // The arguments fill the pattern in order: 3 and 10 give "3 / 10".
        assertEquals("3 / 10", app.getString(R.string.favorite_edit_label_count, 3, 10))
        assertEquals("Saved to Group 2.", app.getString(R.string.M3018, "Group 2"))
    }

    @Test
    fun drawablesFromThemeAndAsBitmap() {
        val themed = ContextThemeWrapper(app, R.style.LGDefaultWhiteTheme)
        val value = TypedValue()
        assertTrue(themed.theme.resolveAttribute(R.attr.lg_drawable_placeholder, value, true))
        // value.resourceId is the drawable the attribute points at. Loading it with the themed
        // theme lets any theme attributes inside the drawable resolve.
        assertNotNull(ResourcesCompat.getDrawable(app.resources, value.resourceId, themed.theme))
        // MenuTopFragment casts the banner to BitmapDrawable to size it.
        val banner = ResourcesCompat.getDrawable(app.resources, R.drawable.app_introduction_banner, null) as BitmapDrawable
        // This is integer division: 1200x300 gives 4 but 1199x300 gives 3, so the ratio must be at
        // least 4 and below 5.
        assertEquals(4, banner.bitmap.width / banner.bitmap.height)
    }

    @Test
    fun dateFormatsFindPatternsByEnumKey() {
        // set() leaves seconds and milliseconds at the current time's values; only the date parts
        // are checked below.
        val date = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply { set(2024, Calendar.JANUARY, 5, 9, 30) }.time
        assertEquals("2024/01/05", DateFormats.formatDate(date, DateFormatType.YYYYMMDD, app))
        // The SHORT suffix type drops the century, giving a two-digit year.
        assertEquals("24/01/05", DateFormats.formatDate(date, DateFormatType.YYYYMMDD, app, DateFormatSuffixType.SHORT))
        // A null date yields the dashed placeholder in the pattern's shape instead of throwing.
        assertEquals("----/--/--", DateFormats.formatDate(null, DateFormatType.YYYYMMDD, app))
    }

    @Test
    fun generatedStringIdsMatchRstring() {
        // Each id from the varadero package's R$string must equal the app's R id, so both classes
        // share one set of ids.
        assertEquals(jp.ne.alravel.varadero.`R$string`.M0001, R.string.M0001)
        assertEquals(jp.ne.alravel.varadero.`R$string`.enums_DepositAccType_GENERAL_ACCOUNT, R.string.enums_DepositAccType_GENERAL_ACCOUNT)
        assertEquals(jp.ne.alravel.varadero.`R$string`.abc_action_bar_home_description, R.string.abc_action_bar_home_description)
    }
}
