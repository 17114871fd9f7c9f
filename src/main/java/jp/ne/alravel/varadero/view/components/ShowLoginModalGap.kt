package jp.ne.alravel.varadero.view.components

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.view.mixin.screenName
import simplex.laguna.ui.router.router

/**
 * Opens the login modal (`modal/login`) for a screen whose item needs a logged-in user. The
 * calling screen's name goes along as the login's previous screen, as the authentication mixin
 * does.
 */
fun showLoginModal(fragment: Fragment) {
    fragment.router?.showModal(
        "modal/login",
        mapOf("screenName" to fragment.screenName)
    )
}
