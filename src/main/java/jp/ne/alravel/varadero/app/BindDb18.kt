package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NewsCategorySettingsDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new NewsCategorySettingsDao from receiver.kodein; nothing is cached.
 */
internal object BindDb18 : (k<*>) -> NewsCategorySettingsDao {
    override fun invoke(receiver: k<*>): NewsCategorySettingsDao = NewsCategorySettingsDao(receiver.kodein)
}
