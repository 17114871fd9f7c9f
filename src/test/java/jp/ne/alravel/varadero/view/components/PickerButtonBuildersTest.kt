package jp.ne.alravel.varadero.view.components

import android.app.Activity
import android.widget.TextView
import jp.co.matsui.stockapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.views.addSingleSelect
import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * A form picker row as the settings screens build it (addSingleSelect with a
 * FormPickerButton) shows the title, follows the view model's selection, and a choice made in the
 * select sheet (the view model's selected index) comes back into the row's label.
 */
@RunWith(RobolectricTestRunner::class)
class PickerButtonBuildersTest {

    private fun vm() = SingleSelectViewModel<String>(itemAsString = { _, s -> "item $s" }).apply {
        updateItems(listOf("a", "b", "c"))
    }

    @Test
    fun pickerRowShowsTitleAndFollowsTheChoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.LGDefaultWhiteTheme)
        val root = YogaLayout(activity)
        val model = vm()
        var button: FormPickerButton<String>? = null
        val presenter = root.addSingleSelect(model, factory = {
            FormPickerButton<String>(it, R.string.user_config_label_initial_view).also { b -> button = b }
        }) { id = 42 }

        assertEquals(42, presenter.id)
        assertEquals(activity.getString(R.string.user_config_label_initial_view), button!!.titleLabel.text.toString())

        // The select sheet writes the chosen index into the view model; the row shows that item.
        model.updateSelectedIndex(1, sendEvent = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("item b", button!!.selectedLabel.text.toString())
    }

    @Test
    fun labelledRowPutsTheLabelBeforeThePicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = YogaLayout(activity)
        root.addSingleSelect(vm(), label = { text = "Period" })
        val row = root.getChildAt(0) as YogaLayout
        assertTrue(row.getChildAt(0) is TextView)
        assertEquals("Period", (row.getChildAt(0) as TextView).text.toString())
        assertEquals(2, row.childCount)
    }
}
