package jp.ne.alravel.varadero.extensions

import java.util.UUID

import jp.ne.alravel.varadero.view.layout.sp.dialogs.help.HelpDialogFragment

import simplex.laguna.ui.common.ConfirmDialogParams
import simplex.laguna.ui.dialogs.DialogManager

fun DialogManager.showHelpDialog(
    dialogId: String = "", title: String? = null, message: String, show: Boolean = true
) {
    // Each call gets a fresh random id, used both as the identifier and as the dialog's key in the
    // manager, so repeated calls get distinct keys.
    val id = UUID.randomUUID().toString()
    addDialog(HelpDialogFragment().apply {
        arguments = ConfirmDialogParams().apply {
            identifier = id
            this.dialogId = dialogId
            this.title = title
            this.message = message
        }.toBundle()
    }, id, show)
}
