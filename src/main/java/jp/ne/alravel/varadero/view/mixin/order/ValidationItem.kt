/*
 * Base class for order-interception checks: subclasses implement run and call
 * cancelWithErrorIfNeed to report a message and stop the flow.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import java.util.concurrent.CancellationException
import jp.ne.alravel.varadero.utils.ResourceMessages
import kotlinx.coroutines.CoroutineScope
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator

abstract class ValidationItem : OrderInterceptionItem {
    override var completed = false

    override fun closeModalFragment(fragment: Fragment) {
        super.closeModalFragment(fragment)
    }

    /**
     * A null message id does nothing. Otherwise the message becomes a global error and is
     * dispatched to the fragment's activity. A CancellationException is then thrown, so the
     * calling run ends at that point.
     */
    fun cancelWithErrorIfNeed(fragment: Fragment, fallbackMessageId: Int?) {
        if (fallbackMessageId == null) {
            return
        }
        val validator = Validator().apply { addGlobalError(ResourceMessages.formatMessage(fallbackMessageId)) }
        val errorHandler = ValidationErrorHandler(validator)
        if (validator.hasErrors) {
            errorHandler.dispatchCurrent(fragment.activity)
            throw CancellationException()
        }
    }

    abstract override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext)
}
