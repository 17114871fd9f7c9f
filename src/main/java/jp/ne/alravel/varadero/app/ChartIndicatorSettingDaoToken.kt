/*
 * Captures ChartIndicatorSettingDao; ChartIndicatorSettingDaoAltToken carries this same type
 * argument.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ChartIndicatorSettingDao

import org.kodein.di.TypeReference

class ChartIndicatorSettingDaoToken : TypeReference<ChartIndicatorSettingDao>()
