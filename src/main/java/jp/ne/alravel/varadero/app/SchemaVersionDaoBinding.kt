/*
 * Binding function that creates a SchemaVersionDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.SchemaVersionDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SchemaVersionDaoBinding : (NoArgSimpleBindingKodein<*>) -> SchemaVersionDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): SchemaVersionDao = SchemaVersionDao(receiver.kodein)
}
