/*
 * Click handler for the footer row that either selects every item or asks for confirmation before
 * deleting them all.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.view.View
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.showAlert

class FooterRowClickAction(
    private val row: YogaLayout,
    private val fragment: FavoriteEditFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // If not everything is selected yet, a click only selects all items and returns; the
        // delete-all alert appears only once all items are selected.
        if (!fragment.viewModel.allSelected.evaluateValue()) {
            fragment.viewModel.selectAll()
            return
        }

        // The alert uses the fragment's delete-all dialog id and a cancel label for the negative
        // button; nothing is shown when no router is found.
        fragment.getRouter()?.showAlert(
            id = fragment.deleteAllConfirmDialogId,
            message = ResourceMessages.formatMessage(R.string.M3005),
            negativeButton = row.context.getString(R.string.alert_dialog_button_cancel)
        )
    }
}
