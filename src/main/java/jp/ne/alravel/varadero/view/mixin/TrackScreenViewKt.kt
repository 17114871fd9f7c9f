package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.Kodein
import simplex.laguna.ui.common.LGFragment

/**
 * A null screenName makes tracking fall back to the fragment's title2.
 */
fun LGFragment.useTrackScreenViewMixin(kodein: Kodein, screenName: String? = null) {
    mixins.add(TrackingScreenMixin(this, kodein, screenName))
}
