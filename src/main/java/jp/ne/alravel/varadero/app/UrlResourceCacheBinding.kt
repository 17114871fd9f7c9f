/*
 * Creates a new UrlResourceCache on each call and takes nothing from the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.UrlResourceCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val UrlResourceCacheBinding: (NoArgSimpleBindingKodein<*>) -> UrlResourceCache = {
    UrlResourceCache()
}
