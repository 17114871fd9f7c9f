/*
 * Captures NewsCategorySettingsDao as a Kodein type key, the same type
 * NewsCategorySettingsDaoToken captures.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NewsCategorySettingsDao
import org.kodein.di.TypeReference

class NewsCategorySettingsDaoAltToken : TypeReference<NewsCategorySettingsDao>()
