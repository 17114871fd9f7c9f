/*
 * Builds a new ChartSettingDao on every invoke, giving it the kodein of the binding receiver it
 * was called with.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ChartSettingDaoBinding : (NoArgSimpleBindingKodein<*>) -> ChartSettingDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ChartSettingDao = ChartSettingDao(receiver.kodein)
}
