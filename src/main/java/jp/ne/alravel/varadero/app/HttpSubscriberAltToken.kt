package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.PollingIntervalUpdater

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. All behaviour comes from TypeReference with
 * PollingIntervalUpdater.
 */
internal class HttpSubscriberAltToken : TypeReference<PollingIntervalUpdater>()
