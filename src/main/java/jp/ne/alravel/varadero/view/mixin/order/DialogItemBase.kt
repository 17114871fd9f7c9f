/*
 * Base for order interception steps that may show a modal dialog and then suspend until complete
 * is called with the dialog's result. run makes a fresh deferred and then takes one of three
 * paths: it waits again on a dialog that is already open, opens the modal when condition holds, or
 * skips the dialog with okResult. The result then goes through isCancel. A cancel closes the
 * hosting modal and throws CancellationException; any other result is passed to onOk, which may
 * record it into the shared context.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.Transient
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.getRouter

abstract class DialogItemBase<T>(val dialogId: String, val path: String) : OrderInterceptionItem {

    /**
     * Set once the modal is shown, so a later run waits for that dialog's result instead of
     * opening a second one.
     */
    var opened: Boolean = false

    override var completed: Boolean = false

    /**
     * Kept out of Java serialisation, and replaced on every run, so complete only reaches the most
     * recent waiting run.
     */
    @Transient
    var dialogResult: CompletableDeferred<T>? = null

    abstract fun condition(context: OrderInterceptionLogicContext): Boolean

    open fun modalParam(context: OrderInterceptionLogicContext): Map<String, Any?> {
        return emptyMap()
    }

    abstract fun isCancel(result: T): Boolean

    abstract fun okResult(): T

    fun complete(result: T) {
        dialogResult?.complete(result)
    }

    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val result = run {
            val deferred = CompletableDeferred<T>()
            dialogResult = deferred
            if (opened) {
                // the dialog is already open: wait for its result
                return@run deferred.await()
            } else if (condition(context)) {
                // open the modal dialog and wait for its result
                val params = mutableMapOf<String, Any>().also { params ->
                    params["modalEventAware:callbackId"] = dialogId
                    modalParam(context).forEach { entry ->
                        entry.value?.let {
                            params[entry.key] = it
                        }
                    }
                }
                fragment.getRouter()?.showModal(
                    path,
                    params,
                    ModalPresentationStyle.OVER_FULL_SCREEN,
                )
                opened = true
                return@run deferred.await()
            } else {
                // dialog not needed: proceed as if OK was chosen
                return@run okResult()
            }
        }
        if (isCancel(result)) {
            closeModalFragment(fragment)
            throw CancellationException()
        }
        onOk(context, result)
    }

    open fun onOk(context: OrderInterceptionLogicContext, result: T) {
    }
}
