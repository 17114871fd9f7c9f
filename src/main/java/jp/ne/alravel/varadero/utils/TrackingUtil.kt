package jp.ne.alravel.varadero.utils

/**
 * The screens inject the analytics tracker under this name; it is the one bound as AnalyticsTracker.
 */
typealias TrackingUtil = AnalyticsTracker
