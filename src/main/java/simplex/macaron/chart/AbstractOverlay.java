/*
 * Base series for chart overlays, holding primary and secondary line datasets for subclasses to
 * fill.
 */
package simplex.macaron.chart;

import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.LineDataset;

public abstract class AbstractOverlay extends AbstractSeries {
    protected LineDataset primaryData;
    protected LineDataset secondaryData;
}
