/*
 * Binding function that creates a UrlResourceDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.UrlResourceDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object UrlResourceDaoBinding : (NoArgSimpleBindingKodein<*>) -> UrlResourceDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): UrlResourceDao = UrlResourceDao(receiver.kodein)
}
