/*
 * Saves and restores the BehaviorSubject values of a view model through an Android Bundle.
 * bindViewModel walks RxField-annotated fields by reflection and records each subject under a
 * dotted key. saveState and restoreState then use those keys, so binding must happen before either
 * of them is called.
 */
package simplex.laguna.core.rx

import android.os.Bundle
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.extensions.allDeclaredFields
import java.io.Serializable

class SubjectStateSaver {
    /**
     * Keys are dotted paths such as vm.name or vm.child.text, and they double as Bundle keys.
     */
    private val subjects = mutableMapOf<String, BehaviorSubject<out Any?>>()

    // Registers annotated subject fields under their dotted path, descending into marked nested objects.
    private fun collectSubjects(target: Any, prefix: String, includeOptional: Boolean): Unit = target.javaClass.allDeclaredFields().forEach { field ->
        val rxAnnotation = field.getAnnotation(RxField::class.java)

        // The top level always includes optional fields; nested objects include them only when
        // their parent field is marked full.
        if (rxAnnotation != null && (includeOptional || !rxAnnotation.isOptional))
            (field.apply { isAccessible = true }[target])?.also {
                val key = "$prefix.${field.name}"

                if (it is BehaviorSubject<*>)
                    subjects[key] = it
                else
                    if (it::class.java.getAnnotation(RxMarker::class.java) != null)
                        // Values that are not subjects are searched only when their class carries
                        // RxMarker.
                        collectSubjects(it, key, rxAnnotation.isFull)
            }
    }

    fun restoreState(bundle: Bundle?) {
        bundle ?: return

        subjects.forEach { (k, v) ->
            val serializable = bundle.getSerializable(k)
            // A key missing from the bundle leaves the subject's current value unchanged.
            if (serializable != null)
                (v as BehaviorSubject<Any>).onNext(serializable)
        }
    }

    fun bindViewModel(viewModel: Any, prefix: String?) = collectSubjects(viewModel, prefix ?: "vm", true)

    /**
     * Returns null when no subjects were bound.
     */
    fun saveState() = if (subjects.isEmpty())
        null
    else
        Bundle().apply {
            // Values that are not Serializable are stored as null.
            subjects.forEach { (k, v) ->
                putSerializable(k, someValue(v) as? Serializable)
            }
        }
}
