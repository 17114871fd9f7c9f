/*
 * Holds a view with its visibility, mutable position and tag.
 */
package jp.ne.alravel.varadero.view.mixin

import android.view.View

internal class TaggedViewState(
    val view: View,
    val visible: Boolean,
    var position: Int,
    val tag: String
)
