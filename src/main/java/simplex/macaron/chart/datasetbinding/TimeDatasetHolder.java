/*
 * Holds one time dataset, rejecting null at construction, and returns it from getDataset with the
 * narrower time type, so callers need no cast.
 */
package simplex.macaron.chart.datasetbinding;

import simplex.macaron.chart.data.AbstractTimeDataset;

public class TimeDatasetHolder implements DatasetProvider {
    private AbstractTimeDataset dataset;

    public TimeDatasetHolder(AbstractTimeDataset dataset) {
        if (dataset == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");
        }

        this.dataset = dataset;
    }

    @Override
    public AbstractTimeDataset getDataset() {
        return dataset;
    }
}
