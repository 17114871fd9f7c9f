/*
 * Imports the board selected in the view model by building a backup request and a download request
 * for it, then running both together.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import jp.ne.alravel.varadero.enums.ScreenId
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.rx.evaluateValue

internal suspend fun FavoriteImportFragment.importSelectedBoard() {

    // Returns before any request is built when no board is selected.
    val selected = vm.selectedPriceBoard.evaluateValue().value ?: return

    val backupRequest = priceBoardService.generateAPI010Request(ScreenId.B030)
    val downloadRequest = priceBoardService.generateAPI030Request(ScreenId.B030, selected.createDateTime)

    // Suspends until all work started inside finishes, and one child's failure does not cancel the
    // others.
    supervisorScope {
        importRequests(downloadRequest, backupRequest)
    }
}
