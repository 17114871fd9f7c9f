/*
 * Builds a new IndustryDao on every invoke, giving it the kodein of the calling binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.IndustryDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object IndustryDaoBinding : (NoArgSimpleBindingKodein<*>) -> IndustryDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): IndustryDao = IndustryDao(receiver.kodein)
}
