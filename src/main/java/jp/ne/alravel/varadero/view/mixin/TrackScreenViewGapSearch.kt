package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.Kodein
import simplex.laguna.ui.common.LGFragment

/** Reports the screen view under [screenTrackingName] (see [useTrackScreenView]). */
fun LGFragment.TrackScreenView(kodein: Kodein, screenTrackingName: String?) = useTrackScreenView(kodein, screenTrackingName)
