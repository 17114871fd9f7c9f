package simplex.laguna.ui.router

import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.extensions.closeModal

/**
 * Mixin para modales: cierra la modal, entrega eventos y completa el Deferred de resultado.
 */
interface ModalEventMixinAware: RouteResultSource {

    /**
     * Obtiene el CompletableDeferred expuesto para esperar el evento externo.
     */
    override fun getResult(): CompletableDeferred<Any?>? = modalEventMixin.resultDeferred

    var modalEventMixin: ModalEventMixin

    /**
     * Cierra la modal y entrega el evento.
     */
    fun dismissModalAndDeliver(event: Any) {
        // A fragment reference that is already cleared skips the close step, but the event is
        // still delivered.
        modalEventMixin.fragmentRef.get()?.closeModal()
        deliverModalEvent(event)
    }

    /**
     * Completa el Deferred con el evento.
     */
    fun sendModalEvent(event: Any) {
        val eventDeferred = getResult() ?: return
        // Completes on the main scope. Without a result Deferred the event is dropped, and after
        // the first completion later events change nothing.
        launchInMainScope { eventDeferred.complete(event) }
    }

    fun deliverModalEvent(event: Any) = sendModalEvent(event)
}
