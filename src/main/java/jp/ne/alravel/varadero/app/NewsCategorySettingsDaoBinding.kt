/*
 * Supplies a NewsCategorySettingsDao to the Kodein container: every invoke builds a new one,
 * handing it the receiver's kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NewsCategorySettingsDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object NewsCategorySettingsDaoBinding : (NoArgSimpleBindingKodein<*>) -> NewsCategorySettingsDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): NewsCategorySettingsDao = NewsCategorySettingsDao(receiver.kodein)
}
