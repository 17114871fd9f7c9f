package jp.co.alravel.pharos

/** The chart's data model, which the chart views know under this name. */
typealias ChartDataModel = ChartManager
