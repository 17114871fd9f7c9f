/*
 * Subclassing TypeReference keeps the DefaultResponseCache type argument for Kodein dependency
 * lookup.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import jp.ne.alravel.varadero.service.DefaultResponseCache

import org.kodein.di.TypeReference

class DefaultResponseCacheToken : TypeReference<DefaultResponseCache>()
