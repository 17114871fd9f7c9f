/*
 * Immutable record that pairs an overlay with a start and an end position; all three fields are
 * final and set once.
 */
package simplex.macaron.chart.datasetbinding;

import simplex.macaron.chart.overlay.Overlay;

public class LayoutEntry {
    public final float start;
    public final float end;
    public final Overlay overlay;

    public LayoutEntry(float start, float end, Overlay overlay) {
        this.start = start;
        this.end = end;
        this.overlay = overlay;
    }
}
