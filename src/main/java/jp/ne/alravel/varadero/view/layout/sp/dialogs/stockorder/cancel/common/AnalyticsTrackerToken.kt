/*
 * Subclassing TypeReference keeps the AnalyticsTracker type argument for Kodein dependency lookup.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import jp.ne.alravel.varadero.utils.AnalyticsTracker

import org.kodein.di.TypeReference

class AnalyticsTrackerToken : TypeReference<AnalyticsTracker>()
