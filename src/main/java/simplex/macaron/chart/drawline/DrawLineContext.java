/*
 * Gives drawing components one access point to the chart. Through it they reach the Android
 * context, plot layout and region bounds, axis ranges and formats, the dataset and data model,
 * edit and magnetic settings, named styles, coordinate mapping and redraw requests. Components
 * receive it as a method or constructor argument.
 */
package simplex.macaron.chart.drawline;

import android.content.Context;
import android.graphics.RectF;

import java.text.DateFormat;
import java.text.NumberFormat;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.ResourceIdHelper;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.config.ElementCollection;

public interface DrawLineContext {

    Context getContext();

    /**
     * Returns the rectangle used to clip or place a component within the given arrangement region.
     */
    RectF getArrangedBounds(ComponentArrangeType componentType);

    double[] getHorizontalRange();

    DateFormat getDateFormat();

    PlotLayout.LayoutGroup getLayout();

    boolean isEditMode();

    <T extends ElementCollection> T getStyle(String name);

    double[] getVerticalRange();

    OhlcPlot getDataModel();

    boolean isEditable();

    MagneticPosition getMagneticPosition();

    NumberFormat getNumberFormat();

    AbstractTimeDataset getDataset();

    void requestRedraw();

    ChartCoordinateMapper getInteraction();

    PlotLayout getPlot();

    ResourceIdHelper getResourceResolver();
}
