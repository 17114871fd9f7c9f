package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartSettingDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new ChartSettingDao from receiver.kodein; nothing is cached.
 */
internal object BindDb25 : (k<*>) -> ChartSettingDao {
    override fun invoke(receiver: k<*>): ChartSettingDao = ChartSettingDao(receiver.kodein)
}
