/*
 * Binding function for ChartParameterSettingDao: each invoke constructs a fresh instance and
 * passes it the receiver's kodein for its own lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartParameterSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ChartParameterSettingDaoBinding : (NoArgSimpleBindingKodein<*>) -> ChartParameterSettingDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ChartParameterSettingDao = ChartParameterSettingDao(receiver.kodein)
}
