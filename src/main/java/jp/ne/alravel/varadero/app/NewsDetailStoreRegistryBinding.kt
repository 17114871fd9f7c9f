package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailStoreRegistry
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh NewsDetailStoreRegistry; the factory argument goes unused.
 */
val NewsDetailStoreRegistryBinding: (k) -> NewsDetailStoreRegistry = {
    NewsDetailStoreRegistry()
}
