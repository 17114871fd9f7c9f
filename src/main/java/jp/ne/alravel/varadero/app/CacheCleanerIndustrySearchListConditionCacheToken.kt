package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IndustrySearchListConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument IndustrySearchListConditionCache as
 * StatefulCacheListIndustrySearchListConditionCacheToken.
 */
class CacheCleanerIndustrySearchListConditionCacheToken : TypeReference<IndustrySearchListConditionCache>()
