/*
 * Dialog step for DialogActionType results: any action other than OK cancels the flow, and OK is
 * the result when the dialog is skipped.
 */
package jp.ne.alravel.varadero.view.mixin.order

import simplex.laguna.ui.common.DialogActionType

abstract class DialogItem(dialogId: String, path: String) : DialogItemBase<DialogActionType>(dialogId, path) {

    override fun isCancel(result: DialogActionType): Boolean {
        return result != DialogActionType.OK
    }

    override fun okResult(): DialogActionType {
        return DialogActionType.OK
    }
}
