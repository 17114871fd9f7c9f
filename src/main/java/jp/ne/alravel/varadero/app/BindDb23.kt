package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartParameterSettingDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new ChartParameterSettingDao from receiver.kodein; nothing is cached.
 */
internal object BindDb23 : (k<*>) -> ChartParameterSettingDao {
    override fun invoke(receiver: k<*>): ChartParameterSettingDao = ChartParameterSettingDao(receiver.kodein)
}
