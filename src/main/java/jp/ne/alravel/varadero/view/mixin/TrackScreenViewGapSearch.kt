package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.Kodein
import simplex.laguna.ui.common.LGFragment

/** Reports the screen view under [screenTrackingName] (see [useTrackScreenView]). */
fun LGFragment.TrackScreenView(kodein: Kodein, screenTrackingName: String?) = useTrackScreenView(kodein, screenTrackingName)

/** Reports the screen view of [fragment] under [screenName] (see [useTrackScreenView]). */
fun bindOnCreate(fragment: LGFragment, kodein: Kodein, screenName: String) = fragment.useTrackScreenView(kodein, screenName)
