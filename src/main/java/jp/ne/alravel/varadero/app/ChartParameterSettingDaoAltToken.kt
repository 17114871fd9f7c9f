package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartParameterSettingDao

import org.kodein.di.TypeReference

/**
 * Captures ChartParameterSettingDao, the same type argument as ChartParameterSettingDaoToken.
 */
class ChartParameterSettingDaoAltToken : TypeReference<ChartParameterSettingDao>()
