package jp.ne.alravel.varadero.view.components

import android.view.View
import com.google.android.material.snackbar.Snackbar
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import simplex.laguna.ui.extensions.getColorFromTheme

fun BaseFragment.showSnackbarForLogin() {
    // Shows nothing when the fragment has no context or no view.
    val formContext = context ?: return
    val rootView = view ?: return
    val snackbar = Snackbar.X(rootView, formContext.getText(R.string.M0001), Snackbar.LENGTH_LONG)
    snackbar.b0(formContext.getColorFromTheme(R.attr.lg_color_snackbar_background))
    snackbar.e0(formContext.getColorFromTheme(R.attr.lg_color_snackbar_text))
    snackbar.a0(formContext.getColorFromTheme(R.attr.lg_color_snackbar_action_text))
    snackbar.Y(R.string.snackbar_button_login, View.OnClickListener {
        // The tracking string records that login was started from this snackbar.
        startupAuthentication(
            UserAuthenticationMixin.StartupType.LOGIN,
            formContext.getString(R.string.tracking_login_timing_snack_bar)
        )
    })

    snackbar.N()
}
