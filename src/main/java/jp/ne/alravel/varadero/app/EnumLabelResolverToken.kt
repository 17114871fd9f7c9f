/*
 * Captures the EnumLabelResolver type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.EnumLabelResolver
import org.kodein.di.TypeReference

class EnumLabelResolverToken : TypeReference<EnumLabelResolver>()
