/*
 * Builds an AnalyticsTracker on each call and passes it the container's Kodein for its own later
 * lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.utils.AnalyticsTracker
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val AnalyticsTrackerBinding: (NoArgSimpleBindingKodein<*>) -> AnalyticsTracker = {
    AnalyticsTracker(it.kodein)
}
