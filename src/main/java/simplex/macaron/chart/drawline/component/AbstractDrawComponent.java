/*
 * Builds a chart drawing made of chart items and drives it through touch gestures. It also
 * converts the drawing to and from a saved model. Fixed items are always drawn, while editable
 * items are drawn only in edit mode. Each item is mapped to the point sets that placing or
 * dragging it rewrites. handleTouch dispatches on status: CREATING fills the first empty editable
 * item at touch-down, and SELECTING grabs the item under the finger. Both keep a DragSession in
 * gesture until up or cancel, and isSelected is derived from it. toModel and applyModel match
 * editable items to saved points by index, keeping one axis for horizontal or vertical
 * arrangements.
 */
package simplex.macaron.chart.drawline.component;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.TimePlotPoint;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.drag.DragContext;
import simplex.macaron.chart.drawline.drag.DragListener;
import simplex.macaron.chart.drawline.drag.DragSession;
import simplex.macaron.chart.drawline.drag.PointSetDragHandler;
import simplex.macaron.chart.drawline.item.ChartItem;
import simplex.macaron.chart.drawline.item.ValueSource;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;

/**
 * 组件基类
 */

abstract class AbstractDrawComponent implements DrawComponent {
    private final DrawLineType drawLineType;
    private final ComponentArrangeType arrangeType;
    private final String styleName;
    /**
     * Items drawn in every mode; hit-tested only after the editable items. Registered through
     * addFixedPoint, so their map entry has no element point set.
     */
    protected final List<ChartItem> fixedElements = new ArrayList<>();
    /**
     * Order matters: creation fills these first to last, cancel clears them last to first, and
     * saved model points are matched to them by index. toModel casts each one to ValueSource.
     */
    protected final List<ChartItem> editableElements = new ArrayList<>();
    /**
     * One entry per registered item. Fixed items carry null elementPoints, so setElementPoint may
     * only be given editable items.
     */
    protected final Map<ChartItem, ElementPointSets> elementPointSets = new HashMap<>();

    /**
     * Pairs an item with the set that setElementPoint writes (elementPoints) and the set a drag
     * moves (dragPoints); subclasses may pass the same set for both.
     */
    protected static class ElementPointSets {
        final ChartItem element;
        final PlotPointSet elementPoints;
        final PlotPointSet dragPoints;

        /**
         * Used for fixed items: elementPoints stays null.
         */
        ElementPointSets(ChartItem element, PlotPointSet dragPoints) {
            this.element = element;
            this.elementPoints = null;
            this.dragPoints = dragPoints;
        }

        ElementPointSets(ChartItem element, PlotPointSet elementPoints, PlotPointSet dragPoints) {
            this.element = element;
            this.elementPoints = elementPoints;
            this.dragPoints = dragPoints;
        }
    }

    /**
     * This is non-null exactly while a drag is running. isSelected, getPoints and
     * getAnchor depend on it.
     */
    protected DragSession gesture;
    private Object tag;
    private boolean enabled = true;
    private DrawComponentStatus status = DrawComponentStatus.IDLE;

    protected AbstractDrawComponent(DrawLineType drawLineType, ComponentArrangeType arrangeType, ComponentArgument argument) {
        this.drawLineType = drawLineType;
        this.arrangeType = arrangeType;
        this.styleName = argument != null ? argument.getStyleName() : null;
    }

    /**
     * Unhandled events still report the high flag bit while this is true, so a component under
     * creation keeps claiming touches even between drags.
     */
    private boolean isInteracting() {
        return isSelected() || getStatus() == DrawComponentStatus.CREATING;
    }

    /**
     * An empty editable list counts as filled.
     */
    private boolean allElementsFilled() {
        for (ChartItem element : editableElements) {
            if (element.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creation gesture: down inside the allowed area places the first empty item and starts a drag
     * (code 1), move gives 4, and up gives 2 once every item is filled, else 5. For a two-item
     * shape, the first tap fills item 0 and up returns 5; the second tap fills item 1 and up
     * returns 2.
     */
    private int onCreatingTouch(DrawLineContext chart, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (isCreatingTouch(chart, event)) {
                    ChartItem item = firstEmptyElement();
                    if (item == null) {
                        // Reached when every editable item already has a value, so status must
                        // leave CREATING once the component is complete.
                        throw new IllegalStateException();
                    }
                    // screenToPoint rounds x, so the new item starts on a rounded x position.
                    ChartPoint p = screenToPoint(chart, event.getX(), event.getY());
                    setElementPoint(item, p);
                    beginDrag(chart, event, item);
                    // withFlag(1) yields 0x80000001: high bit set, code 1.
                    return ComponentFlags.withFlag(1);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (isSelected()) {
                    endDrag(chart, event);
                    if (isComplete(chart)) {
                        return ComponentFlags.withFlag(2);
                    }
                    return ComponentFlags.withFlag(5);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                if (isSelected()) {
                    endDrag(chart, event);
                    // The item placed at this gesture's down is the first empty one, which is now
                    // the last filled one; clearing it undoes the touch.
                    clearLastElementPoint();
                    return ComponentFlags.withFlag(5);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (isSelected()) {
                    gesture.dragTo(chart, event);
                    return ComponentFlags.withFlag(4);
                }
            }
            break;
        }
        String message = "no handle onCreatingTouchEvent " + event.getActionMasked();
        // Fallback for events not handled above: code 0, with the high bit set only while still
        // interacting.
        return ComponentFlags.flagFor(isInteracting());
    }

    /**
     * Selection gesture: down on a visible item starts a drag (code 3), move gives 4, and up or
     * cancel both end the drag with 5 without clearing any point.
     */
    private int onSelectingTouch(DrawLineContext chart, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (isTouchingSelectable(chart, event)) {
                    ChartItem item = findElementAt(chart, event.getX(), event.getY());
                    if (item != null) {
                        beginDrag(chart, event, item);
                        return ComponentFlags.withFlag(3);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSelected()) {
                    endDrag(chart, event);
                    return ComponentFlags.withFlag(5);
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (isSelected()) {
                    gesture.dragTo(chart, event);
                    return ComponentFlags.withFlag(4);
                }
            }
            break;
        }
        String message = "no handle onSelectingTouchEvent " + event.getActionMasked();
        return ComponentFlags.flagFor(isInteracting());
    }

    /**
     * Null when every editable item has a value.
     */
    private ChartItem firstEmptyElement() {
        for (ChartItem e : editableElements) {
            if (e.isEmpty()) {
                return e;
            }
        }
        return null;
    }


    /**
     * Walks backwards so the most recently filled item is cleared; does nothing when all are
     * empty.
     */
    private void clearLastElementPoint() {
        for (ListIterator<ChartItem> itr = editableElements.listIterator(editableElements.size()); itr.hasPrevious(); ) {
            ChartItem e = itr.previous();
            if (!e.isEmpty()) {
                setElementPoint(e, null);
                return;
            }
        }
    }

    private void beginDrag(DrawLineContext chart, MotionEvent event, ChartItem item) {
        // Assigning the session is what makes isSelected true; the listener comes from
        // createDragController, which subclasses may replace.
        gesture = new DragSession(chart, event, this, item, createDragController(item));
    }

    private void endDrag(DrawLineContext chart, MotionEvent event) {
        // The session is finished before being dropped, because finishDrag still needs it;
        // afterwards isSelected, getPoints and getAnchor report no drag.
        this.gesture.finishDrag(chart, event);
        this.gesture = null;
    }

    /**
     * Scans from the end, so of overlapping items the one added last (drawn last by draw) wins;
     * invisible items are never hit.
     */
    private <T extends ChartItem> ChartItem findHitElement(DrawLineContext chart, List<T> items, float x, float y) {
        for (ListIterator<T> itr = items.listIterator(items.size()); itr.hasPrevious(); ) {
            T item = itr.previous();
            if (item.isVisible() && item.hitTest(chart, x, y)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Hook used by onCreatingTouch to decide between codes 2 and 5; by default only checks that
     * all editable items are filled.
     */
    protected boolean isComplete(DrawLineContext chart) {
        return allElementsFilled();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * setStatus routes through here; the default just forwards to applyStatus2.
     */
    protected void applyStatus(DrawComponentStatus status) {
        applyStatus2(status);
    }

    /**
     * Touches outside the bounds the chart reports for this arrangement type are ignored by
     * creation, selection and hit tests.
     */
    protected RectF getHitArea(DrawLineContext chart) {
        return chart.getArrangedBounds(arrangeType);
    }

    /**
     * The mapped point has its x rounded by roundX before use.
     */
    protected ChartPoint screenToPoint(DrawLineContext chart, float x, float y) {
        ChartCoordinateMapper coord = chart.getInteraction();
        ChartPoint p = coord.findPointAt(x, y);
        return p.roundX();
    }

    /** Styling for a status; subclasses override it. */
    protected void applyStatus2(DrawComponentStatus status) {
    }

    /**
     * Writes p into the item's element point set; callers pass null where the item is to become
     * empty (cancel, empty saved point).
     */
    protected void setElementPoint(ChartItem el, ChartPoint p) {
        ElementPointSets points = elementPointSets.get(el);
        points.elementPoints.setAll(p);
    }

    /**
     * For anything but a horizontal arrangement, creation also needs a dataset with items and a
     * touch whose x lies between the first and last item dates. A horizontal line only needs to be
     * inside the hit area.
     */
    protected boolean isCreatingTouch(DrawLineContext chart, MotionEvent event) {
        RectF area = getHitArea(chart);
        if (!area.contains(event.getX(), event.getY())) {
            return false;
        }
        if (this.arrangeType != ComponentArrangeType.PLOT_HORIZONTAL) {
            AbstractTimeDataset dataset = chart.getDataset();
            if (dataset == null || dataset.getItemCount() == 0) {
                return false;
            }
            ChartPoint p = chart.getInteraction().findPointAt(event.getX(), event.getY());
            // reject touches outside the dataset's x range
            if (p.xValue > dataset.toXValue(dataset.getLastItem().date) ||
                    p.xValue < dataset.toXValue(dataset.getFirstItem().date)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Default hook: any touch inside the hit area may select; findElementAt still decides which
     * item.
     */
    protected boolean isTouchingSelectable(DrawLineContext chart, MotionEvent event) {
        RectF area = getHitArea(chart);
        if (!area.contains(event.getX(), event.getY())) {
            return false;
        }
        return true;
    }

    /**
     * Editable items take priority over fixed ones at the same spot; null outside the hit area or
     * on a miss.
     */
    protected ChartItem findElementAt(DrawLineContext chart, float x, float y) {
        RectF area = getHitArea(chart);
        if (!area.contains(x, y)) {
            return null;
        }
        ChartItem el = findHitElement(chart, editableElements, x, y);
        if (el != null) {
            return el;
        }
        el = findHitElement(chart, fixedElements, x, y);
        if (el != null) {
            return el;
        }
        return null;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public ChartItem getPoints() {
        if (!isSelected())
            return null;
        return gesture.getPosition();
    }

    @Override
    public void draw(DrawLineContext chart, Canvas canvas) {
        for (ChartItem i : fixedElements) {
            if (!i.isVisible()) {
                continue;
            }
            i.draw(chart, canvas);
        }
        if (chart.isEditMode()) {
            for (ChartItem i : editableElements) {
                if (!i.isVisible()) {
                    continue;
                }
                i.draw(chart, canvas);
            }
        }
    }

    @Override
    public boolean hitTest(DrawLineContext chart, float x, float y) {
        if (!enabled) {
            return false;
        }
        return findElementAt(chart, x, y) != null;
    }

    @Override
    public DrawComponentStatus getStatus() {
        return status;
    }

    @Override
    public boolean isSelected() {
        return gesture != null;
    }

    @Override
    public void setStatus(DrawComponentStatus status) {
        this.status = status;
        applyStatus(status);
    }

    @Override
    public ComponentArrangeType getArrangeType() {
        return arrangeType;
    }

    @Override
    public DrawLineComponentModel toModel(DrawLineContext chart) {
        DrawLineComponentModel model = new DrawLineComponentModel();
        model.setDrawLineType(drawLineType);
        model.setComponentStyleName(styleName);
        model.setComponentStatus(status);
        ChartCoordinateMapper coord = chart.getInteraction();
        List<TimePlotPoint> points = model.getTimePlotPoints();
        for (ChartItem el : editableElements) {
            ChartPoint p = ((ValueSource) el).getValue();
            TimePlotPoint q = null;
            if (p != null) {
                switch (getArrangeType()) {
                    case PLOT_HORIZONTAL: {
                        if (p.hasX()) {
                            p = ChartPoint.ofY(p.yValue);
                        }
                    }
                    break;
                    case PLOT_VERTICAL: {
                        if (p.hasY()) {
                            p = ChartPoint.ofX(p.xValue);
                        }
                    }
                    break;
                    case PLOT_DATA:
                        break;
                    default: {

                    }
                    break;
                }
                q = coord.toTimePlotPoint(p);
            }
            points.add(q);
        }
        return model;
    }

    @Override
    public void reset() {
        applyStatus2(status);
    }

    @Override
    public boolean onTouch(DragContext gesture) {
        return gesture.getPosition() instanceof ValueSource;
    }

    @Override
    public PointF getAnchor() {
        if (!isSelected())
            return null;
        DrawLineContext c = gesture.getChart();
        ChartItem position = gesture.getPosition();
        return c.getInteraction().toPointF(
                position instanceof ValueSource ?
                        ((ValueSource) position).getValue() : gesture.getCurrentPoint(),
                c.getDataModel());
    }

    @Override
    public boolean applyModel(DrawLineContext chart, DrawLineComponentModel model) {
        setStatus(model.getComponentStatus());
        ChartCoordinateMapper coord = chart.getInteraction();
        List<TimePlotPoint> modelPoints = model.getTimePlotPoints();
        for (int i = 0, count = modelPoints.size(); i < count; ++i) {
            TimePlotPoint mp = modelPoints.get(i);
            if (mp == null) {
                // An element that was empty when saved stays empty.
                setElementPoint(editableElements.get(i), null);
                continue;
            }
            switch (getArrangeType()) {
                case PLOT_HORIZONTAL: {
                    if (mp.hasX()) {
                        mp = TimePlotPoint.createYTimePlotPoint(mp.y);
                    }
                }
                break;
                case PLOT_VERTICAL: {
                    if (mp.hasY()) {
                        mp = TimePlotPoint.createXTimePlotPoint(mp.date);
                    }
                }
                break;
                case PLOT_DATA:
                    break;
            }
            ChartPoint cp = coord.toChartPoint(mp);
            if (cp == null) {
                return false;
            }
            ChartItem e = editableElements.get(i);
            setElementPoint(e, cp);
        }
        return true;
    }

    @Override
    public boolean isComplete() {
        return allElementsFilled();
    }

    @Override
    public DrawLineType getType() {
        return drawLineType;
    }

    @Override
    public int handleTouch(DrawLineContext chart, MotionEvent event) {
        switch (status) {
            case CREATING:
                return onCreatingTouch(chart, event);
            case SELECTING:
                return onSelectingTouch(chart, event);
        }
        return ComponentFlags.flagFor(false);
    }

    /**
     * Call order fixes each item's index for creation order and for model points.
     */
    protected void addSelectablePoint(ValueSource selectable, PlotPointSet elementPoints, PlotPointSet dragPoints) {
        ChartItem e = (ChartItem) selectable;
        this.editableElements.add(e);
        this.elementPointSets.put(e, new ElementPointSets(e, elementPoints, dragPoints));
    }

    protected void addFixedPoint(ChartItem e, PlotPointSet dragPoints) {
        this.fixedElements.add(e);
        this.elementPointSets.put(e, new ElementPointSets(e, dragPoints));
    }

    /**
     * Default drag listener moves the item's drag point set.
     */
    protected DragListener createDragController(ChartItem el) {
        ElementPointSets points = elementPointSets.get(el);
        return new PointSetDragHandler(points.dragPoints);
    }
}
