/*
 * A layout entry placed at x and y for a source Overlay, which also carries a list of item
 * objects.
 */
package simplex.macaron.chart;

import java.util.List;

import simplex.macaron.chart.datasetbinding.LayoutEntry;
import simplex.macaron.chart.overlay.Overlay;

public class AnnotatedPoint extends LayoutEntry {

	public final List<Object> items;

	public AnnotatedPoint(float x, float y, Overlay source, List<Object> items) {
		super(x, y, source);
		// The list is stored as given, not copied.
		this.items = items;
	}
}
