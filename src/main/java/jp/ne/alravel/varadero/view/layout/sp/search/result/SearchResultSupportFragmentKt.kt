/*
 * Connects a search-result fragment's toolbar icons and modal results to the view model exposed as
 * searchState. customizeToolbarForSearchResult opens the save-condition dialog or the
 * favorite-group picker from toolbar taps. registerDialogActionForSearchResult registers the modal
 * handlers and stores their handles in savedCondition and favoriteAddAll. The save tap passes
 * savedCondition as the modal's callback id and reads it when tapped, so registration has to run
 * before that tap.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import androidx.appcompat.widget.Toolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarAddingAllFavoriteIcon
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarSavedConditionIcon
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.router

/**
 * Both icon subscriptions go into one CompositeDisposable, which is returned so the caller can
 * dispose them together.
 */
fun <T> T.customizeToolbarForSearchResult(toolbar: Toolbar): Disposable
    where T : BaseFragment,
          T : SearchResultHolder {
    val vm = searchState
    val disposables = CompositeDisposable()
    customizeToolbarSavedConditionIcon(toolbar, vm.loadingState, {
        // An editable search gets an alert with message M4011 and no save dialog.
        if (vm.isEditable) {
            router?.showAlert(
                    message = ResourceMessages.formatMessage(R.string.M4011)
            )
        } else {
            router?.showModal(
                    name = "modal/save_condition_dialog",
                    parameters = mapOf<String, Any>(
                            "modalEventAware:callbackId" to savedCondition
                    ),
                    presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
            )
        }
    }).addTo(disposables)
    // The add-all icon's enabled state follows the list size: it is on only while at least one
    // cell exists.
    customizeToolbarAddingAllFavoriteIcon(toolbar, vm.symbolCountObservableForSave.map { it > 0 }, { all ->
        if (all) {
            val symbolList = vm.conditionList
            // conditionList can still be empty when every cell lacks a stock, so no picker opens
            // then.
            if (symbolList.isNotEmpty()) {
                router?.showModal(
                        name = "modal/favorite_group_select",
                        parameters = mapOf<String, Any>(
                                "FavoriteGroupSelectFragment:symbolList" to symbolList,
                                "FavoriteGroupSelectFragment:isEditable" to true
                        ),
                        presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
        }
    }).addTo(disposables)
    return disposables
}

fun <T> T.registerDialogActionForSearchResult()
        where T : BaseFragment,
              T : SearchResultHolder {
    val vm = searchState
    savedCondition = registerModalFragmentAction("savedCondition", { v: Any? ->
        val conditionName = v as? String
        // The toast shows only for a non-null String result that hasConditionName reports as an
        // existing name. Any other result is ignored.
        if (conditionName != null && vm.hasConditionName(conditionName)) {
            activity?.showProjectToast(ResourceMessages.formatMessage(R.string.M4012))
        }
    })
    // The add-all result is registered with an empty handler, so the returned value is discarded.
    favoriteAddAll = registerModalFragmentAction("favoriteAddAll", {})
}
