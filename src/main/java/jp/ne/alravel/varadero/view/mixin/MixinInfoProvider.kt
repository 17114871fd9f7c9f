package jp.ne.alravel.varadero.view.mixin

interface MixinInfoProvider {
    var userAuthenticatableFragmentMixin: UserAuthenticatableFragmentMixin
    /**
     * The login timing handed to the next login screen; null until something sets it.
     */
    var label: String?
    /**
     * The screen name used for tracking.
     */
    val message: String
}
