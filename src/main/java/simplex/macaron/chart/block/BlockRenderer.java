/*
 * Draws a block onto a canvas using a computed plot layout.
 */
package simplex.macaron.chart.block;

import android.graphics.Canvas;

import simplex.macaron.chart.PlotLayout;

public interface BlockRenderer {
    void draw(Canvas g, AbstractBlock block, PlotLayout src);
}
