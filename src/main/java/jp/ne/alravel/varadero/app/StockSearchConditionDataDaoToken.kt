/*
 * Captures the StockSearchConditionDataDao type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchConditionDataDao
import org.kodein.di.TypeReference

class StockSearchConditionDataDaoToken : TypeReference<StockSearchConditionDataDao>()
