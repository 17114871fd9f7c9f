/*
 * Wraps logout as a callback with no arguments; each call starts a coroutine in the main scope
 * that logs the fragment out with screen id P010.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.mixin.logout
import simplex.laguna.core.coroutine.launchInMainScope

/** ログアウト処理 */
internal class LogoutAction(private val fragment: MenuTopFragment) : () -> Unit {
    override fun invoke() {
        launchInMainScope {
            fragment.logout(ScreenId.P010)
        }
    }
}
