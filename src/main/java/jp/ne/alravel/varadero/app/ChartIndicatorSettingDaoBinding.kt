/*
 * Binding function for ChartIndicatorSettingDao: each invoke constructs a fresh instance and
 * passes it the receiver's kodein for its own lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartIndicatorSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ChartIndicatorSettingDaoBinding : (NoArgSimpleBindingKodein<*>) -> ChartIndicatorSettingDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ChartIndicatorSettingDao = ChartIndicatorSettingDao(receiver.kodein)
}
