package jp.ne.alravel.varadero.view.components

// Calls the screens make on the shared components under these names.

/** Reloads the open state of the given accordion sections (all of them when [force]). */
fun ToggleStateStore.expand(keys: List<String>, force: Boolean = false) = updateStates(keys, force)

/** The same as [expand]. */
fun ToggleStateStore.updateSections(keys: List<String>, force: Boolean = false) = updateStates(keys, force)
