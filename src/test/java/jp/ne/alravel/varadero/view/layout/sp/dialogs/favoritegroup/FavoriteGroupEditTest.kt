/*
 * Drives FavoriteGroupEditViewModel over three seeded groups. After loadWithIndex fills the list
 * model, assigning a reordered items list is the step that can store an order. editModeSubject
 * decides whether FavoriteGroup.getAll then returns the new order or the seeded one.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteTestData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The group list modal: a new order is stored only in edit mode, as sort orders 0..n-1.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteGroupEditTest {

    private val kodein = FavoriteTestData.kodein()
    private val groups = FavoriteTestData.groups(3)
    private val vm = FavoriteGroupEditViewModel(kodein)

    @Test
    fun reorderingInEditModeStoresTheShownOrder() {
        vm.loadWithIndex(null, 0)
        // Edit mode is switched on before the items are reassigned.
        vm.editModeSubject.onNext(true)
        val items = vm.listViewModel.items
        // Shown order [2, 0, 1] is stored as groups 2, 0, 1.
        vm.listViewModel.items = listOf(items[2], items[0], items[1])

        assertEquals(listOf(groups[2].groupId, groups[0].groupId, groups[1].groupId),
                FavoriteGroup.getAll().map { it.groupId })
    }

    @Test
    fun reorderingOutsideEditModeStoresNothing() {
        vm.loadWithIndex(null, 0)
        val items = vm.listViewModel.items
        // No edit mode is set here, so the swap changes only the list on screen.
        vm.listViewModel.items = listOf(items[1], items[0], items[2])

        assertEquals(groups.map { it.groupId }, FavoriteGroup.getAll().map { it.groupId })
    }
}
