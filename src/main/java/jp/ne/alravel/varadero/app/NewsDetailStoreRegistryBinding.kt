/*
 * Creates a new NewsDetailStoreRegistry on each call. The binding is internal, so only this module
 * can see it.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailStoreRegistry
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal val NewsDetailStoreRegistryBinding: (NoArgSimpleBindingKodein<*>) -> NewsDetailStoreRegistry = {
    NewsDetailStoreRegistry()
}
