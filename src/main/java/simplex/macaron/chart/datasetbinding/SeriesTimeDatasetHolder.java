/*
 * A time dataset holder that also carries a series number fixed at construction; the superclass
 * performs the dataset null check.
 */
package simplex.macaron.chart.datasetbinding;

import simplex.macaron.chart.data.AbstractTimeDataset;

public final class SeriesTimeDatasetHolder extends TimeDatasetHolder {
    private int series;

    public SeriesTimeDatasetHolder(AbstractTimeDataset dataset, int series) {
        super(dataset);
        this.series = series;
    }

    public int getSeries() {
        return series;
    }
}
