/*
 * Gives Kodein a TypeReference that keeps DefaultResponseCache's type for dependency bindings and
 * lookups.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.service.DefaultResponseCache

import org.kodein.di.TypeReference

class DefaultResponseCacheToken: TypeReference<DefaultResponseCache>()
