package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.widget.Button
import io.reactivex.functions.Consumer
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.PriceBoardAPI010Request
import jp.ne.alravel.varadero.dao.http.PriceBoardAPI030Request
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.utils.ResourceMessages
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.router.getRouter

class FavoriteImportFragment {
    internal class EnabledButtonConsumer<in T>(
            private val button: Button
    ) : Consumer<RxOptional<Boolean>> {
        override fun accept(value: RxOptional<Boolean>) {
            // An empty optional counts as false, so the button is disabled until a value arrives.
            button.isEnabled = value.value ?: false
        }
    }

    private inner class OkFetchAction : (DialogActionType) -> Unit {
        override fun invoke(actionType: DialogActionType) {
            // Any action other than OK closes without fetching.
            if (actionType == DialogActionType.OK) {
                launchInMainScope { fetchData() }
            }
        }
    }

    private inner class OkImportAction : (DialogActionType) -> Unit {
        override fun invoke(actionType: DialogActionType) {
            if (actionType == DialogActionType.OK) {
                launchInMainScope { importData() }
            }
        }
    }

    private inner class OkClearAction() : (DialogActionType) -> Unit {
        override fun invoke(actionType: DialogActionType) {
            if (actionType == DialogActionType.OK) {
                launchInMainScope { clearSelection() }
            }
        }
    }

    private suspend fun fetchRequest() {
        val request = priceBoardService
                .generateAPI020Request(ScreenId.B030)
        supervisorScope {

            try {

                vm.priceBoardsSubject
                        .onNext(priceBoardService
                                .findBoardInfoList(request)
                        )

                // The reset is sent only after the new list, so the index never points into the
                // replaced list.
                vm.selectedIndexSubject
                        .onNext(-1)

            } catch (e: Exception) {
                // Lookup failures go to the fetch error handler here and never reach the caller.
                getFetchErrorHandler().invoke(e)
            }

        }
    }

    private suspend fun importRequests(
            downloadRequest: PriceBoardAPI030Request,
            backupRequest: PriceBoardAPI010Request
    ) {
        try {

            vm.importFromRequests(
                    downloadRequest,
                    backupRequest
            )
            // Runs only when importFromRequests returns without throwing.
            onImportSucceeded()

        } catch (e: FavoriteImportViewModel.ValidateException) {
            getRouter()?.showAlert(confirmImportDialogId,
                    message = ResourceMessages.formatMessage(R.string.M3028),
                    negativeText =
                    context?.getString(R.string.dialog_button_cancel)
            )
        } catch (e: Exception) {
            getImportErrorHandler().invoke(e)
        }
    }
}
