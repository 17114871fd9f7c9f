/*
 * Used when chart resources have no DRAW_LINE entry. Every operation does nothing, touches are
 * never consumed, and nothing is ever selected.
 */
package simplex.macaron.chart.drawline;

import android.graphics.Canvas;
import android.view.MotionEvent;

import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineModel;

/**
 * DrawLine 을 처리하는 null 객체 클래스
 */
public class NoOpDrawLineController implements DrawLineManager {
    @Override
    public boolean onTouch(MotionEvent ev) {
        // false marks the touch as not consumed.
        return false;
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public void addComponent(DrawLineType type, ComponentArgument earlyTouchedComponentInfo) {
    }

    @Override
    public void drawComponents(Canvas canvas, PlotLayout plot) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void drawOverlay(Canvas canvas, PlotLayout plot) {
    }

    @Override
    public DrawComponent createComponent(DrawLineType type, ComponentArgument earlyTouchedComponentInfo) {
        // Returns null, so callers of createComponent must check the result before using it.
        return null;
    }

    @Override
    public void removeComponent(DrawComponent component) {

    }

    @Override
    public void setChangeListener(DrawLineLayer layer) {
    }

    @Override
    public void loadModel(DrawLineModel model) {

    }

    @Override
    public void selectComponent(DrawComponent item) {

    }

    @Override
    public DrawComponent getSelectedComponent() {
        // Always null, consistent with hasSelection returning false.
        return null;
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public DrawLineModel getModel() {
        // Returns null rather than an empty model, so callers that save drawings must handle null.
        return null;
    }

    @Override
    public void setChartMode(ChartMode mode) {

    }
}
