/*
 * Wires modal dialog callbacks into a fragment. useModalFragmentMixin creates the
 * ModalFragmentMixin and adds it to mixins. registerModalFragmentAction, and its aliases
 * bindEventAware and listenModal, get an id for the key from fitLayout, store the action under
 * that id in modalFragmentMixin.dialogActions and return the id. Because registration reads
 * modalFragmentMixin, useModalFragmentMixin has to run first for actions to reach that mixin.
 */
package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.router.Router

fun <T> T.registerModalFragmentAction(key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder {
    return fitLayout.getOrCreateId(key).also {
        modalFragmentMixin.dialogActions[it] = action
    }
}

/** The same as [registerModalFragmentAction]: the action gets the event the modal delivers. */
fun <T> T.bindEventAware(key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = registerModalFragmentAction(key, action)

/** The same as [registerModalFragmentAction]. */
fun <T> T.listenModal(key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = registerModalFragmentAction(key, action)

fun <T> T.useModalFragmentMixin(rxLifecycleMixin: RxLifecycleMixin, router: Router?)
        where T : LGFragment, T : ModalFragmentHolder {

    modalFragmentMixin = ModalFragmentMixin(this, rxLifecycleMixin, router)

    mixins.add(modalFragmentMixin)
}
