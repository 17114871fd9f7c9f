/*
 * Click handler that shows the login snackbar when the scope's fragment has no logged-in session.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.view.View
import jp.ne.alravel.varadero.view.components.showLoginSnackbar

/**
 * フィルタリングの非ログインガード
 */
internal class FilterLoginGuard(private val scope: LayoutFilterScope) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // The clicked view is ignored. Only the session state decides, and a logged-in user sees
        // nothing from this call.
        if (!scope.fragment.loginSessionHolder.isLoggedIn()) {
            showLoginSnackbar(scope.fragment)
        }
    }

}
