/*
 * Contract for the object that owns a chart's drawn components. It creates, adds, removes and
 * selects them, exports and reloads them as a DrawLineModel, routes touches to them, and draws
 * them onto a Canvas laid out by a PlotLayout.
 */
package simplex.macaron.chart.drawline;

import android.graphics.Canvas;
import android.view.MotionEvent;

import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineModel;

public interface DrawLineManager {
     /**
      * Returns the new component, whereas addComponent below takes the same arguments but returns
      * nothing.
      */
     DrawComponent createComponent(DrawLineType drawLineType, ComponentArgument argument);
    DrawLineModel getModel();
    void removeComponent(DrawComponent component);
    void loadModel(DrawLineModel model);
    void selectComponent(DrawComponent component);
    DrawComponent getSelectedComponent();
    boolean hasSelection();
    void clearSelection();
    void setChangeListener(DrawLineLayer changeListener);
    boolean onTouch(MotionEvent e);
    void drawOverlay(Canvas c, PlotLayout plotContext);
    void drawComponents(Canvas canvas, PlotLayout plotContext);
    void addComponent(DrawLineType drawLineType, ComponentArgument argument);
    void setVisible(boolean visible);
    void setChartMode(ChartMode mode);
}
