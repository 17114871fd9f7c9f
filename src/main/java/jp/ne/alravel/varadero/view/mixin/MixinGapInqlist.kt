package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.mixin.FitLayoutMixin

/**
 * Registers [action] for the events a modal opened under the returned id delivers back to
 * [fragment] (see [registerModalFragmentAction]).
 */
fun <T> useModalEventListener(fragment: T, key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = fragment.registerModalFragmentAction(key, action)
