/*
 * Builds a CustomerNotificationHolder on each call and hands it the container's Kodein for its own
 * lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val CustomerNotificationHolderBinding: (NoArgSimpleBindingKodein<*>) -> CustomerNotificationHolder = {
    CustomerNotificationHolder(it.kodein)
}
