/*
 * Captures AnalyticsTracker as a runtime type key for Kodein binding or retrieval.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.utils.AnalyticsTracker
import org.kodein.di.TypeReference

class AnalyticsTrackerToken : TypeReference<AnalyticsTracker>()
