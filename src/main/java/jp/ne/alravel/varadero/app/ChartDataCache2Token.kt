/*
 * Captures ChartDataCache2 as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ChartDataCache2

import org.kodein.di.TypeReference

class ChartDataCache2Token : TypeReference<ChartDataCache2>()
