/*
 * Captures SearchNewsCategoryCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.SearchNewsCategoryCache

import org.kodein.di.TypeReference

class SearchNewsCategoryCacheToken : TypeReference<SearchNewsCategoryCache>()
