package simplex.macaron.chart.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import simplex.macaron.chart.ChartResources;

/**
 * インジケータ(時系列データセットから計算される系列の集まり)の基底クラスです。<br>
 * 系列は描画の深さをキーに持ち、時系列データセットが変わるたびに {@link #load} で再計算されます。
 */
public abstract class AbstractSeries {

    private final Map<Integer, AbstractItemSeries> itemMap = new TreeMap<>();
    /** Upper bound on the items kept per series; 0 means no bound. */
    protected int maxItems;

    /** Builds the series and reads styles and settings from the resources. */
    public abstract void configure(ChartResources cr);

    /** Recomputes every series from the dataset. */
    public abstract void load(AbstractTimeDataset dataset);

    /** Recomputes from the dataset; index is passed on to the calculation. */
    public void loadAt(AbstractTimeDataset dataset, int index) {
        load(dataset);
    }

    /** Registers a series to draw at depth (smaller depths are drawn first). */
    protected void setSeriesDepth(int depth, AbstractItemSeries series) {
        itemMap.put(depth, series);
    }

    /** Drops the series registered so far and configures again from the resources. */
    public void applyResources(ChartResources cr) {
        itemMap.clear();
        configure(cr);
    }

    public Map<Integer, AbstractItemSeries> getItemMap() {
        return itemMap;
    }

    /** The series in depth order. */
    public List<AbstractItemSeries> getItemSeries() {
        return new ArrayList<>(itemMap.values());
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }
}
