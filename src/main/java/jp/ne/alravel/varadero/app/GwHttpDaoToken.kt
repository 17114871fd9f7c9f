/*
 * Captures GwHttpDao as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.GwHttpDao

import org.kodein.di.TypeReference

class GwHttpDaoToken : TypeReference<GwHttpDao>()
