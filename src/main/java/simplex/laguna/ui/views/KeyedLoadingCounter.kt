/*
 * Keeps a count for each string key and one boolean subject for each key, creating both the first
 * time a key is used.
 */
package simplex.laguna.ui.views

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.booleanSubject

/**
 * Emits true on a key's subject when its count reaches 1 and false when it drops back to 0.
 */
class KeyedLoadingCounter {
    private val subjectsByKey = mutableMapOf<String, BehaviorSubject<Boolean>>()
    private val countsByKey = mutableMapOf<String, Int>()

    fun decrement(key: String) {
        var count = countsByKey[key] ?: 0
        // A decrement with no matching increment takes the count to -1 and emits nothing. A later
        // increment then only brings it back to 0, so true is not emitted.
        count--
        countsByKey[key] = count
        if (count == 0) getSubject(key).onNext(false)
    }

    fun increment(key: String) {
        var count = (countsByKey[key] ?: 0)
        count++
        countsByKey[key] = count
        if (count == 1) getSubject(key).onNext(true)
    }

    /**
     * The same subject is returned for a key every time, so subscribers taken before the first
     * increment still see its events.
     */
    fun getSubject(key: String): BehaviorSubject<Boolean> {
        val subject = subjectsByKey[key]
        if (subject != null) return subject
        val newSubject = booleanSubject()
        subjectsByKey[key] = newSubject
        return newSubject
    }
}
