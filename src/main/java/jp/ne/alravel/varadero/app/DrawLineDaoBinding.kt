/*
 * Builds a new DrawLineDao on every invoke, giving it the kodein of the calling binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.DrawLineDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object DrawLineDaoBinding : (NoArgSimpleBindingKodein<*>) -> DrawLineDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): DrawLineDao = DrawLineDao(receiver.kodein)
}
