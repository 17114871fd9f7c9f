package jp.ne.alravel.varadero.view.components

/**
 * Shared tuning values of the view components.
 */
object ComponentDefaults {
    /**
     * Touch samples after ACTION_DOWN that decide whether a swipe in a horizontally scrollable web
     * page is horizontal before the parent may take the gesture over.
     */
    const val defaultValue = 3
}
