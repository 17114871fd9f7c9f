package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IndustrySearchListConditionCache
import org.kodein.di.TypeReference

/**
 * IndustrySearchListConditionCache, shared with CacheCleanerIndustrySearchListConditionCacheToken;
 * seventh and last list entry.
 */
class StatefulCacheListIndustrySearchListConditionCacheToken : TypeReference<IndustrySearchListConditionCache>()
