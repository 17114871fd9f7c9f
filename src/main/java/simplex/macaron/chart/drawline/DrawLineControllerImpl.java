/*
 * Manages the drawn figures on one OhlcPlot. It keeps them in a list ordered back to front. It
 * routes edit-mode touches to the selected figure or to the topmost figure hit, and it tracks a
 * single selection and its status. It draws each figure clipped to its region, plus a selection
 * label layer, and converts between figures and a DrawLineModel. create builds it only when chart
 * resources have a DRAW_LINE entry. Selection changes, creation, removal and rejected models are
 * reported to the DrawLineGestureListener. Each draw pass stores the current PlotLayout in the
 * shared context before any bounds are read.
 */
package simplex.macaron.chart.drawline;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.ChartView;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.config.PlaceholderConfigReader;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.component.ComponentFlags;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.helper.AttributeParser;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.model.DrawLineModel;
import simplex.macaron.chart.drawline.config.ComponentLoader;

public class DrawLineControllerImpl implements DrawLineManager {
    private final DrawLineContextImpl context;
    private final ComponentLoader styleManager;
    private final DrawLineGestureListener callbacks;
    /**
     * 0 index is back
     */
    private final List<DrawComponent> components = new ArrayList<>();
    /**
     * Changed only through setSelected, which moves the previous holder back to IDLE.
     */
    private DrawComponent selected;

    /**
     * Draws the overlay for the selected figure. setChangeListener replaces it only after attach
     * succeeds.
     */
    private DrawLineLayer layer;
    /**
     * When true, selecting a figure moves it to the end of components, so it draws on top and
     * findComponentAt hits it first.
     */
    private boolean moveToFrontOnSelect = true;

    /**
     * The context is built first because the style manager, config loading and label layer all use
     * it. callbacks is assigned last, so no earlier step may change the selection, since
     * setSelected calls the listener.
     */
    private DrawLineControllerImpl(
        ChartView chartView,
        DrawLineGestureListener callbacks,
        OhlcPlot model
    ) {
        this.context = new DrawLineContextImpl(this, chartView, model);
        this.styleManager = createStyleManager(context, chartView.getChartResources());

        // May set the chart's magnetic position from DRAW_LINE config before any figure exists.
        loadConfig(chartView, chartView.getChartResources());

        // Installs the default layer, which labels the selected figure with its name.
        setChangeListener(new TextLabelLayer());

        this.callbacks = callbacks;
    }


    /**
     * PLOT_DATA and PLOT_HORIZONTAL come from this model's layout group, and PLOT_VERTICAL spans
     * the whole plot area. All three read the plot stored by the last draw pass.
     */
    public RectF getComponentBounds(ComponentArrangeType componentType) {
        switch (componentType) {
            case PLOT_DATA:
                return context.getLayout().getDataBounds();
            case PLOT_HORIZONTAL:
                return context.getLayout().getHorizontalBounds();
            case PLOT_VERTICAL:
                return getVerticalBounds();
            default:
                throw new IllegalArgumentException(componentType.name());
        }
    }

    public ComponentLoader getStyleManager() {
        return styleManager;
    }

    /**
     * A figure still being created is removed from the list entirely, while a completed one only
     * loses its selection. A redraw is requested even when nothing was selected.
     */
    private void cancelCreation() {
        if (selected != null) {
            if (selected.getStatus() == DrawComponentStatus.CREATING) {
                components.remove(selected);
            }
            selectComponent2(null);
        }
        context.requestRedraw();
    }

    /**
     * Passing null clears the selection. A non-null item always becomes SELECTING, even if it was
     * CREATING.
     */
    private void selectComponent2(DrawComponent item) {
        setSelected(item, item != null ? DrawComponentStatus.SELECTING : null);
    }

    /**
     * Status and the move to the front apply even when val is already the selection. The redraw
     * and onSelected fire only when the selection actually changes, so reselecting the current
     * figure only refreshes its status.
     */
    private void setSelected(DrawComponent val, DrawComponentStatus status) {
        if (val != null) {
            val.setStatus(status);
            // remove returns false for a figure that is not in the list, so reordering never adds
            // an unknown figure.
            if (moveToFrontOnSelect && components.remove(val)) {
                components.add(val);
            }
        }

        if (selected == val) {
            return;
        }

        // The old selection drops back to IDLE before the new one is stored.
        if (selected != null) {
            selected.setStatus(DrawComponentStatus.IDLE);
        }

        selected = val;
        context.requestRedraw();

        callbacks.onSelected(this, selected);
    }

    /**
     * Requires both a held figure and that the figure itself reports being selected.
     */
    @Override
    public boolean hasSelection() {
        return selected != null && selected.isSelected();
    }

    @Override
    public DrawComponent getSelectedComponent() {
        return selected;
    }

    /**
     * Adds the figure at the end, so the new figure is on top and receives touches before any
     * other.
     */
    private void startCreating(DrawComponent component) {
        components.add(component);
        setSelected(component, DrawComponentStatus.CREATING);
    }

    /**
     * A JSONException from the loader is rethrown as an unchecked RuntimeException.
     */
    private ComponentLoader createStyleManager(DrawLineContext context, ChartResources styles) {
        try {
            return new ComponentLoader(context, styles);
        } catch (JSONException ex) {
            throw new RuntimeException("DrawLineStyleManager instancing error");
        }
    }

    /**
     * Passes the event to the figure and maps the result, with the flag bits removed, to listener
     * calls. 1 calls onStatusChanged and then onTouchMove, and 3 calls only onTouchMove. 2 sets
     * SELECTING, then calls onCreated and onTouchUp. 4 calls onTouchDown, and 5 calls onTouchUp.
     * Any other value calls nothing. The raw value, flags included, is returned so onTouch can
     * test whether the figure consumed the event.
     */
    private int dispatchTouch(DrawComponent item, MotionEvent ev) {
        int touchValue = item.handleTouch(context, ev);

        switch (ComponentFlags.withoutFlag(touchValue)) {
            case 1:
                callbacks.onStatusChanged(this, item);
                // fall through
            case 3:
                callbacks.onTouchMove(this, item, ev);
                break;
            case 2:
                item.setStatus(DrawComponentStatus.SELECTING);
                callbacks.onCreated(this, item);
                callbacks.onTouchUp(this, item, ev);
                break;
            case 4:
                callbacks.onTouchDown(this, item, ev);
                break;
            case 5:
                callbacks.onTouchUp(this, item, ev);
                break;
        }

        return touchValue;
    }

    /**
     * Runs after all figures are drawn, so the layer's output sits on top. It is skipped unless
     * drag-subject display is on and the selection reports isSelected.
     */
    private void drawSelected(Canvas canvas) {
        if (!context.isNavigating()) {
            return;
        }

        DrawComponent component = getSelectedComponent();


        if (component != null && component.isSelected()) {
            canvas.save();
            layer.draw(canvas, context, component);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Outside edit mode this returns false at once, so no figure sees the event.
        if (!context.isEditMode()) {
            return false;
        }

        // 선택된 component있으면 먼저 event 전달
        if (selected != null) {
            int touchValue = dispatchTouch(selected, ev);
            // A result without the flag ends the selection. The event then falls through to
            // hit-testing, so a down on another figure selects that figure within the same
            // gesture.
            if (ComponentFlags.hasFlag(touchValue)) {
                return true;
            }

            selectComponent2(null);
        }

        // 선택된 component 없을때 touchDown 이벤트면
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // touchDown event 발생한 component 찾기
            DrawComponent item = findComponentAt(ev.getX(), ev.getY());
            // component 있을때
            if (item != null) {
                // component 선택
                selectComponent2(item);
                // 바로 dispatchTouch 실행해서 touch 유지
                int touchValue = dispatchTouch(item, ev);

                // If the hit figure does not consume the down, it stays selected but false is
                // returned.
                if (ComponentFlags.hasFlag(touchValue)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Any figure still in CREATING is discarded first, and a null type only cancels. The new
     * figure starts in CREATING status, on top of the others.
     */
    @Override
    public void addComponent(DrawLineType drawLineType, ComponentArgument args) {
        cancelCreation();
        if (drawLineType != null) {
            DrawComponent component = createComponent(drawLineType, args);
            this.startCreating(component);
        }
    }

    /**
     * Starts from the plot's whole content area and narrows it by every slot of every layout
     * group. A slot with index 1 pushes the left edge to that slot's right side, and any other
     * slot pulls the right edge to that slot's left side. For example, content 0..1000, an index-1
     * slot ending at 60 and another slot starting at 940 give 60..940.
     */
    private RectF getVerticalBounds() {
        PlotLayout layout = context.getPlot();
        // Works on a copy, so narrowing leaves the layout's own rectangle unchanged.
        RectF result = new RectF(layout.getArea().getContentBounds());
        for (PlotLayout.LayoutGroup plot : layout.getPlots()) {
            for (PlotLayout.LayoutSlot slot : plot.getSlots()) {
                if (slot.getIndex() == 1) {
                    result.left = Math.max(result.left, slot.getBounds().right);
                } else {
                    result.right = Math.min(result.right, slot.getBounds().left);
                }
            }
        }
        return result;
    }

    /**
     * Draws only PLOT_VERTICAL figures, all under one clip to the vertical bounds. Nothing is
     * drawn, and the plot is not stored, while the dataset is missing or empty.
     */
    @Override
    public void drawComponents(Canvas canvas, PlotLayout plot) {
        AbstractTimeDataset dataset = context.getDataset();

        if (dataset == null || dataset.getItemCount() == 0) {
            return;
        }

        // Stored before any bounds are computed, because getComponentBounds reads the plot through
        // the context.
        context.setPlot(plot);
        canvas.save();
        canvas.clipRect(getComponentBounds(ComponentArrangeType.PLOT_VERTICAL));

        for (DrawComponent item : components) {
            if (item.getArrangeType() == ComponentArrangeType.PLOT_VERTICAL) {
                item.draw(context, canvas);
            }
        }

        canvas.restore();
    }

    /**
     * Only toggles moveToFrontOnSelect; figures are still drawn and hit-tested either way.
     */
    @Override
    public void setVisible(boolean visible) {
        this.moveToFrontOnSelect = visible;
    }

    @Override
    public void drawOverlay(Canvas canvas, PlotLayout plot) {
        AbstractTimeDataset dataset = context.getDataset();
        if (dataset == null || dataset.getItemCount() == 0) {
            return;
        }

        context.setPlot(plot);

        // Draws in list order, back to front. Each figure is clipped to its own region, since
        // arrange types differ.
        for (DrawComponent item : components) {
            canvas.save();
            canvas.clipRect(getComponentBounds(item.getArrangeType()));
            item.draw(context, canvas);
            canvas.restore();
        }

        this.drawSelected(canvas);
    }

    /**
     * Walks from the end of the list, so the front-most figure wins when several figures overlap.
     */
    private DrawComponent findComponentAt(float x, float y) {
        ListIterator<DrawComponent> iterator = components.listIterator(components.size());

        while (iterator.hasPrevious()) {
            DrawComponent item = iterator.previous();
            if (item.hitTest(context, x, y)) {
                return item;
            }
        }

        return null;
    }

    /**
     * DRAW_LINE must hold config and variant objects. A missing object raises JSONException, which
     * is rethrown as RuntimeException. magneticPosition is optional.
     */
    private void loadConfig(ChartView chartView, ChartResources resources) {
        try {
            JSONObject style = (JSONObject) resources.get("DRAW_LINE");
            PlaceholderConfigReader config = new PlaceholderConfigReader(
                style.getJSONObject("config"),
                style.getJSONObject("variant")
            );
            if (config.has("magneticPosition")) {
                chartView.setMagneticPosition(AttributeParser.parseMagneticPosition(
                    config.getString("magneticPosition")
                ));
            }
        } catch (JSONException exception) {
            throw new RuntimeException("DrawLineStyleManager instancing error");
        }
    }

    /**
     * Only the resources argument is checked for DRAW_LINE; the controller itself then reads the
     * chart view's own resources.
     */
    public static DrawLineManager create(
        ChartView chartView,
        ChartResources resources,
        DrawLineGestureListener callbacks,
        OhlcPlot model
    ) {
        return resources.containsKey("DRAW_LINE")
            ? new DrawLineControllerImpl(chartView, callbacks, model)
            : new NoOpDrawLineController();
    }

    @Override
    public DrawComponent createComponent(DrawLineType drawLineType, ComponentArgument args) {
        return DrawLineComponentFactory.createComponent(context, drawLineType, args);
    }

    /**
     * Adds the figure on top. If it arrives in SELECTING or CREATING status, it becomes the
     * selection with that status.
     */
    private void addComponent(DrawComponent item) {
        components.add(item);

        DrawComponentStatus status = item.getStatus();
        if (status == DrawComponentStatus.SELECTING || status == DrawComponentStatus.CREATING) {
            setSelected(item, status);
        }

        context.requestRedraw();
    }

    /**
     * A figure not in the list is ignored, and the listener is not called. The selection is
     * cleared first, so a removed selected figure goes back to IDLE and onSelected(null) fires
     * before onRemoved.
     */
    @Override
    public void removeComponent(DrawComponent item) {
        if (!components.contains(item)) {
            return;
        }

        if (item == selected) {
            selectComponent2(null);
        }

        components.remove(item);
        context.requestRedraw();

        callbacks.onRemoved(this, item);
    }

    /**
     * A missing dragSubject or variant object throws ChartResourceException. The layer is stored
     * only after attach returns, so a failure keeps the previous layer.
     */
    @Override
    public void setChangeListener(DrawLineLayer layer) {
        try {
            JSONObject style = (JSONObject) context.getChartResources().get("DRAW_LINE");
            layer.attach(
                context,
                new PlaceholderConfigReader(style.getJSONObject("dragSubject"), style.getJSONObject("variant"))
            );

            this.layer = layer;
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
    }

    /**
     * Requires a non-empty dataset and replaces every current figure. Each model entry is built
     * from its type and arguments, and it is kept only if applyModel succeeds. Failed entries are
     * passed to onModelsLoaded in one list, and that call is skipped when none fail.
     */
    @Override
    public void loadModel(DrawLineModel model) {
        AbstractTimeDataset dataset = context.getDataset();
        if (dataset == null || dataset.getItemCount() == 0) {
            throw new IllegalStateException("Set DrawLineModel after setting Dataset");
        }

        clearAll();

        List<DrawLineComponentModel> rejected = new ArrayList<>();

        for (DrawLineComponentModel componentModel : model.getDrawLineComponentModels()) {
            DrawComponent item = DrawLineComponentFactory.createComponent(
                context,
                componentModel.getDrawLineType(),
                componentModel.constructComponentArgument()
            );
            boolean success = item.applyModel(context, componentModel);

            if (success) {
                addComponent(item);
            } else {
                rejected.add(componentModel);
            }
        }

        context.requestRedraw();

        if (rejected.size() > 0) {
            callbacks.onModelsLoaded(this, rejected);
        }
    }

    /**
     * The selection is cleared before the list is emptied, so the old selection returns to IDLE
     * and the listener is told.
     */
    private void clearAll() {
        selectComponent2(null);
        components.clear();
        context.requestRedraw();
    }

    /**
     * Adds the figure to the list rather than only marking an existing one. Its status level must
     * be at least IDLE's, or the error message reads ClassName(level). The figure must also be
     * complete. reset runs before addComponent, which selects the figure only if its status is
     * then SELECTING or CREATING.
     */
    @Override
    public void selectComponent(DrawComponent component) {
        if (component.getStatus().getStatusLevel() < DrawComponentStatus.IDLE.getStatusLevel()) {
            throw new IllegalArgumentException(String.format(
                "%s(%d)",
                component.getClass().getSimpleName(),
                component.getStatus().getStatusLevel()
            ));
        }

        if (!component.isComplete()) {
            throw new IllegalArgumentException("invalid DrawLineComponent");
        }

        component.reset();
        addComponent(component);
    }

    /**
     * Removes every figure, not just the selection, and then calls onCleared.
     */
    @Override
    public void clearSelection() {
        clearAll();

        callbacks.onCleared(this);
    }

    /**
     * Serialises the figures in list order, so the saved order runs back to front and reflects any
     * moves to the front made on selection.
     */
    @Override
    public DrawLineModel getModel() {
        DrawLineModel model = new DrawLineModel();
        for (DrawComponent component : components) {
            model.getDrawLineComponentModels().add(component.toModel(context));
        }

        return model;
    }

    /**
     * The mode is not read. Any call drops an unfinished figure and clears the selection.
     */
    @Override
    public void setChartMode(ChartMode mode) {
        cancelCreation();
    }
}
