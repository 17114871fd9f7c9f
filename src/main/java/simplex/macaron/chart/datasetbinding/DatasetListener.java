/*
 * Callback invoked with a dataset provider on a change.
 */
package simplex.macaron.chart.datasetbinding;

public interface DatasetListener {
    void onChange(DatasetProvider provider);
}
