/*
 * An Overlay that can also supply a list of item objects.
 */
package simplex.macaron.chart;

import java.util.List;

import simplex.macaron.chart.overlay.Overlay;

public interface ItemListSource extends Overlay {
  
  List<Object> getItems();
}
