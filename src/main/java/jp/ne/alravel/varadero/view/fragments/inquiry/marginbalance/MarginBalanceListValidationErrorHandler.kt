/*
 * Builds, on each invoke, a validation error handler bound to the list fragment's view model
 * validator; it joins every reported error message with newlines and shows them in one router
 * alert.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.router.getRouter

class MarginBalanceListValidationErrorHandler(
    private val fragment: MarginBalanceListFragment
) : () -> ValidationErrorHandler {
    override fun invoke(): ValidationErrorHandler {
        val validator = fragment.vm.validator
        return ValidationErrorHandler(validator) { _, errors ->
            if (errors.isNotEmpty()) {
                errors
                    .map { it.message }
                    .joinToString("\n")
                    .let {
                        // When getRouter returns null, no alert is shown.
                        fragment.getRouter()?.showAlert(
                            fragment.modalEntryValidationAlertId,
                            message = it
                        )
                    }
            }
        }
    }
}
