/*
 * Single-method callback that receives a BlockRenderer through onPlotChanged.
 */
package simplex.macaron.chart;

import simplex.macaron.chart.block.BlockRenderer;

public interface PlotChangeListener {

  void onPlotChanged(BlockRenderer renderer);
}
