/*
 * Wires dialog handling into a fragment. useDialogMixin creates the holder's DialogMixin and adds
 * it to the fragment's mixins. registerDialogAction and its two aliases store a callback in
 * whichever DialogMixin the holder has at that moment, under an id that fitLayout gives for the
 * key.
 */
package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin

fun <T> T.registerDialogAction(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder {
   // The returned id is also the map key, so a later registration that gets the same id replaces
   // the earlier callback.
   return fitLayout.getOrCreateId(key).also { route ->
        dialogMixin.actionCallbacks[route] = action
   }
}

/** The same as [registerDialogAction]. */
fun <T> T.useNamedDialogMixin(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)

/** The same as [registerDialogAction]. */
fun <T> T.listenDialog(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)

fun <T> T.useDialogMixin(rxLifecycleMixin: RxLifecycleMixin)
        where T : LGFragment, T : DialogMixinHolder {
    dialogMixin = DialogMixin(this, rxLifecycleMixin)
    mixins.add(dialogMixin)
}
