/*
 * Adds a fragment helper that shows a long snackbar with the M0001 message on the fragment's root
 * view, coloured from the theme's snackbar attributes. Its login button starts the login flow
 * through startupAuthentication.
 */
package jp.ne.alravel.varadero.view.components

import android.view.View
import com.google.android.material.snackbar.Snackbar
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import simplex.laguna.ui.extensions.getColorFromTheme

fun BaseFragment.showLoginSnackbar() {
    // Returns without showing anything when the fragment has no context or no view, as before it
    // is attached or once its view is destroyed.
    val formContext = context ?: return
    val rootView = view ?: return
    val snackbar = Snackbar.make(rootView, formContext.getText(R.string.M0001), Snackbar.LENGTH_LONG)
    snackbar.setBackgroundTint(formContext.getColorFromTheme(R.attr.lg_color_snackbar_background))
    snackbar.setTextColor(formContext.getColorFromTheme(R.attr.lg_color_snackbar_text))
    snackbar.setActionTextColor(formContext.getColorFromTheme(R.attr.lg_color_snackbar_action_text))
    // The click starts authentication with the LOGIN type and passes the
    // tracking_login_timing_snack_bar string; the context it uses is the one captured when the
    // snackbar was built.
    snackbar.setAction(R.string.snackbar_button_login, View.OnClickListener {
        startupAuthentication(
            UserAuthenticationMixin.StartupType.LOGIN,
            formContext.getString(R.string.tracking_login_timing_snack_bar)
        )
    })

    snackbar.show()
}
