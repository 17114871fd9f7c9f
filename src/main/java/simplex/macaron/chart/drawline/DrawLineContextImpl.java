/*
 * Implements DrawLineContext by forwarding each query to the ChartView, the OhlcPlot model or the
 * owning controller. The ChartCoordinateMapper is built once in the constructor, and every caller
 * shares it. The plot layout is not known at construction. The controller stores it through
 * setPlot at the start of each draw pass. Until then getPlot returns null, and getLayout and
 * getArrangedBounds throw NullPointerException.
 */
package simplex.macaron.chart.drawline;

import android.content.Context;
import android.graphics.RectF;

import java.text.DateFormat;
import java.text.NumberFormat;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.ChartView;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.ResourceIdHelper;
import simplex.macaron.chart.axis.DomainAxisImpl;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.config.ComponentLoader;
import simplex.macaron.chart.drawline.config.ElementCollection;

public class DrawLineContextImpl implements DrawLineContext {

    /**
     * Holds the PlotLayout most recently passed to drawComponents or drawOverlay.
     */
    private PlotLayout plot;

    private final DrawLineControllerImpl manager;
    private final ChartView chartView;
    private final OhlcPlot model;

    private final ChartCoordinateMapper interaction;

    /**
     * Called from the controller's constructor before its style manager exists, so nothing here
     * may call back into the manager.
     */
    public DrawLineContextImpl(DrawLineControllerImpl manager, ChartView chartView, OhlcPlot model) {
        this.manager = manager;
        this.chartView = chartView;
        this.model = model;

        this.interaction = new ChartCoordinateMapper(chartView);
    }

    /**
     * Style and configuration lookups such as the DRAW_LINE entry read from these chart view
     * resources.
     */
    public ChartResources getChartResources() {
        return chartView.getChartResources();
    }

    public ComponentLoader getStyleManager() {
        return manager.getStyleManager();
    }

    @Override
    public boolean isEditMode() {
        return chartView.getChartMode() == ChartMode.EDIT;
    }

    /**
     * The controller draws its selection layer only while this returns true.
     */
    public boolean isNavigating() {
        return chartView.isDragSubjectEnabled();
    }

    @Override
    public Context getContext() {
        return chartView.getContext();
    }


    /**
     * Delegates back to the controller, which resolves bounds from the stored layout, so setPlot
     * must have run first.
     */
    @Override
    public RectF getArrangedBounds(ComponentArrangeType componentType) {
        return manager.getComponentBounds(componentType);
    }

    @Override
    public double[] getHorizontalRange() {
        return model.getRangeAxis().getRange();
    }

    @Override
    public DateFormat getDateFormat() {
        DomainAxisImpl chartAxis = ((DomainAxisImpl) chartView.getDomainAxis());
        // Expects a DomainAxisImpl; any other axis type throws ClassCastException.
        return chartAxis.getDateFormat();
    }

    @Override
    public PlotLayout.LayoutGroup getLayout() {
        // Finds this model's layout group by the model's name within the stored plot.
        return plot.findPlot(model.name);
    }


    @Override
    public <T extends ElementCollection> T getStyle(String name) {
        // Looks up the named style through the controller's ComponentLoader and passes this
        // context along. The caller chooses T.
        return getStyleManager().loadComponent(this, name);
    }

    @Override
    public double[] getVerticalRange() {
        return model.getDomainAxis().getRange();
    }

    @Override
    public OhlcPlot getDataModel() {
        return model;
    }

    @Override
    public boolean isEditable() {
        return chartView.isMagneticModeEnabled();
    }

    @Override
    public MagneticPosition getMagneticPosition() {
        return chartView.getMagneticPosition();
    }

    @Override
    public NumberFormat getNumberFormat() {
        return model.getRangeFormat();
    }

    @Override
    public AbstractTimeDataset getDataset() {
        return chartView.getTimeDataset();
    }

    @Override
    public void requestRedraw() {
        // Invalidating only schedules a redraw; the figures are repainted on the view's next draw
        // pass.
        chartView.invalidate();
    }

    @Override
    public ChartCoordinateMapper getInteraction() {
        return interaction;
    }

    void setPlot(PlotLayout plot) {
        this.plot = plot;
    }

    @Override
    public PlotLayout getPlot() {
        return plot;
    }

    @Override
    public ResourceIdHelper getResourceResolver() {
        return chartView.getResourceResolver();
    }

}
