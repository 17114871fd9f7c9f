/*
 * Drives StockAlertSelector over three alerts, alert1 to alert3. JUnit builds a new instance for
 * each test, so each test starts from a freshly loaded selector and reads state back through
 * evaluateValue.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import jp.ne.alravel.varadero.models.StockAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.evaluateValue

/**
 * The alert delete modal: select-all toggling, rows leaving the list as soon as they are deleted,
 * and a refresh not bringing deleted rows back.
 */
@RunWith(RobolectricTestRunner::class)
class StockAlertSelectorTest {

    private val alerts = (1..3).map { StockAlert("alert$it") }
    private val selector = StockAlertSelector().apply { updateStockAlerts(alerts) }

    @Test
    fun selectAllTogglesBetweenAllAndNone() {
        selector.toggleSelectAll()
        assertTrue(selector.isSelectedAll.evaluateValue())
        selector.toggleSelectAll()
        assertFalse(selector.anySelected.evaluateValue())
    }

    @Test
    fun deletedRowsLeaveTheListAndStayOutAfterARefresh() {
        // Selects only the first row, so deleteSelected removes alert1 and leaves alert2 and
        // alert3.
        selector.listVm.updatePartial(listOf(selector.listVm.items[0].toggled()))
        selector.deleteSelected()

        assertTrue(selector.hasDeletingStockAlerts())
        assertEquals(listOf("alert2", "alert3"), selector.listVm.items.map { it.stockAlert.identifier })

        // Feeding all three alerts again must still leave two rows, because alert1 is still among
        // the deleting alerts.
        selector.updateStockAlerts(alerts)
        assertEquals(2, selector.listVm.items.size)
    }

    @Test
    fun deletingEveryRowDisablesTheSelectAllButton() {
        // With three rows it is enabled before any selection, and it turns off once every row is
        // deleted.
        assertTrue(selector.deleteEnabled.evaluateValue())
        selector.toggleSelectAll()
        selector.deleteSelected()
        assertFalse(selector.deleteEnabled.evaluateValue())
    }
}
