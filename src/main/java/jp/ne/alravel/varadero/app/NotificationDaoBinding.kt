/*
 * Binding function that creates a NotificationDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NotificationDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object NotificationDaoBinding : (NoArgSimpleBindingKodein<*>) -> NotificationDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): NotificationDao = NotificationDao(receiver.kodein)
}
