package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartIndicatorSettingDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new ChartIndicatorSettingDao from receiver.kodein; nothing is cached.
 */
internal object BindDb24 : (k<*>) -> ChartIndicatorSettingDao {
    override fun invoke(receiver: k<*>): ChartIndicatorSettingDao = ChartIndicatorSettingDao(receiver.kodein)
}
