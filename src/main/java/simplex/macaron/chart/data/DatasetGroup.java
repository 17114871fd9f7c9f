/*
 * Keeps chart datasets in a TreeMap sorted by depth. A dataset put at a depth already in use
 * replaces the one there, and iteration runs from the smallest depth up.
 */
package simplex.macaron.chart.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描画順(深さ)をキーとした、データセットの集まりです。深さの小さい順に描画されます。
 */
public class DatasetGroup {
    private final Map<Integer, ChartData2> datasets = new TreeMap<>();

    public void putDataset(int depth, ChartData2 dataset) {
        datasets.put(depth, dataset);
    }

    public void removeDataset(int depth) {
        datasets.remove(depth);
    }

    public void clear() {
        datasets.clear();
    }

    /** The datasets in depth order. */
    public Collection<ChartData2> getDatasets() {
        // A live view: later puts and removes show through it, so it must not be walked while the
        // group is being changed.
        return datasets.values();
    }

    public List<ChartData2> getDatasetList() {
        // A copy taken at call time.
        return new ArrayList<>(datasets.values());
    }

    public Map<Integer, ChartData2> getDatasetMap() {
        return datasets;
    }

    /** Sets the opacity of every dataset, 0 to 1. */
    public void setAlpha(float alpha) {
        for (ChartData2 dataset : datasets.values()) {
            dataset.setOpacity(alpha);
        }
    }
}
