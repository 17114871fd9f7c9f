/*
 * Lets any fragment start a login, an anonymous login or a logout by passing itself to the first
 * LoginSequenceMixin in its MainActivity's mixins. When the activity is not a MainActivity or
 * holds no such mixin, each call silently does nothing.
 */
package jp.ne.alravel.varadero.view.mixin

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.enums.ScreenId

fun androidx.fragment.app.Fragment.anonymousLogin(screenId: ScreenId) {
    this.findLoginSequenceMixin()?.startAnonymousLoginSequence(this, screenId)
}

private fun Fragment.findLoginSequenceMixin(): LoginSequenceMixin? {
    return (getActivity() as? MainActivity)?.mixins?.find {
        it is LoginSequenceMixin
    } as? LoginSequenceMixin
}

fun Fragment.login(context: LoginSequenceMixin.LoginContext) {
    findLoginSequenceMixin()?.login(this, context)
}

fun Fragment.logout(screenId: ScreenId) {
    findLoginSequenceMixin()?.logout(this, screenId)
}
