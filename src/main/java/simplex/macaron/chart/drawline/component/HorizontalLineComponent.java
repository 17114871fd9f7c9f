/*
 * A horizontal line that only ever keeps a y value. Stored points lose their x, and after a drag
 * the plot range is rebuilt from y alone. A dedicated drag handler snaps to the chart's magnetic
 * position and records whether y changed. onTouch reports that flag, and the anchor follows the
 * finger, because the stored value has no x.
 */
package simplex.macaron.chart.drawline.component;

import android.graphics.PointF;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.drag.DragContext;
import simplex.macaron.chart.drawline.drag.DragListener;
import simplex.macaron.chart.drawline.drag.MagneticSnap;
import simplex.macaron.chart.drawline.item.ChartItem;
import simplex.macaron.chart.drawline.model.ComponentArgument;

/**
 * 水平线
 */

public class HorizontalLineComponent extends PlotLineComponent {

    public HorizontalLineComponent(DrawLineContext context, ComponentArgument argument) {
        super(context, DrawLineType.HORIZONTAL_LINE, argument);
    }

    /**
     * Any incoming point is reduced to its y, so x is never stored; null passes through to empty
     * the item.
     */
    @Override
    protected void setElementPoint(ChartItem el, ChartPoint p) {
        if (p != null) {
            p = ChartPoint.ofY(p.yValue);
        }
        super.setElementPoint(el, p);
    }

    @Override
    protected String getModelKey() {
        return "horizontalLine";
    }

    /**
     * Replaced by createDragController each time a drag begins, so onTouch and wasMoved describe
     * the current drag; it is null before the first drag.
     */
    private HorizontalLineDragHandler dragHandler;

    @Override
    public boolean onTouch(DragContext gesture) {
        return dragHandler.wasMoved();
    }

    /**
     * Uses the gesture's current point rather than the stored value, which has no x to place the
     * anchor.
     */
    @Override
    public PointF getAnchor() {
        if (!isSelected()) {
            return null;
        }
        DrawLineContext dl = gesture.getChart();
        ChartPoint position = gesture.getCurrentPoint();
        ChartCoordinateMapper coord = dl.getInteraction();
        return coord.toPointF(position, dl.getDataModel());
    }

    @Override
    protected DragListener createDragController(ChartItem el) {
        ElementPointSets es = elementPointSets.get(el);
        dragHandler = new HorizontalLineDragHandler(es.dragPoints);
        return dragHandler;
    }

    /**
     * 这个拖拽手势处理类重写了何时的拖动结束后的处理，
     */

    class HorizontalLineDragHandler extends PlotLineDragHandler {
        /**
         * Starts false in each new handler and is never reset, so once y changes during a drag it
         * stays true.
         */
        private boolean moved = false;

        HorizontalLineDragHandler(PlotPointSet dragPoints) {
            super(dragPoints);
        }

        private boolean wasMoved() {
            return moved;
        }

        /**
         * Only y counts: a drag from (x 5, y 100) to (x 40, y 100) does not mark a move.
         */
        private void markMoved(ChartPoint startPosition, ChartPoint position) {
            if (startPosition.yValue != position.yValue) {
                moved = true;
            }
        }

        @Override
        public void onDrag(DragContext gesture, ChartPoint startPosition, ChartPoint position) {
            markMoved(startPosition, position);
            super.onDrag(gesture, startPosition, position);
        }

        @Override
        public void onDragEnd(DragContext gesture, ChartPoint startPosition, ChartPoint position) {
            markMoved(startPosition, position);
            super.onDragEnd(gesture, startPosition, position);
            PlotLineComponent component = HorizontalLineComponent.this;
            component.setPlotRange(ChartPoint.ofY(component.getRange().yValue));
        }

        @Override
        protected ChartPoint snapToMagnetic(DragContext gesture, ChartPoint p) {
            return MagneticSnap.findNearestPoint(gesture, gesture.getChart().getMagneticPosition(), p);
        }
    }
}
