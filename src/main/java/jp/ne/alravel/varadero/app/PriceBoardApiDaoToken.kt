/*
 * Captures PriceBoardApiDao as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.PriceBoardApiDao

import org.kodein.di.TypeReference

class PriceBoardApiDaoToken : TypeReference<PriceBoardApiDao>()
