/*
 * Binding function that creates a NewsCategoryDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NewsCategoryDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object NewsCategoryDaoBinding : (NoArgSimpleBindingKodein<*>) -> NewsCategoryDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): NewsCategoryDao = NewsCategoryDao(receiver.kodein)
}
