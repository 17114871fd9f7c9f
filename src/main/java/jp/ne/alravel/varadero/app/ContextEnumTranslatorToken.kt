/*
 * Captures ContextEnumTranslator as a Kodein type key that survives erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ContextEnumTranslator

import org.kodein.di.TypeReference

class ContextEnumTranslatorToken : TypeReference<ContextEnumTranslator>()
