/*
 * Captures ChartIndicatorSettingDao, the same type argument as ChartIndicatorSettingDaoToken.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartIndicatorSettingDao

import org.kodein.di.TypeReference

class ChartIndicatorSettingDaoAltToken : TypeReference<ChartIndicatorSettingDao>()
