/*
 * Supplies an ApplicationPropertyDao to the Kodein container: every invoke builds a new one,
 * handing it the receiver's kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ApplicationPropertyDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ApplicationPropertyDaoBinding : (NoArgSimpleBindingKodein<*>) -> ApplicationPropertyDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ApplicationPropertyDao = ApplicationPropertyDao(receiver.kodein)
}
