package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartSettingDao

import org.kodein.di.TypeReference

/**
 * Captures ChartSettingDao; ChartSettingDaoAltToken carries this same type argument.
 */
class ChartSettingDaoToken : TypeReference<ChartSettingDao>()
