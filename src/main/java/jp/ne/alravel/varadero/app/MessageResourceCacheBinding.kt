/*
 * Creates a new MessageResourceCache on each call and takes nothing from the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MessageResourceCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val MessageResourceCacheBinding: (NoArgSimpleBindingKodein<*>) -> MessageResourceCache = {
    MessageResourceCache()
}
