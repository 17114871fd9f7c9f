/*
 * Captures ExecutionSearchCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchCache

import org.kodein.di.TypeReference

class ExecutionSearchCacheToken : TypeReference<ExecutionSearchCache>()
