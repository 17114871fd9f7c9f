/*
 * Keeps a map of boolean toggle states by key, optionally loaded from and saved to application
 * properties under keyPrefix. updateStates must run first to fill the map, since toggle ignores
 * unknown keys; each call also announces every current value as a ValueUpdatedEvent. toggle flips
 * one key, emits a ToggledEvent and persists the new value when persistence is on, while
 * observeState streams a single key's value.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.someValue

@RxMarker
class ToggleStateStore(
    private val keyPrefix: String,
    private val persisted: Boolean,
    private val defaultValue: Boolean
) {

    sealed class Event(val key: String, val value: Boolean) {
        class ValueUpdatedEvent(key: String, value: Boolean) : Event(key, value)
        class ToggledEvent(key: String, value: Boolean) : Event(key, value)
    }

    @RxField
    private val stateMap = BehaviorSubject.createDefault(mapOf<String, Boolean>())

    val events: PublishSubject<Event> = PublishSubject.create()

    /**
     * E.g. prefix settings and key news give the property name settings.news.
     */
    private fun prefixedKey(s: String): String = "${keyPrefix}.${s}"

    fun getState(key: String): Boolean? = stateMap.someValue[key]

    fun updateStates(keys: List<String>, force: Boolean = false) {
        // Force or an empty map reloads states for exactly the given keys, dropping any others;
        // otherwise the keys are ignored and the current map is reused.
        val currentStates = if (force || stateMap.someValue.isEmpty()) {
            val newMap = keys.associateWith {
                if (persisted) {
                    ApplicationProperty.getBooleanValue(prefixedKey(it), defaultValue)
                } else {
                    defaultValue
                }
            }
            stateMap.onNext(newMap)
            newMap
        } else {
            stateMap.someValue
        }

        // Every key in the resulting map is announced, not only ones whose value changed.
        currentStates.forEach { (k, v) ->
            events.onNext(Event.ValueUpdatedEvent(k, v))
        }
    }

    /**
     * A missing key reads as false, and repeats are filtered so subscribers see only changes.
     */
    fun observeState(key: String) = stateMap.map(KeyStateMapper(key)).distinctUntilChanged()

    fun toggle(key: String) {
        // Null for an unknown key, in which case nothing is published or saved.
        val newState = stateMap.someValue[key]?.not()
        if (newState != null) {
            // A new immutable map is published rather than the current one being edited.
            stateMap.onNext(stateMap.someValue.toMutableMap().also { it[key] = newState }.toMap())
            events.onNext(Event.ToggledEvent(key, newState))
            if (persisted) {
                ApplicationProperty.putBooleanValue(prefixedKey(key), newState)
            }
        }
    }
}
