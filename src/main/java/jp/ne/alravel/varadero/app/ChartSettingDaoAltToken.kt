package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartSettingDao

import org.kodein.di.TypeReference

/**
 * Captures ChartSettingDao, the same type argument as ChartSettingDaoToken.
 */
class ChartSettingDaoAltToken : TypeReference<ChartSettingDao>()
