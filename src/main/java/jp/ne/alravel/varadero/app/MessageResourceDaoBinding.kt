/*
 * Supplies a MessageResourceDao to the container: every invoke builds a new one, handing it the
 * receiver's kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MessageResourceDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MessageResourceDaoBinding : (NoArgSimpleBindingKodein<*>) -> MessageResourceDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): MessageResourceDao = MessageResourceDao(receiver.kodein)
}
