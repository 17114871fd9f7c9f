/*
 * Source of chart data for consumers that read it through getDataset.
 */
package simplex.macaron.chart.datasetbinding;

import simplex.macaron.chart.data.ChartData2;

public interface DatasetProvider {
    ChartData2 getDataset();
}
