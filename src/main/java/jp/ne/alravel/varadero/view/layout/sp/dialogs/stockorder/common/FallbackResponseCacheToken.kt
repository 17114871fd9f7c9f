package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.service.FallbackResponseCache
import org.kodein.di.TypeReference

/**
 * 型トークン
 */
class FallbackResponseCacheToken : TypeReference<FallbackResponseCache>()
