/*
 * Captures IndustrySearchListConditionCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IndustrySearchListConditionCache

import org.kodein.di.TypeReference

class IndustrySearchListConditionCacheToken : TypeReference<IndustrySearchListConditionCache>()
