/*
 * Captures PollingIntervalUpdater as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.PollingIntervalUpdater

import org.kodein.di.TypeReference

internal class HttpSubscriberToken : TypeReference<PollingIntervalUpdater>()
