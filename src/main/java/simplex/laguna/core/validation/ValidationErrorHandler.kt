/*
 * Passes a list of validation errors to a handler for an activity. It uses the instance handler
 * when one was given and the shared globalHandler otherwise. dispatchCurrent reads the errors from
 * the attached Validator.
 */
package simplex.laguna.core.validation

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import simplex.laguna.core.utils.ObjectRegistry

class ValidationErrorHandler
constructor(
    validator: Validator? = null,
    private var handler: ((activity: FragmentActivity, errors: List<ValidationError>) -> Unit)? = null
) {

    // Must be set, through the constructor or by assignment, before dispatchCurrent is called, or
    // reading it throws.
    lateinit var validator: Validator

    init {
        if (validator != null) {
            this.validator = validator
        }
    }

    fun dispatchCurrent(activity: FragmentActivity?) {
        if (activity == null) return
        dispatchErrors(activity, validator.getErrors())
    }

    fun dispatchErrors(activity: FragmentActivity?, errors: List<ValidationError>) {
        if (activity == null) return
        // Falls back to the shared handler when no handler was given to this instance
        val handler = handler ?: globalHandler
        handler(activity, errors)
    }

    companion object {
        init {
            // Runs once, when the companion object is first initialized.
            ObjectRegistry.register(this)
        }

        /**
         * The default handler shows a non-empty list as one short toast with each message on its
         * own line, and shows nothing for an empty list.
         */
        var globalHandler: (activity: FragmentActivity, errors: List<ValidationError>) -> Unit =
            { activity, errors ->
                if (errors.isNotEmpty()) {
                    val messages =
                        errors.map { it.message }
                    Toast.makeText(
                        activity,
                        messages.joinToString("\n"),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
    }
}
