/*
 * Lets a Fragment screen refuse to close while it holds unsaved changes and ask the user whether
 * to discard them. The hasUnsavedChanges property delegates to the function, which returns false
 * unless overridden. isCancelable returns true for non-Fragments or when nothing is unsaved.
 * Otherwise it shows a discard alert through the fragment's router and returns false.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.router.getRouter

/**
 * 未保存の変更を持つ [Fragment] を表現します。
 * Fragment がこのインターフェイスを実装すると、画面を閉じるとき、閉じてはいけない状態にあるとき、
 * ユーザーに変更を破棄しても良いかを尋ねます。
 */
internal interface UnsavedChangesHost : Dismissible {
    /**
     * 画面上に未保存の変更があるか否かを示します。
     */
    val hasUnsavedChanges: Boolean get() = hasUnsavedChanges()

    /** Hosts that answer through a call override this instead of [hasUnsavedChanges]. */
    fun hasUnsavedChanges(): Boolean = false

    /**
     * 破棄確認のダイアログに表示する文字列を取得します。
     */
    val dialogTitle: String

    /** The same as [dialogTitle]. */
    val discardDialogTitle: String get() = dialogTitle

    /**
     * 画面の変更を破棄します。
     */
    fun clearChanges()

    /**
     * 画面を閉じるとき、変更がある場合はユーザーに変更を破棄してもいいか尋ねます。
     * @return 閉じてよい場合は true
     */
    override fun isCancelable(): Boolean {
        // Without a Fragment there is no router or string resource to build the dialog from, so
        // closing is allowed.
        if (this !is Fragment) {
            return true
        }
        val fragment = this as Fragment
        if (hasUnsavedChanges) {
            fragment.getRouter()?.let {
                // The alert's title comes from discardDialogTitle and its second text argument is
                // left empty.
                it.showAlert(
                    discardDialogTitle,
                    "",
                    fragment.getString(R.string.M0014),
                    fragment.getString(R.string.dialog_button_discard_ok),
                    fragment.getString(R.string.dialog_button_discard_cancel))
            }
            // This returns false even when getRouter gives null, so the screen stays open without
            // showing a dialog.
            return false
        }
        return true
    }
}
