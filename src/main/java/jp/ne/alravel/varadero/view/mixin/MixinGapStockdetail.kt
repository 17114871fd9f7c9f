package jp.ne.alravel.varadero.view.mixin

/**
 * A screen that asks for login through its [UserAuthenticatableFragmentMixin]: the status key and
 * the tracking screen name are its [MixinInfoProvider] label and message.
 */
interface UserAuthenticatableFragment : MixinInfoProvider {
    var currentStatusKey: String?
    val screenName: String

    override var label: String?
        get() = currentStatusKey
        set(value) { currentStatusKey = value }

    override val message: String
        get() = screenName
}
