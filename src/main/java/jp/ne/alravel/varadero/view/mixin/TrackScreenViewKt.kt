/*
 * Adds a TrackingScreenMixin to a fragment's mixins; the top-level function and trackScreenView do
 * the same.
 */
package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.Kodein
import simplex.laguna.ui.common.LGFragment

fun LGFragment.useTrackScreenView(kodein: Kodein, screenName: String? = null) {
    mixins.add(TrackingScreenMixin(this, kodein, screenName))
}

/**
 * Without the JvmName, both functions would compile to the same JVM signature.
 */
@JvmName("useTrackScreenViewOf")
fun useTrackScreenView(fragment: LGFragment, kodein: Kodein, screenName: String? = null) =
    fragment.useTrackScreenView(kodein, screenName)

/** The same as [useTrackScreenView]. */
fun LGFragment.trackScreenView(kodein: Kodein, screenName: String? = null) = useTrackScreenView(kodein, screenName)
