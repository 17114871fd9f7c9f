/*
 * Captures PriceBoardService as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.PriceBoardService

import org.kodein.di.TypeReference

class PriceBoardServiceToken : TypeReference<PriceBoardService>()
