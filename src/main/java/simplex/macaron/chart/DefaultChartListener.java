package simplex.macaron.chart;

/**
 * チャートリスナーのデフォルト実装クラス
 *
 */
public class DefaultChartListener implements ChartMarker {

}
