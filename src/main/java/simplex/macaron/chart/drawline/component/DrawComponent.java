/*
 * Contract for one drawn chart figure. It draws itself, answers hit tests, takes touches either as
 * raw MotionEvents or as resolved DragContexts, moves between DrawComponentStatus states, and
 * converts to and from a DrawLineComponentModel.
 */
package simplex.macaron.chart.drawline.component;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.drag.DragContext;
import simplex.macaron.chart.drawline.item.ChartItem;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;

public interface DrawComponent {
    PointF getAnchor();
    /**
     * Returns an int, while onTouch below takes a DragContext and returns a boolean.
     */
    int handleTouch(DrawLineContext ctx, MotionEvent event);
    void draw(DrawLineContext ctx, Canvas canvas);
    boolean hitTest(DrawLineContext ctx, float x, float y);
    DrawComponentStatus getStatus();
    boolean isSelected();
    void setStatus(DrawComponentStatus status);
    ComponentArrangeType getArrangeType();
    boolean onTouch(DragContext drag);
    ChartItem getPoints();
    DrawLineType getType();
    DrawLineComponentModel toModel(DrawLineContext ctx);
    /**
     * Implementations such as ChannelLineComponent run their follow-up work only when this returns
     * true.
     */
    boolean applyModel(DrawLineContext ctx, DrawLineComponentModel model);
    void reset();

    boolean isComplete();
}
