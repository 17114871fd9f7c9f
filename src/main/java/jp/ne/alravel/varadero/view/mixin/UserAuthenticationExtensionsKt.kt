/*
 * Fragment-side login helpers. The properties read and write the restore identifier, login timing
 * and screen name through MixinInfoProvider. The functions find the authentication mixin among
 * MainActivity's mixins to start authentication or show the login modal.
 */
package jp.ne.alravel.varadero.view.mixin

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.MainActivity
import simplex.laguna.ui.common.LGFragment

val Fragment.restoreIdentifier
    get() = (this as? MixinInfoProvider)?.userAuthenticatableFragmentMixin?.restoreIdentifier

var Fragment.loginTiming: String?
    get() = (this as? MixinInfoProvider)?.label
    set(value) {
        (this as? MixinInfoProvider)?.label = value
    }

/**
 * Empty when the fragment is not a provider or has no message.
 */
val Fragment.screenName: String
    get() = (this as? MixinInfoProvider)?.message ?: ""

fun LGFragment.useUserAuthenticatableFragmentMixin() {
    UserAuthenticatableFragmentMixin(this).also { mixin ->
        (this as? MixinInfoProvider)?.userAuthenticatableFragmentMixin = mixin

        mixins.add(mixin)
    }
}

private fun Fragment.findUserAuthenticationMixin(): UserAuthenticationMixin? {
    val mixins = (activity as? MainActivity)?.mixins
    return mixins
            ?.find { it is UserAuthenticationMixin }
            ?.let { it as UserAuthenticationMixin }
}

fun Fragment.startupAuthentication(
    startupType: UserAuthenticationMixin.StartupType,
    startTimming: String? = getString(R.string.tracking_login_timing_login_screen)
) {
    // Outside a MainActivity, or without the mixin, nothing happens.
    val mixin = findUserAuthenticationMixin()
    if (mixin != null) {
        mixin.startup(this, startTimming, startupType)
    }
}

fun Fragment.showLogin() {
    val mixin = findUserAuthenticationMixin()
    if (mixin != null) {
        mixin.showLoginModal(loginTiming.orEmpty())
    }
    // The timing is cleared whether or not a mixin was found.
    loginTiming = null
}
