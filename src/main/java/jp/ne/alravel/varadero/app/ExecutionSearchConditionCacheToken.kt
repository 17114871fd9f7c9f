/*
 * Captures ExecutionSearchConditionCache as a Kodein type key that survives erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchConditionCache

import org.kodein.di.TypeReference

class ExecutionSearchConditionCacheToken : TypeReference<ExecutionSearchConditionCache>()
