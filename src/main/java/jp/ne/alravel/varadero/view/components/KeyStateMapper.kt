/*
 * RxJava mapping that reads one key's flag from a state map, giving false when the key is absent.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Function

internal class KeyStateMapper(private val key: String) : Function<Map<String, Boolean>, Boolean> {
    override fun apply(states: Map<String, Boolean>): Boolean = states[key] ?: false
}
