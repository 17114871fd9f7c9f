/*
 * Receives events about drawn-line components on a ChartView. These cover the loading of component
 * models, selection, focus, double taps, removal and clearing. They also cover the down, move and
 * up phases of a touch on a component, each with its MotionEvent.
 */
package simplex.macaron.chart;

import android.view.MotionEvent;

import java.util.List;

import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;

public interface DrawLineListener {

    void onComponentsLoaded(ChartView view, List<DrawLineComponentModel> models);

    void onComponentSelected(ChartView view, DrawComponent component);

    void onCleared(ChartView view);

    void onTouchDown(ChartView view, DrawComponent component, MotionEvent event);

    void onTouchMove(ChartView view, DrawComponent component, MotionEvent event);

    void onTouchUp(ChartView view, DrawComponent component, MotionEvent event);

    void onComponentDoubleTapped(ChartView view, DrawComponent component);

    void onComponentFocused(ChartView view, DrawComponent component);

    void onComponentRemoved(ChartView view, DrawComponent component);
}
