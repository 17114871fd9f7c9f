package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.mixin.FitLayoutMixin
import org.kodein.di.Kodein
import simplex.laguna.ui.common.LGFragment

/** The same as [registerDialogAction], under the names the settings and menu screens use. */
fun <T> T.useDialogMixin(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)

fun <T> T.addDialogAction(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)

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

/** Reports the screen view under [screenTrackingName] (see [useTrackScreenView]). */
fun LGFragment.TrackScreenView(kodein: Kodein, screenTrackingName: String?) = useTrackScreenView(kodein, screenTrackingName)

/** Reports the screen view of [fragment] under [screenName] (see [useTrackScreenView]). */
fun bindOnCreate(fragment: LGFragment, kodein: Kodein, screenName: String) = fragment.useTrackScreenView(kodein, screenName)

/**
 * Registers [action] for the events a modal opened under the returned id delivers back to
 * [fragment] (see [registerModalFragmentAction]).
 */
fun <T> useModalEventListener(fragment: T, key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = fragment.registerModalFragmentAction(key, action)
