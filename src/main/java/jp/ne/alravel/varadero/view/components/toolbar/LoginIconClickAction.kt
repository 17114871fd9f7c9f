/*
 * Click handler for the toolbar login label that starts the LOGIN authentication flow, passing a
 * tracking string that marks the navigation bar as the place login started.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.view.View
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication

internal class LoginIconClickAction(private val labelView: TextView,
                           private val installer: LoginIconInstaller) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        // Only a BaseFragment offers startupAuthentication, so if the installer's fragment is any
        // other type the safe cast gives null and the click does nothing.
        val fragment = installer.fragment as? BaseFragment
        fragment?.startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN,
                labelView.context.getString(R.string.tracking_login_timing_navigation_bar))
    }
}
