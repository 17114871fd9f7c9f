/*
 * Base for fragments shown as modals; it adds a modal-event mixin after the base mixins and closes
 * the modal while delivering an event to its opener.
 */
package jp.ne.alravel.varadero.base

import android.os.Bundle
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.useModalEventMixin

abstract class BaseModalFragment : BaseFragment(), ModalEventMixinAware {
    override lateinit var modalEventMixin: ModalEventMixin

    /**
     * モーダル操作のEventをpostする.
     */
    fun postModalEvent(event: Any) {
        // Explicitly calls the ModalEventMixinAware interface implementation of
        // dismissModalAndDeliver.
        super<ModalEventMixinAware>.dismissModalAndDeliver(event)
    }

    /** Closes the modal, delivering [result] to the screen that opened it (see [postModalEvent]). */
    fun closeWithResult(result: Any) = postModalEvent(result)

    /**
     * super installs the base mixins before the modal-event mixin.
     */
    override fun onLoadState(bundle: Bundle?) {
        super.onLoadState(bundle)
        useModalEventMixin()
    }
}
