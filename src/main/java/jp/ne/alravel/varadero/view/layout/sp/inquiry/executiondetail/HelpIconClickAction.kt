/*
 * On click, shows a help dialog with the stored title and message through the fragment's router.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.view.View

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.extensions.showHelpDialog

import simplex.laguna.ui.router.getRouter

class HelpIconClickAction(
        private val touchableAreaLength: Int,
        private val imageLength: Int,
        private val fragment: Fragment,
        private val title: String,
        private val message: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        // When getRouter returns null, the click does nothing and shows no dialog.
        fragment.getRouter()?.let {
            it.showHelpDialog(title, message)
        }
    }
}
