/*
 * Wraps one non-null item series and hands it out as the provider's dataset; the reference is
 * fixed at construction because there is no setter.
 */
package simplex.macaron.chart.datasetbinding;

import simplex.macaron.chart.data.AbstractItemSeries;

public final class DatasetHolder implements DatasetProvider {
    private AbstractItemSeries dataset;

    public DatasetHolder(AbstractItemSeries dataset) {
        if (dataset == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");
        }

        this.dataset = dataset;
    }

    @Override
    public AbstractItemSeries getDataset() {
        return dataset;
    }
}
