package jp.ne.alravel.varadero.pharos

/** The project's chart data model: the manager that builds the project's indicator set. */
typealias ProjectChartDataModel = IndicatorChart
