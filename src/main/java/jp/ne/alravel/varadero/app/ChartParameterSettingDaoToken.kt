package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartParameterSettingDao

import org.kodein.di.TypeReference

/**
 * Captures ChartParameterSettingDao; ChartParameterSettingDaoAltToken carries this same type argument.
 */
class ChartParameterSettingDaoToken : TypeReference<ChartParameterSettingDao>()
