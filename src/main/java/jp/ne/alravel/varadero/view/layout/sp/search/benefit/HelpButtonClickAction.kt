/*
 * Click handler that opens a help dialog. When invoked, it looks up the router for the fragment it
 * holds and shows the title and message strings it was built with.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.extensions.showHelpDialog
import simplex.laguna.ui.router.getRouter

class HelpButtonClickAction(
    val touchableAreaLength: Int,
    val imageLength: Int,
    val fragment: Fragment,
    val title: String,
    val message: String,
    val conditionFragment: SearchBenefitConditionFragment,
    @StringRes val titleRes: Int,
    val isCheckedObservable: BehaviorSubject<Boolean>,
    val switchInit: (SwitchCompat) -> Unit
) :
    (View) -> Unit {
    override operator fun invoke(v: View) {
        // If getRouter yields null, the click does nothing and no dialog appears.
        fragment.getRouter()?.let {
            it.showHelpDialog(title = title, message = message)
        }
    }
}
