/*
 * Loads favorite groups into a binding list of cells, marks one as selected, and saves a new sort
 * order when the list is rearranged in edit mode. A load call must run first: it records the saved
 * groups as a baseline and subscribes to later list changes, and each load replaces the previous
 * subscription through the serial disposable. subscribeEditMode pushes the edit flag into every
 * cell, and changedSubject reports each save.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.extensions.copyGroup
import jp.ne.alravel.varadero.models.extensions.all
import jp.ne.alravel.varadero.models.extensions.updateAll

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.BindingListViewModel

class FavoriteGroupEditViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Baseline of saved groups; null before any load, which makes hasChanges return true.
     */
    private var groups: List<FavoriteGroup>? = null

    val listViewModel = BindingListViewModel<FavoriteGroupEditCellModel>()

    @RxField
    val editModeSubject: BehaviorSubject<Boolean> = booleanSubject()

    @RxField
    private val selectedIndexSubject: BehaviorSubject<Int> = intSubject()

    @RxField
    val changedSubject: BehaviorSubject<Boolean> = booleanSubject()

    @RxField
    val selectedGroupIdSubject: BehaviorSubject<RxOptional<Int>> = optionalSubject()

    private val disposables = SerialDisposable()

    /**
     * The caller owns the returned disposable; items is reassigned so the list sees the new flags.
     */
    fun subscribeEditMode(): Disposable {
        return editModeSubject.subscribe { edit ->
            val list = listViewModel.items
            if (list.isNotEmpty()) {
                list.forEach { item ->
                    item.isEditMode = edit
                }
                listViewModel.items = list
            }
        }
    }

    // True when the displayed order differs from the last saved groups.
    private fun hasChanges(): Boolean {
        val groups = this.groups
        if (groups == null) {
            return true
        }
        val models = listViewModel.items.map { item ->
            item.model
        }
        // zip stops at the shorter list, so only shared positions are compared; saved ids [1,2,3]
        // against shown [2,1,3] differ at index 0 and give true.
        return groups.zip(models).any { (g1, g2) ->
            g1.groupId != g2.groupId
        }
    }

    private fun loadWithSelector(list: List<FavoriteGroupEditCellModel>?, selector: (List<FavoriteGroupEditCellModel>) -> Int) {
        val groups = FavoriteGroup.all()
        this.groups = groups

        val cells = list ?: groups.map { it.copyGroup() }.map {
            FavoriteGroupEditCellModel(it)
        }
        val index = selector(cells)
        // An index of -1 (no match) or past the end selects no cell but is still emitted.
        cells.getOrNull(index)?.isSelected = true

        listViewModel.items = cells
        selectedIndexSubject.onNext(index)

        // Saves the order whenever the list is rearranged after loading.
        val compositeDisposable = disposables.setNewDisposable()
        // skip(1) ignores the first emission, so the load itself does not trigger a save.
        listViewModel.itemsSubject
            .skip(1)
            .subscribe {
                if (hasChanges()) {
                    updateSortOrder()
                }
            }
            .addTo(compositeDisposable)
    }

    private fun updateSortOrder() {
        // Outside edit mode nothing is written and the baseline stays unchanged.
        if (!editModeSubject.someValue) {
            return
        }
        // Sort order follows displayed position: the third cell gets sortOrder 2.
        val list = listViewModel.items.mapIndexed { index, it ->
            it.model.sortOrder = index
            it.model
        }
        FavoriteGroup.updateAll(list)

        // The saved list becomes the new baseline for hasChanges.
        groups = list
        changedSubject.onNext(true)
    }

    fun loadWithGroupId(list: List<FavoriteGroupEditCellModel>?, currentGroupId: Int) {
        loadWithSelector(list) { receiver ->
            receiver.indexOfFirst {
                it.model.groupId == currentGroupId
            }
        }
    }

    fun loadWithIndex(list: List<FavoriteGroupEditCellModel>?, currentSelected: Int) {
        loadWithSelector(list) { currentSelected }
    }

    fun renameSelectedGroup(name: String) {
        // Returns quietly when no group id is selected or no cell holds it.
        val groupId = selectedGroupIdSubject.someValue.value ?: return
        val model = listViewModel.items.find { it.model.groupId == groupId }?.model ?: return
        model.name = name

        updateSortOrder()
        listViewModel.items = listViewModel.items
    }
}
