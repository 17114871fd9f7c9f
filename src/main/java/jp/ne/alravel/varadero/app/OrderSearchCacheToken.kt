/*
 * Captures OrderSearchCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchCache

import org.kodein.di.TypeReference

class OrderSearchCacheToken : TypeReference<OrderSearchCache>()
