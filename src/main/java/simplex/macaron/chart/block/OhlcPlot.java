package simplex.macaron.chart.block;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import simplex.macaron.chart.AlignedTextDrawer;
import simplex.macaron.chart.AlignedTextPainter;
import simplex.macaron.chart.AxisStyleConfig;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.PlotLayout.LayoutGroup;
import simplex.macaron.chart.PlotLayout.LayoutSlot;
import simplex.macaron.chart.ValueRange;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.AbstractAxis.Visibility;
import simplex.macaron.chart.axis.AxisOptions;
import simplex.macaron.chart.axis.DomainAxis;
import simplex.macaron.chart.axis.RangeAxis;
import simplex.macaron.chart.data.AbstractItemSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.AnimationIndicator;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.ChartData2;
import simplex.macaron.chart.data.DatasetGroup;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.data.OHLCMaxMinDataItem;
import simplex.macaron.chart.drawline.DrawLineManager;
import simplex.macaron.chart.hittest.HitObject;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.hittest.HitTestResult;
import simplex.macaron.chart.overlay.Overlay;
import simplex.macaron.chart.util.TextUtility;
import simplex.macaron.chart.util.TextUtility.HorizontalAlignment;
import simplex.macaron.chart.util.TextUtility.VerticalAlignment;

/**
 * Plot block that draws OHLC datasets together with their domain and range axes.
 */
public final class OhlcPlot extends AbstractBlock implements AxisStyleConfig {

    /** The constant DEFAULT_NUMBER_FORMAT. */
    private static final NumberFormat DEFAULT_NUMBER_FORMAT = new DecimalFormat("##0.00");

    /** The rate value label renderer. */
    private AlignedTextDrawer rangeLabelRenderer;

    /** The baseline label renderer. */
    private AlignedTextPainter domainLabelRenderer;

    /** The baseline value. */
    private double baselineValue;

    /** The line manager. */
    private DrawLineManager overlayRenderer;

    /** The left padding. */
    protected float leftPadding;

    /** The right padding. */
    protected float rightPadding;

    /** The number format. */
    private NumberFormat itemFormat;

    /** The rate text format. */
    private NumberFormat rangeFormat;

    /** The baseline number format. */
    private NumberFormat rangeTickFormat;

    /** The value paint. */
    private Paint itemLabelPaint;

    /** The rate value line paint. */
    private Paint rangeGridPaint;

    /** The rate text paint. */
    private Paint rangeLabelPaint;

    /** The baseline paint. */
    private Paint markerPaint;

    /** The baseline label paint. */
    private Paint markerLabelPaint;

    /** The side of the rate value label. */
    private short rangeAxisPosition;

    /** The rate label alignment. */
    private TextUtility.HorizontalAlignment rangeLabelAlignment;

    /** The rate format pattern. */
    private String rangeFormatPattern;

    /** The side of the baseline label. */
    private short domainAxisPosition;

    /** The baseline label alignment. */
    private TextUtility.HorizontalAlignment domainLabelAlignment;

    /** The baseline format pattern. */
    private String rangeTickFormatPattern;

    /** The primary datasets. */
    private DatasetGroup primaryDatasets;

    /** The secondary datasets. */
    private DatasetGroup secondaryDatasets;

    /** The plot background paint. */
    private Paint plotBackgroundPaint;

    /** The date axes. */
    private Map<Integer, AbstractAxis> domainAxes;

    /** The rate axes. */
    private Map<Integer, RangeAxis> rangeAxes;

    /** The auto scale. */
    private boolean autoRangeEnabled;

    /** The rate value visible. */
    private boolean rangeValueLabelsVisible;

    /** The baseline visible. */
    private boolean baselineVisible;

    /** The clip to plot area. */
    protected boolean clipToPlotArea;

    /** The annotations. */
    private ArrayList<Overlay> annotations;

    /**
     * Instantiates a new ohlc plot.
     *
     * @param name the chart element name
     */
    public OhlcPlot(String name) {
        super(name);

        // All three formats start as the shared static DecimalFormat, which prints two decimals,
        // for example 1234.5 as "1234.50" and 0.5 as "0.50". DecimalFormat is not thread-safe, and
        // this one instance is shared by every plot.
        this.itemFormat = DEFAULT_NUMBER_FORMAT;
        this.rangeFormat = DEFAULT_NUMBER_FORMAT;
        this.rangeTickFormat = DEFAULT_NUMBER_FORMAT;
        this.itemLabelPaint = new Paint();
        this.rangeGridPaint = new Paint();
        this.rangeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markerPaint = new Paint();
        this.markerLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rangeAxisPosition = 3;
        this.rangeGridPaint.setColor(Color.YELLOW);
        this.rangeLabelPaint.setColor(Color.YELLOW);
        this.rangeAxisPosition = 1;
        this.rangeLabelAlignment = null;
        this.rangeFormatPattern = null;
        this.markerPaint.setColor(Color.GREEN);
        this.markerLabelPaint.setColor(Color.GREEN);
        this.domainAxisPosition = 1;
        this.domainLabelAlignment = null;
        this.rangeTickFormatPattern = null;
        // Both dataset groups start empty. The secondary group can later be replaced or cleared to
        // null.
        this.primaryDatasets = new AnimationIndicator();
        this.secondaryDatasets = new AnimationIndicator();
        this.plotBackgroundPaint = new Paint();
        this.plotBackgroundPaint.setColor(Color.BLACK);
        this.domainAxes = new TreeMap<Integer, AbstractAxis>();
        this.rangeAxes = new TreeMap<Integer, RangeAxis>();
        this.autoRangeEnabled = true;
        this.rangeValueLabelsVisible = true;
        this.baselineVisible = false;
        this.clipToPlotArea = true;
        this.annotations = new ArrayList<Overlay>();
        // A stroke width of 0 draws a hairline, which is one pixel wide whatever the canvas scale.
        this.rangeGridPaint.setStrokeWidth(0F);
        this.markerPaint.setStrokeWidth(0);
        // The dash pattern is 5 pixels on, 5 off.
        this.rangeGridPaint.setPathEffect(new DashPathEffect(new float[] {5, 5}, 0f));
        this.markerPaint.setPathEffect(new DashPathEffect(new float[] {5, 5}, 0f));
    }

    /**
     * Sets the range formatter.
     *
     * @param numberFormat the new rate format
     */
    public void setRangeFormat(NumberFormat numberFormat) {
        if (numberFormat == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'numberFormat'");
        }
        this.rangeFormat = numberFormat;
    }

    /**
     * Sets the range axis position.
     *
     * @param position the new rate axis position
     */
    public void setRangeAxisPosition(short position) {
        // Only 1 and 3 are accepted as positions of the last-value label.
        if (position != 1 && position != 3) {
            throw new IllegalArgumentException("position of rate must be left or right");
        }
        this.rangeAxisPosition = position;
    }

    /**
     * Sets the range label color.
     *
     * @param rgb the new rate label color
     */
    public void setRangeLabelColor(int rgb) {
        this.rangeLabelPaint.setColor(rgb);
    }

    /**
     * Sets the left padding.
     *
     * @param leftPadding the new left padding
     */
    void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    /**
     * Sets the range axis.
     *
     * @param index the index
     * @param axis the axis
     * @param position the position
     */
    public void setRangeAxis(int index, RangeAxis axis, short position) {
        if (axis != null) {
            if (position != 1 && position != 3) {
                throw new IllegalArgumentException("position of range axis must be left or right");
            }
            // Plot-level positions are 1 or 3, while the axis stores 1 or 2. So 1 is kept and 3
            // becomes 2, and every side test elsewhere compares against 1.
            axis.setPosition(position == 1 ? AbstractAxis.POSITION_LEFT : AbstractAxis.POSITION_RIGHT);
            rangeAxes.put(index, axis);
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxis'");
        }
    }

    /**
     * Sets flag specifying whether to clip the output or not.
     *
     * @param clip the clip to
     */
    public void setClipToPlotArea(boolean clip) {
        this.clipToPlotArea = clip;
    }

    /**
     * Sets the right padding.
     *
     * @param rightPadding the new right padding
     */
    void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * Gets the datasets.
     *
     * @return the datasets
     */
    public Collection<ChartData2> getDatasets() {
        ArrayList<ChartData2> returnValue = new ArrayList<ChartData2>();
        // Secondary datasets come after primary ones. Either group may be absent:
        // secondaryDatasets is null after clearSecondaryDatasets.
        if (primaryDatasets != null) {
            Collection<ChartData2> datasets = getPrimaryDatasets();
            if (datasets.size() != 0) {
                returnValue.addAll(getPrimaryDatasets());
            }
        }
        if (secondaryDatasets != null) {
            Collection<ChartData2> datasets = getSecondaryDatasets();
            if (datasets.size() != 0) {
                returnValue.addAll(getSecondaryDatasets());
            }
        }
        return returnValue;
    }

    /**
     * Gets the data area.
     *
     * @param plotArea the plot area
     * @param contentArea the content area
     * @return the data area
     */
    public RectF getDataArea(RectF plotArea, boolean contentArea) {
        if (plotArea == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotArea'");
        }
        // Both a domain axis and a range axis must be registered under key 0 before layout;
        // otherwise this throws IllegalStateException.
        AbstractAxis domainAxis = this.domainAxes.get(0);
        if (domainAxis == null) {
            throw new IllegalStateException("Null is not permitted. : 'domainAxis'");
        }
        RangeAxis rangeAxis = this.rangeAxes.get(0);
        if (rangeAxis == null) {
            throw new IllegalStateException("Null is not permitted. : 'Axis'");
        }
        // padding is read as left, top, right, bottom.
        RectF area = new RectF(plotArea.left + this.padding[0], plotArea.top + this.padding[1],
                plotArea.right - this.padding[2], plotArea.bottom - this.padding[3]);
        RectF dataArea = (this.titleVisible && this.title != null) ? getContentArea(area) : new RectF(area);
        float gap = domainAxis.getAxisHeight();
        // Without contentArea only the left/right paddings and the domain axis height are taken
        // off; range axis widths and label widths are ignored.
        if (!contentArea) {
            dataArea.set(dataArea.left + this.leftPadding, dataArea.top, dataArea.right - this.rightPadding,
                    dataArea.bottom - gap);
        }
        else {
            // content area
            Set<Integer> index = rangeAxes.keySet();
            // Each range axis takes its width from the side it sits on. Position 1 is the left
            // side; every other position is treated as the right.
            for (int i : index) {
                RangeAxis rAxis = rangeAxes.get(i);
                float width = rAxis.getAxisWidth();
                if (rAxis.getPosition() == AbstractAxis.POSITION_LEFT) {
                    dataArea.left += width;
                }
                else {
                    dataArea.right -= width;
                }
            }

            if (this.rangeValueLabelsVisible) {
                // rate value label
                float labelWidth = 0F;
                CandleSeriesModel dataset = findCandleDataset();
                if (dataset != null) {
                    labelWidth = measureValueLabelWidth(dataset);
                }
                else {
                    labelWidth = this.rangeAxes.get(0).getAxisWidth();
                }

                // The label only widens the margin, never narrows it. The label width is measured
                // from plotArea's edge, so it includes any padding. For example, with
                // plotArea.left 0 and axes already pushing left to 40, a 55-wide label moves left
                // to 55, while a 30-wide label leaves it at 40.
                if (this.rangeAxisPosition == 1) {
                    if (labelWidth > (dataArea.left - plotArea.left)) {
                        dataArea.left = plotArea.left + labelWidth;
                    }
                }
                else {
                    if (labelWidth > (plotArea.right - dataArea.right)) {
                        dataArea.right = plotArea.right - labelWidth;
                    }
                }

            }
            dataArea.bottom -= gap;
        }
        return dataArea;
    }

    /**
     * Gets the primary datasets.
     *
     * @return the primary datasets
     */
    public Collection<ChartData2> getPrimaryDatasets() {
        return collectDatasets(primaryDatasets);
    }

    /**
     * Gets the primary datasets for axis.
     *
     * @param axisIndex the axis index
     * @return the primary datasets for axis
     */
    public Collection<ChartData2> getPrimaryDatasetsForAxis(int axisIndex) {
        return collectDatasetsForAxis(primaryDatasets, axisIndex);
    }

    /**
     * Gets the domain axis.
     *
     * @return the domain axis
     */
    public AbstractAxis getDomainAxis() {
        return this.domainAxes.get(0);
    }

    /**
     * Gets the range format.
     *
     * @return the range format
     */
    public NumberFormat getRangeFormat() {
        return this.rangeFormat;
    }

    /**
     * Gets the range axis.
     *
     * @return the range axis
     */
    public AbstractAxis getRangeAxis() {
        return this.rangeAxes.get(0);
    }

    /**
     * Gets the range axis for index.
     *
     * @param i the i
     * @return the range axis for index
     */
    public AbstractAxis getRangeAxisForIndex(int i) {
        return this.rangeAxes.get(i);
    }

    /**
     * Gets the data bounds.
     *
     * @return the data bounds
     */
    public ValueRange getDataBounds() {
        // Both axes must be registered under key 0.
        double[] dRange = this.getDomainAxis().getRange();
        double[] range = this.getRangeAxis().getRange();
        return ValueRange.createFromArrays(dRange, range);
    }

    /**
     * Hit test.
     *
     * @param layout the layout
     * @param x the x
     * @param y the y
     * @return the HitTest result
     */
    protected HitTestResult hitTest(LayoutGroup layout, float x, float y) {
        // Range axes are tested first, so where a range axis slot overlaps the domain axis band
        // the range axis wins.
        HitTestResult returnValue = hitTestRangeAxes(layout, x, y);
        if (returnValue.hasHits()) {
            return returnValue;
        }

        return hitTestDomainAxis(layout, x, y);
    }

    /**
     * Find annotation.
     *
     * @param x the x
     * @param y the y
     * @return the overlay
     */
    public Overlay findAnnotation(float x, float y) {
        // The first annotation in list order that contains the point is returned, so earlier
        // annotations win on overlap.
        for (Overlay annotation : annotations) {
            if (annotation.contains(x, y)) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * Sets the number format.
     *
     * @param numberFormat the new number format
     */
    @Override
    public void setNumberFormat(NumberFormat numberFormat) {
        if (numberFormat == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'numberFormat'");
        }
        this.itemFormat = numberFormat;
    }

    /**
     * Sets the auto scale.
     *
     * @param b the new auto scale
     */
    @Override
    public void setAutoScale(boolean b) {
        this.autoRangeEnabled = b;

    }

    /**
     * Sets the option.
     *
     * @param options the new options
     */
    @Override
    public void setOptions(AxisOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxisFormatter'");
        }
        // Options reach only the axes registered now; a range axis added later does not get them.
        Collection<RangeAxis> rAxes = this.rangeAxes.values();
        for (RangeAxis rAxis : rAxes) {
            rAxis.setOptions(options);
        }
    }

    /**
     * Checks if is auto scale enabled.
     *
     * @return true, if is auto scale enabled
     */
    public boolean isAutoRangeEnabled() {
        return this.autoRangeEnabled;
    }

    /**
     * Sets the format.
     *
     * @param formatString the format string
     */
    @Override
    public void setTitle(String formatString) {
        // Despite its name, this sets the number format of the last-value label and keeps the
        // pattern for width measuring; the block title is not touched. DecimalFormat rejects an
        // invalid pattern with IllegalArgumentException before either field changes.
        if (formatString == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'formatString'");
        }

        NumberFormat format = new DecimalFormat(formatString);

        setRangeFormat(format);

        this.rangeFormatPattern = formatString;
    }

    /**
     * Removes the primary dataset at this depth. ChartView passes an indicator's item depths or
     * TIME_DATASET_DEPTH, then drops the subplot once no primary dataset is left.
     *
     * @param axisIndex the depth of the dataset to remove
     */
    public void setPrimaryDatasetsAxisIndex(int axisIndex) {
        primaryDatasets.removeDataset(axisIndex);
    }

    /**
     * Sets the format name.
     *
     * @param formatString the new format name
     */
    @Override
    public void setFormatName(String formatString) {
        // Despite its name, this sets the format used for the baseline label and keeps the pattern
        // for measuring its width. An invalid pattern throws before either field changes.
        if (formatString == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'formatString'");
        }
        NumberFormat format = new DecimalFormat(formatString);

        setRangeTickFormat(format);

        this.rangeTickFormatPattern = formatString;
    }

    /**
     * Sets the plot background color.
     *
     * @param rgb the new plot background color
     */
    public void setPlotBackgroundColor(int rgb) {
        this.plotBackgroundPaint.setColor(rgb);
    }

    /**
     * Sets the primary dataset.
     *
     * @param index the index
     * @param seriesModel the series model
     * @param axisIndex the axis index
     */
    public void setPrimaryDataset(int index, ChartData2 seriesModel, int axisIndex) {
        if (seriesModel != null) {
            // The axis index is written into the dataset itself before it is stored under index.
            // Any earlier dataset under the same index is handled by putDataset.
            seriesModel.setAxisIndex(axisIndex);
            this.primaryDatasets.putDataset(index, seriesModel);
        }
        else {
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");
        }
    }

    /**
     * Sets the domain axis.
     *
     * @param index the index
     * @param axis the domain axis
     */
    public void setDomainAxis(int index, AbstractAxis axis) {
        if (axis != null) {
            this.domainAxes.put(index, axis);
        }
        else {
            throw new IllegalArgumentException("Null is not permitted. : 'domainAxis'");
        }
    }

    /**
     * Sets the line renderer.
     *
     * @param renderer the renderer
     */
    public void setOverlayRenderer(DrawLineManager renderer) {
        this.overlayRenderer = renderer;
    }

    /**
     * Sets the secondary datasets.
     *
     * @param datasetHolder the dataset holder
     * @param axisIndex the axis index
     */
    public void setSecondaryDatasets(DatasetGroup datasetHolder, int axisIndex) {
        if (datasetHolder != null) {
            // Every dataset already in the holder is moved onto axisIndex before the holder is
            // adopted. Datasets added to it later keep their own index.
            Collection<ChartData2> datasets = datasetHolder.getDatasets();
            for (ChartData2 dataset : datasets) {
                dataset.setAxisIndex(axisIndex);
            }
            this.secondaryDatasets = datasetHolder;
        }
        else {
            throw new IllegalArgumentException("Null is not permitted. : 'datasetHolder'");
        }
    }

    /**
     * Sets the value visible.
     *
     * @param visible the new value visible
     */
    public void setBaselineVisible(boolean visible) {
        this.baselineVisible = visible;
    }

    /**
     * Update range axis.
     *
     * @param dataArea the data area
     */
    public void updateRangeAxes(RectF dataArea) {

        double[] domainRange;
        DomainAxis domainAxis = (DomainAxis) (this.domainAxes.get(0));
        domainRange = domainAxis.getRange();

        // The domain range is [upper, lower], as the chart view sets it.
        double min = domainRange[1];
        double max = domainRange[0];

        Collection<ChartData2> datasets = getDatasets();
        AbstractTimeDataset dataset = null;
        for (ChartData2 dss : datasets) {
            if (dss instanceof AbstractTimeDataset) {
                dataset = (AbstractTimeDataset) dss;
                break;
            }

            else if (dss instanceof AbstractItemSeries) {
                dataset = ((AbstractItemSeries) dss).getDataset();
                break;
            }
        }
        // At least one dataset must be an AbstractTimeDataset or an AbstractItemSeries; the first
        // one found sets how far max may extend. For example, with a domain range [10, 80], count
        // 120 and leading count 20, max becomes 100.
        max = Math.max(max, dataset.getCount() - dataset.getLeadingCount());

        // max is kept at 0 or above, so an empty dataset cannot give a negative upper bound.
        max = Math.max(max, 0);
        Iterator<Integer> indexes = this.rangeAxes.keySet().iterator();
        while (indexes.hasNext()) {
            int rIndex = indexes.next();
            RangeAxis rangeAxis = this.rangeAxes.get(rIndex);
            // Auto range rescales each axis to its own datasets over the domain window [min, max];
            // otherwise the axis only fits its existing range to the data area.
            if (this.autoRangeEnabled) {
                rangeAxis.autoScaleRange(getDatasetsForAxis(rIndex), min, max, dataArea);
            }
            else {
                rangeAxis.fitRange(getDatasetsForAxis(rIndex), dataArea);
            }
        }
    }

    /**
     * Gets the datasets for axis.
     *
     * @param index the index
     * @return the datasets for axis
     */
    private Collection<ChartData2> getDatasetsForAxis(int index) {
        ArrayList<ChartData2> list = new ArrayList<ChartData2>();

        if (primaryDatasets != null) {
            Collection<ChartData2> datasets = getPrimaryDatasetsForAxis(index);
            if (datasets.size() != 0) {
                list.addAll(getPrimaryDatasetsForAxis(index));
            }
        }
        if (secondaryDatasets != null) {
            Collection<ChartData2> datasets = getSecondaryDatasetsForAxis(index);
            if (datasets.size() != 0) {
                list.addAll(getSecondaryDatasetsForAxis(index));
            }
        }
        return list;
    }

    /**
     * Sets the rate value visible.
     *
     * @param visible the new value visible
     */
    public void setRangeValueLabelsVisible(boolean visible) {
        this.rangeValueLabelsVisible = visible;
    }

    /**
     * Sets the value baseline.
     *
     * @param value the new value baseline
     */
    public void setBaseline(double value) {
        this.baselineValue = value;
    }

    /**
     * Sets the marker dash pattern.
     *
     * @param pattern the new marker dash pattern
     */
    public void setMarkerDashPattern(float[] pattern) {
        // The pattern must hold an even number of at least two entries, alternating on and off
        // lengths in pixels.
        this.markerPaint.setPathEffect(new DashPathEffect(pattern, 0f));
    }

    /**
     * Clear secondary datasets.
     */
    public void clearSecondaryDatasets() {
        // Everything that reads the secondary datasets checks for null, so clearing is allowed.
        // setSecondaryDatasets installs a group again.
        this.secondaryDatasets = null;
    }

    /**
     * Sets the domain label alignment.
     *
     * @param horizontalAlignment the new domain label alignment
     */
    public void setDomainLabelAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
        if (horizontalAlignment != null) {
            this.domainLabelAlignment = horizontalAlignment;
        }
        else {
            throw new IllegalArgumentException("Null is not permitted. : 'horizontalAlignment'");
        }

    }

    /**
     * Draw.
     *
     * @param g2 the canvas device context
     * @param layout the layout
     * @param contentArea the content area, passed on to getDataArea
     */
    void draw(Canvas g2, PlotLayout layout, boolean contentArea) {
        if (g2 == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        }
        LayoutGroup group = layout.findPlot(this.name);
        RectF bounds = group.getContentBounds();
        if (bounds != null) {
            // save/restore brackets the optional clip, so the clip to the content bounds does not
            // outlast this block.
            g2.save();
            if (clipToPlotArea) {
                g2.clipRect(bounds);
            }

            g2.drawRect(bounds, fillPaint);

            RectF area = new RectF(bounds.left + this.padding[0], bounds.top + this.padding[1],
                    bounds.right - this.padding[2], bounds.bottom - this.padding[3]);

            RectF titledArea;
            if (this.titleVisible && this.title != null) {
                titledArea = drawTitle(g2, area);
            }
            else {
                titledArea = new RectF(area);
            }

            // Axis ranges must be updated before getDataArea and before any drawing, since widths,
            // coordinates and grid lines all read the new ranges.
            updateRangeAxes(bounds);

            area = getDataArea(bounds, contentArea);

            // The data area stored here is what the layout hands to other code afterwards, so it
            // must be the final area.
            group.setLabelBounds(area);

            // draw background.
            g2.drawRect(area, this.plotBackgroundPaint);

            // draw axes.
            this.drawAxes(g2, area);

            // draw values.
            drawItems(g2, area);

            // draw range axes bands
            drawRangeAxisBands(g2, area);

            // draw range axes.
            drawRangeAxes(g2, area, group);

            // draw date axis.
            drawDomainAxis(g2, titledArea, area, group);

            // draw value labels.
            drawValueLabels(g2, area);

            // draw annotations.
            drawAnnotations(g2, area);

            // draw renderers
            if (this.renderer != null) {
                this.renderer.draw(g2, this, layout);
            }

            // draw line.
            drawOverlay(g2, layout);

            // draw baseline value.
            drawLastValue(g2, area);

            g2.restore();
        }
        else {
            throw new IllegalArgumentException("Null is not permitted. : 'chartArea'");
        }
    }

    /**
     * Sets the rate label renderer.
     *
     * @param renderer the new rate label renderer
     */
    public void setRangeLabelRenderer(AlignedTextDrawer renderer) {
        this.rangeLabelRenderer = renderer;
    }

    /**
     * Sets the marker color.
     *
     * @param rgb the new marker color
     */
    public void setMarkerColor(int rgb) {
        this.markerPaint.setColor(rgb);
    }

    /**
     * Sets the marker stroke width.
     *
     * @param width the new marker stroke width
     */
    public void setMarkerStrokeWidth(float width) {
        this.markerPaint.setStrokeWidth(width);
    }

    /**
     * Sets the rate axis format.
     *
     * @param numberFormat the new rate axis format
     */
    public void setRangeTickFormat(NumberFormat numberFormat) {
        if (numberFormat == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'numberFormat'");
        }
        this.rangeTickFormat = numberFormat;
    }

    /**
     * Sets the domain axis position.
     *
     * @param position the new domain axis position
     */
    public void setDomainAxisPosition(short position) {
        // Only 1 and 3 are accepted as positions of the baseline label.
        if (position != 1 && position != 3) {
            throw new IllegalArgumentException("position of rate must be left or right");
        }
        this.domainAxisPosition = position;
    }

    /**
     * Sets the marker label color.
     *
     * @param rgb the new marker label color
     */
    public void setMarkerLabelColor(int rgb) {
        this.markerLabelPaint.setColor(rgb);
    }

    /**
     * Sets the range grid dash pattern.
     *
     * @param pattern the new range grid dash pattern
     */
    public void setRangeGridDashPattern(float[] pattern) {
        // The pattern must hold an even number of at least two entries, alternating on and off
        // lengths in pixels.
        this.rangeGridPaint.setPathEffect(new DashPathEffect(pattern, 0f));
    }

    /**
     * Sets the rate label alignment.
     *
     * @param horizontalAlignment the new rate label alignment
     */
    public void setRangeLabelAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
        if (horizontalAlignment != null) {
            this.rangeLabelAlignment = horizontalAlignment;
        }
        else {
            throw new IllegalArgumentException("Null is not permitted. : 'horizontalAlignment'");
        }
    }

    /**
     * Sets the domain label renderer.
     *
     * @param renderer the new domain label renderer
     */
    public void setDomainLabelRenderer(AlignedTextPainter renderer) {
        this.domainLabelRenderer = renderer;
    }

    /**
     * Sets the range grid color.
     *
     * @param rgb the new range grid color
     */
    public void setRangeGridColor(int rgb) {
        this.rangeGridPaint.setColor(rgb);
    }

    /**
     * Sets the range grid stroke width.
     *
     * @param width the new range grid stroke width
     */
    public void setRangeGridStrokeWidth(float width) {
        this.rangeGridPaint.setStrokeWidth(width);
    }

    /**
     * Draws the datasets.
     *
     * @param canvas the canvas device context
     * @param dataArea the data area
     */
    private void drawItems(Canvas canvas, RectF dataArea) {
        double maxItemValue = Double.MIN_VALUE;
        double minItemValue = Double.MAX_VALUE;

        Collection<ChartData2> datasets = getDatasets();

        for (ChartData2 dataset : datasets) {
            double maxValue = dataset.getMaxValue();
            if (maxItemValue < maxValue) {
                maxItemValue = maxValue;
            }
            double minValue = dataset.getMinValue();
            if (minItemValue > minValue) {
                minItemValue = minValue;
            }
        }

        if (maxItemValue != Double.NEGATIVE_INFINITY && minItemValue > Double.POSITIVE_INFINITY) {
        }

        double[] domainRange;
        domainRange = getDomainAxis().getRange();

        double dMin = domainRange[0];
        double dMax = domainRange[1];

        // Only primary datasets are drawn here. A dataset whose axis index has no registered range
        // axis is skipped.
        final Collection<ChartData2> primaryDatasets = this.primaryDatasets.getDatasets();
        for (ChartData2 dataset : primaryDatasets) {
            int index = dataset.getAxisIndex();
            RangeAxis rangeAxis = this.rangeAxes.get(index);
            if (rangeAxis != null) {
                double[] yRange = rangeAxis.getRange();
                double yMin = yRange[0];
                double yMax = yRange[1];
                dataset.draw(canvas, dataArea, dMin, dMax, yMin, yMax);
            }
        }

    }

    /**
     * Draw range axis bands.
     *
     * @param g2 the graphics device
     * @param dataArea the data area
     */
    private void drawRangeAxisBands(Canvas g2, RectF dataArea) {
        Collection<RangeAxis> axes = this.rangeAxes.values();
        Iterator<RangeAxis> iterator = axes.iterator();
        while (iterator.hasNext()) {
            AbstractAxis axis = (AbstractAxis) iterator.next();
            if (axis instanceof RangeAxis) {
                RangeAxis rangeAxis = (RangeAxis) axis;
                rangeAxis.drawBands(g2, dataArea);
            }
        }
    }

    /**
     * Draw range axes.
     *
     * @param g2 the graphics device
     * @param dataArea the data area
     * @param layoutGroup the layout group
     */
    private void drawRangeAxes(Canvas g2, RectF dataArea, LayoutGroup layoutGroup) {
        float axisLeft = dataArea.left;
        float axisRight = dataArea.right;
        RectF axisBounds = new RectF();
        axisBounds.top = dataArea.top;
        axisBounds.bottom = dataArea.bottom;
        Collection<Integer> indexes = rangeAxes.keySet();
        // Axes stack outward from the data area in ascending key order: left ones step further
        // left, and the others step further right.
        for (int i : indexes) {
            RangeAxis axis = rangeAxes.get(i);
            float axisWidth = axis.getAxisWidth();
            if (axis.getPosition() == AbstractAxis.POSITION_LEFT) {
                axisBounds.right = axisLeft;
                axisLeft = axisLeft - axisWidth;
                axisBounds.left = axisLeft;
            }
            else {
                axisBounds.left = axisRight;
                axisRight = axisRight + axisWidth;
                axisBounds.right = axisRight;
            }
            layoutGroup.addSlot(new LayoutSlot(axis.getPosition(), axisBounds));

            // The axis line and ticks are drawn only when some dataset uses this axis; labels are
            // drawn either way.
            Collection<ChartData2> datasets = getDatasetsForAxis(i);
            if (datasets.size() > 0) {
                if (axis.getVisibility() == Visibility.VISIBLE) {
                    axis.drawAxisLine(g2, axisBounds);
                }
                if (axis.isTickVisible()) {
                    axis.drawTicks(g2, axisBounds);
                }
            }

            if (axis.isLabelVisible()) {
                axis.drawLabels(g2, axisBounds);
            }
        }
    }

    /**
     * Draw date axis.
     *
     * @param g2 the graphics device
     * @param chartArea the chart area
     * @param dataArea the data area
     * @param layoutInfo the layout info
     */
    private void drawDomainAxis(Canvas g2, RectF chartArea, RectF dataArea, LayoutGroup layoutInfo) {
        // The domain axis band runs under the data area, from its bottom to the bottom of the
        // titled area, and has the data area's width.
        RectF axisArea = new RectF(dataArea.left, dataArea.bottom, dataArea.right, chartArea.bottom);
        AbstractAxis axis = this.domainAxes.get(0);
        layoutInfo.setAxisBounds(axisArea);
        if (axis.getVisibility() == Visibility.VISIBLE) {
            axis.drawAxisLine(g2, axisArea);
        }
        if (axis.isTickVisible()) {
            axis.drawTicks(g2, axisArea);
        }
        if (axis.isLabelVisible()) {
            axis.drawLabels(g2, axisArea);
        }
    }

    /**
     * Helper method for the draw(...) method.
     *
     * @param canvas the canvas device context
     * @param plot the plot
     */
    private void drawOverlay(Canvas canvas, PlotLayout plot) {

        if (this.overlayRenderer == null) {
            return;
        }

        // Restoring in finally keeps any clip or transform set by the overlay renderer from
        // leaking into the drawing that follows, even when it throws.
        try {
            canvas.save();
            this.overlayRenderer.drawOverlay(canvas, plot);
        }
        finally {
            canvas.restore();
        }

    }

    /**
     * Draws the axes.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     */
    private void drawAxes(Canvas g2, RectF dataArea) {

        Set<Integer> indexes;

        indexes = this.domainAxes.keySet();
        for (int i : indexes) {
            // Domain grid lines are drawn for every domain axis. Range grid lines are drawn only
            // for axes that some dataset uses.
            if (this.domainAxes.get(i).isGridVisible()) {
                this.domainAxes.get(i).drawGrid(g2, dataArea);
            }
        }

        indexes = this.rangeAxes.keySet();
        for (int i : indexes) {
            if (getDatasetsForAxis(i).size() > 0 && this.rangeAxes.get(i).isGridVisible()) {
                this.rangeAxes.get(i).drawGrid(g2, dataArea);
            }
        }
    }

    /**
     * Draw value labels.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     */
    private void drawValueLabels(Canvas g2, RectF dataArea) {
        CandleSeriesModel priceDataset = findCandleDataset();
        if (priceDataset != null && priceDataset.getCount() != 0) {
            RangeAxis rangeAxis = this.rangeAxes.get(priceDataset.getAxisIndex());
            if (rangeAxis == null) {
                return;
            }
            else {
                DomainAxis domainAxis = (DomainAxis) this.domainAxes.get(0);
                double[] domainRange = domainAxis.getRange();
                // The domain range is [upper, lower]. Fractional domain bounds are widened to whole
                // point indexes. For example, [50.2, -3.4] gives min -4 and max 51.
                int min = (int) Math.floor(domainRange[1]);
                int max = (int) Math.ceil(domainRange[0]);

                // The high and low labels borrow the colour, size and typeface of the candle
                // dataset's range axis.
                this.itemLabelPaint.setColor(rangeAxis.getLabelColor());
                this.itemLabelPaint.setTextSize(rangeAxis.getTextSize());
                this.itemLabelPaint.setTypeface(rangeAxis.getTypeface());

                // min is clamped into 0..count-1, so getPoint(min) stays within the dataset.
                min = min > (priceDataset.getCount() - 1) ? (priceDataset.getCount() - 1) : min;
                min = min < 0 ? 0 : min;
                max = -max > 0 ? 0 : max;
                max = (priceDataset.getCount() - 1) < max ?
                        (priceDataset.getCount() - 1) :
                        max;
                max = max < min ? min : max;
                OHLCMaxMinDataItem value =
                        priceDataset.findMaxMin(priceDataset.getPoint(min).date, priceDataset.getPoint(max).date);
                if (value != null) {
                    drawHighLabel(g2, dataArea, domainAxis, rangeAxis, value);
                    drawLowLabel(g2, dataArea, domainAxis, rangeAxis, value);
                }
            }

        }
    }

    /**
     * Draw low label.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     * @param dateAxis the date axis
     * @param rateAxis the rate axis
     * @param itemValue the item value
     */
    private void drawLowLabel(Canvas g2, RectF dataArea, DomainAxis dateAxis, RangeAxis rateAxis,
            OHLCMaxMinDataItem itemValue) {
        double x = itemValue.getMinX();
        double y = itemValue.getMinY();
        float x1 = dateAxis.valueToCoordinate(x, dataArea);
        float y1 = rateAxis.valueToCoordinate(y, dataArea);
        String str = this.itemFormat.format(itemValue.getMinY());
        float[] dimension = TextUtility.measureTextBox(str, this.itemLabelPaint);
        float width = dimension[0] * 0.5F;
        float height = dimension[1];
        float labelX = x1;
        float labelY = y1;

        // The label is centred on the point and then pushed inside the data area. The right-edge
        // check runs last, so a label wider than the area aligns to the right edge. For example,
        // with half-width 20 at x1 = 5 and left 0, labelX becomes 20.
        if (x1 - width < dataArea.left) {
            labelX = dataArea.left + width;
        }
        if (labelX + width > dataArea.right) {
            labelX = dataArea.right - width;
        }

        // A full text height is kept from the top and bottom edges.
        if (y1 - height < dataArea.top) {
            labelY = dataArea.top + height;
        }
        if (labelY + height > dataArea.bottom) {
            labelY = dataArea.bottom - height;
        }
        TextUtility.drawAnchoredText(g2, str, labelX, labelY, (short) 5, this.itemLabelPaint);
    }

    /**
     * Draw high label.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     * @param dateAxis the date axis
     * @param rateAxis the rate axis
     * @param itemValue the item value
     */
    private void drawHighLabel(Canvas g2, RectF dataArea, DomainAxis dateAxis, RangeAxis rateAxis,
            OHLCMaxMinDataItem itemValue) {
        double x = itemValue.getMaxX();
        double y = itemValue.getMaxY();
        float x1 = dateAxis.valueToCoordinate(x, dataArea);
        float y1 = rateAxis.valueToCoordinate(y, dataArea);
        String str = this.itemFormat.format(itemValue.getMaxY());
        float[] dimension = TextUtility.measureTextBox(str, this.itemLabelPaint);
        float width = dimension[0] * 0.5F;
        float height = dimension[1];
        float labelX = x1;
        float labelY = y1;

        // The label is centred on the point and pushed inside the data area horizontally, with the
        // right edge winning last.
        if (x1 - width < dataArea.left) {
            labelX = dataArea.left + width;
        }
        if (labelX + width > dataArea.right) {
            labelX = dataArea.right - width;
        }

        // A full text height is kept from the top and bottom edges.
        if (y1 - height < dataArea.top) {
            labelY = dataArea.top + height;
        }
        if (labelY + height > dataArea.bottom) {
            labelY = dataArea.bottom - height;
        }
        TextUtility.drawAnchoredText(g2, str, labelX, labelY, (short) 8, this.itemLabelPaint);
    }

    /**
     * Draw baseline.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     * @param rateAxis the rate axis
     * @param priceDataset the price dataset
     * @param baselineValue the value
     */
    private void drawBaseline(Canvas g2, RectF dataArea, RangeAxis rateAxis, CandleSeriesModel priceDataset,
            double baselineValue) {
        double[] rateRange = rateAxis.getRange();
        if (!(baselineValue > rateRange[0]) && !(baselineValue < rateRange[1])) {
            // Rate value is within the plot's rate range.
            this.markerLabelPaint.setTextSize(rateAxis.getTextSize());
            this.markerLabelPaint.setTypeface(rateAxis.getTypeface());

            // Create the line.
            float y = rateAxis.valueToCoordinate(baselineValue, dataArea);
            String str = this.rangeTickFormat.format(baselineValue);
            float height = TextUtility.measureTextHeight(str, this.markerLabelPaint) * 0.5F;
            Rect clipBound = g2.getClipBounds();

            // The same rule as for the last-value label applies: no line or label unless half the
            // text height fits inside the clip at y.
            if (height > clipBound.bottom - y || height > y - clipBound.top) {
                // Return if the height of a line exceeds the range within the bottom to the top of the border.
                return;
            }

            g2.drawLine(dataArea.left, y, dataArea.right, y, this.markerPaint);

            // Create the rate value label.
            RectF labelArea;
            short alignment = rateAxis.getPosition();
            float[] range = rateAxis.getMargins();
            // On the domain label's side, the label takes the full box of the candle axis.
            // Elsewhere it gets a box sized by measureRangeLabelWidth.
            if (matchesDomainSide(rateAxis)) {
                RectF area = getAxisArea(dataArea, priceDataset.getAxisIndex(), false);
                labelArea = area;
                labelArea.top = y - height;
                labelArea.bottom = y + height;
            }
            else {
                float width = measureRangeLabelWidth(baselineValue);

                if (alignment == AbstractAxis.POSITION_LEFT) {
                    labelArea = new RectF(dataArea.right + range[0], y - height,
                            dataArea.right + width - range[2], y + height);
                }
                else {
                    labelArea = new RectF(dataArea.left - width + range[0], y - height,
                            dataArea.left - range[2], y + height);
                }
            }

            this.drawRangeLabel(g2, str, labelArea, y, getDomainLabelAlignment());
        }
    }

    /**
     * Measure range label width.
     *
     * @param value the value
     * @return the float
     */
    private float measureRangeLabelWidth(double value) {
        // This mirrors measureValueLabelWidth, but for the baseline label: it uses the tick
        // pattern or format and markerLabelPaint.
        String str =
                this.rangeTickFormatPattern == null ? this.rangeTickFormat.format(value) : this.rangeTickFormatPattern;
        float[] range = this.rangeAxes.get(0).getMargins();
        float width = range[0] + range[2];
        AbstractAxis rateAxis = this.rangeAxes.get(0);
        // Measure width of rate value label.
        this.markerLabelPaint.setTextSize(rateAxis.getTextSize());
        this.markerLabelPaint.setTypeface(rateAxis.getTypeface());

        return width + TextUtility.measureTextWidth(str, this.markerLabelPaint);
    }

    /**
     * Matches range side.
     *
     * @param axis the axis
     * @return true, if successful
     */
    private boolean matchesRangeSide(RangeAxis axis) {
        // Plot positions 1 and 3 are turned into the axis convention of 1 and 2, as in
        // setRangeAxis, before comparing.
        short side = this.rangeAxisPosition == 1 ? AbstractAxis.POSITION_LEFT : AbstractAxis.POSITION_RIGHT;
        short axisPosition = axis.getPosition();

        return axisPosition == side;
    }

    /**
     * Matches domain side.
     *
     * @param axis the axis
     * @return true, if successful
     */
    private boolean matchesDomainSide(RangeAxis axis) {
        // Plot positions 1 and 3 are turned into the axis convention of 1 and 2 before comparing.
        short side = this.domainAxisPosition == 1 ? AbstractAxis.POSITION_LEFT : AbstractAxis.POSITION_RIGHT;
        short axisPosition = axis.getPosition();

        return axisPosition == side;
    }

    /**
     * Draw rate label.
     *
     * @param g2 the canvas device context
     * @param str the string
     * @param labelArea the label area
     * @param value the value
     * @param labelAlignment the label alignment
     */
    private void drawRangeLabel(Canvas g2, String str, RectF labelArea, float value,
            TextUtility.HorizontalAlignment labelAlignment) {
        // Draw value label.
        if (this.domainLabelRenderer != null) {
            g2.save();
            AlignedTextPainter renderer = this.domainLabelRenderer;
            // The renderer gets a copy of the paint, so anything it changes does not alter
            // markerLabelPaint for later draws.
            Paint paint = new Paint(this.markerLabelPaint);
            renderer.paintAlignedText(g2, paint, str, labelArea, labelAlignment);
            g2.restore();
        }
        else {
            TextUtility.drawAlignedText(g2, str, labelArea, VerticalAlignment.CENTER, labelAlignment,
                    this.markerLabelPaint);
        }
    }

    /**
     * Draw value label.
     *
     * @param g2 the canvas device context
     * @param str the string
     * @param labelArea the label area
     * @param value the value
     * @param labelAlignment the label alignment
     */
    private void drawValueLabel(Canvas g2, String str, RectF labelArea, float value,
            TextUtility.HorizontalAlignment labelAlignment) {
        // Draw value label.
        if (this.rangeLabelRenderer != null) {
            g2.save();
            AlignedTextDrawer renderer = this.rangeLabelRenderer;
            // The renderer gets a copy of the paint, so anything it changes does not alter
            // rangeLabelPaint for later draws.
            Paint paint = new Paint(this.rangeLabelPaint);
            renderer.drawAlignedText(g2, paint, str, labelArea, labelAlignment);
            g2.restore();
        }
        else {
            TextUtility.drawAlignedText(g2, str, labelArea, VerticalAlignment.CENTER, labelAlignment,
                    this.rangeLabelPaint);
        }
    }

    /**
     * Draw last value.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     */
    private void drawLastValue(Canvas g2, RectF dataArea) {
        CandleSeriesModel priceDataset = findCandleDataset();
        if (priceDataset != null && priceDataset.getCount() != 0) {
            RangeAxis rateAxis = this.rangeAxes.get(priceDataset.getAxisIndex());
            if (rateAxis == null) {
                return;
            }
            else {
                // A baseline of exactly 0 is never drawn, because 0 is also the field's starting
                // value.
                if (this.baselineVisible) {
                    double value = this.baselineValue;
                    if (value != 0) {
                        drawBaseline(g2, dataArea, rateAxis, priceDataset, value);
                    }
                }

                if (this.rangeValueLabelsVisible) {
                    drawLastValueLabel(g2, dataArea, rateAxis, priceDataset);
                }
            }

        }
    }

    private void drawLastValueLabel(Canvas g2, RectF dataArea, RangeAxis rateAxis, CandleSeriesModel priceDataset) {
        DatePoint item = priceDataset.getLastPoint();
        // The last point is used when it is a Candle; otherwise the dataset's latest candle is
        // used. Missing candles get no line or label.
        Candle value =
                (item != null && item instanceof Candle) ? (Candle) item : priceDataset.getLatestCandle();
        if (value != null && !value.isMissing()) {
            double[] rateRange = rateAxis.getRange();
            double currValue = value.close;

            if (currValue > rateRange[0] || currValue < rateRange[1]) {
                return;
            }

            this.rangeLabelPaint.setTextSize(rateAxis.getTextSize());
            this.rangeLabelPaint.setTypeface(rateAxis.getTypeface());

            // Create the line.
            float y = rateAxis.valueToCoordinate(value.close, dataArea);
            String str = this.rangeFormat.format(value.close);
            float height = TextUtility.measureTextHeight(str, this.rangeLabelPaint) * 0.5f;
            Rect clipBound = g2.getClipBounds();

            // The line and label are skipped when half the label height would cross the top or
            // bottom of the current clip. This keeps the label from being cut off.
            if (height > clipBound.bottom - y || height > y - clipBound.top) {
                // Return if the height of a line exceeds the range within the bottom to the top of the border.
                return;
            }

            g2.drawLine(dataArea.left, y, dataArea.right, y, this.rangeGridPaint);

            // Create the rate value label.
            RectF labelArea = null;
            short alignment = rateAxis.getPosition();
            float[] range = rateAxis.getMargins();
            float width;

            // On the range label's side, the label takes the full box of the candle axis.
            // Elsewhere it gets a box the measured label width wide beside the data area, inset by
            // margins[0] and margins[2].
            if (matchesRangeSide(rateAxis)) {
                RectF area = getAxisArea(dataArea, priceDataset.getAxisIndex(), false);
                labelArea = area;
                labelArea.top = y - height;
                labelArea.bottom = y + height;
            }
            else {
                width = measureValueLabelWidth(priceDataset);

                if (alignment == AbstractAxis.POSITION_LEFT) {
                    labelArea = new RectF(dataArea.right + range[0], y - height,
                            dataArea.right + width - range[2], y + height);
                }
                else {
                    labelArea = new RectF(dataArea.left - width + range[0], y - height, dataArea.left - range[2],
                            y + height);
                }
            }

            this.drawValueLabel(g2, str, labelArea, y, getRangeLabelAlignment());
        }
    }

    /**
     * Gets the domain label alignment.
     *
     * @return the domain label alignment
     */
    private TextUtility.HorizontalAlignment getDomainLabelAlignment() {
        RangeAxis axis = this.rangeAxes.get(0);
        final short rangeAxisAlignment = axis.getTextAlignment();

        // An explicit alignment wins. Otherwise the alignment follows axis 0's text alignment,
        // mirrored when the label is not on the domain side: 1 gives LEFT or RIGHT, 2 gives
        // CENTER, and anything else gives RIGHT or LEFT.
        if (this.domainLabelAlignment == null) {
            if (matchesDomainSide(axis)) {
                if (rangeAxisAlignment == 1) {
                    return HorizontalAlignment.LEFT;
                }
                if (rangeAxisAlignment == 2) {
                    return HorizontalAlignment.CENTER;
                }
                return HorizontalAlignment.RIGHT;
            }
            else {
                if (rangeAxisAlignment == 1) {
                    return HorizontalAlignment.RIGHT;
                }
                if (rangeAxisAlignment == 2) {
                    return HorizontalAlignment.CENTER;
                }
                return HorizontalAlignment.LEFT;
            }
        }
        else {
            return this.domainLabelAlignment;
        }
    }

    /**
     * Gets the range label alignment.
     *
     * @return the range label alignment
     */
    private TextUtility.HorizontalAlignment getRangeLabelAlignment() {
        RangeAxis axis = this.rangeAxes.get(0);
        final short rangeAxisAlignment = axis.getTextAlignment();

        // An explicit alignment wins. Otherwise the alignment follows axis 0's text alignment,
        // mirrored when the label is not on the range side: 1 gives LEFT or RIGHT, 2 gives CENTER,
        // and anything else gives RIGHT or LEFT.
        if (this.rangeLabelAlignment == null) {
            if (matchesRangeSide(axis)) {
                if (rangeAxisAlignment == 1) {
                    return HorizontalAlignment.LEFT;
                }
                if (rangeAxisAlignment == 2) {
                    return HorizontalAlignment.CENTER;
                }
                return HorizontalAlignment.RIGHT;
            }
            else {
                if (rangeAxisAlignment == 1) {
                    return HorizontalAlignment.RIGHT;
                }
                if (rangeAxisAlignment == 2) {
                    return HorizontalAlignment.CENTER;
                }
                return HorizontalAlignment.LEFT;
            }
        }
        else {
            return this.rangeLabelAlignment;
        }
    }

    /**
     * Measure value label width.
     *
     * @param dataset the dataset
     * @return the float
     */
    private float measureValueLabelWidth(CandleSeriesModel dataset) {
        if (dataset == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");
        }

        // With no latest candle the label takes no width, so getDataArea falls back to keeping the
        // axis widths alone.
        Candle value = dataset.getLatestCandle();
        if (value == null) {
            return 0.0F;
        }

        double currValue = value.close;
        // When a pattern string is stored, the pattern text itself is measured instead of the
        // current close. The width then stays the same as prices change. For example, "##0.00" is
        // always measured as six characters.
        String str = this.rangeFormatPattern == null ? this.rangeFormat.format(currValue) : this.rangeFormatPattern;
        // The result is text width plus margins[0] and margins[2] of axis 0. This always uses axis
        // 0's text size and typeface, whatever axis the candles sit on.
        float[] range = this.rangeAxes.get(0).getMargins();
        float width = range[0] + range[2];

        // Measure width of rate value label.
        RangeAxis rateAxis = this.rangeAxes.get(0);
        // This measurement also leaves rangeLabelPaint set to axis 0's text size and typeface,
        // which later draws of the label rely on until they set their own.
        this.rangeLabelPaint.setTextSize(rateAxis.getTextSize());
        this.rangeLabelPaint.setTypeface(rateAxis.getTypeface());
        return width + TextUtility.measureTextWidth(str, this.rangeLabelPaint);
    }

    /**
     * Gets the date and rate axis area.
     *
     * @param dataArea the data area
     * @param candleIndex the candle index
     * @param inc the inc
     * @return the axis area
     */
    private RectF getAxisArea(RectF dataArea, int candleIndex, boolean inc) {
        if (dataArea == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotArea'");
        }
        if (!this.rangeAxes.containsKey(candleIndex)) {
            // Callers pass the candle dataset's axis index only after looking that axis up and
            // finding it present, so the null return is not reached from drawLastValueLabel.
            return null;
        }
        RectF area = new RectF(dataArea);
        float left = 0f;
        float right = 0f;
        Set<Integer> indexes = rangeAxes.keySet();
        // Axes are visited in ascending key order because rangeAxes is a TreeMap. Widths of the
        // axes before the target are summed per side, with left-side widths summed as negative
        // numbers.
        for (int i : indexes) {
            RangeAxis axis = rangeAxes.get(i);
            float width = axis.getAxisWidth();
            if (i != candleIndex) {
                if (axis.getPosition() == AbstractAxis.POSITION_LEFT) {
                    left = left - width;
                }
                else {
                    right = right + width;
                }
            }
            else {
                if (axis.getPosition() == AbstractAxis.POSITION_LEFT) {
                    area.right = area.left + left;
                    area.left = area.right - width;
                }
                else {
                    area.left = area.right + right;
                    area.right = area.left + width;
                }
                break;
            }
        }

        // The box is then cut to the axis total width minus margins[0] and margins[2], anchored at
        // the edge nearer the data area. For example, a left axis with total width 60 and margins
        // 4 and 6 gives a 50-wide box ending 6 before its right edge.
        RangeAxis axis = this.rangeAxes.get(candleIndex);
        float totalWidth = axis.getTotalWidth();
        float[] margins = axis.getMargins();
        totalWidth = totalWidth - margins[0] - margins[2];
        if (axis.getPosition() == AbstractAxis.POSITION_LEFT) {
            area.right = area.right - margins[2];
            area.left = area.right - totalWidth;
        }
        else {
            area.left = area.left + margins[0];
            area.right = area.left + totalWidth;
        }

        return area;
    }

    /**
     * Find dataset.
     *
     * @return the candle dataset
     */
    private CandleSeriesModel findCandleDataset() {
        CandleSeriesModel returnValue = null;
        // The last candle dataset in iteration order wins; null when there is none.
        for (ChartData2 dataset : this.getPrimaryDatasets()) {
            if (dataset instanceof CandleSeriesModel) {
                returnValue = (CandleSeriesModel) dataset;
            }
        }

        return returnValue;
    }

    /**
     * Collect datasets.
     *
     * @param datasetHolder the dataset holder
     * @return the collection
     */
    private static Collection<ChartData2> collectDatasets(DatasetGroup datasetHolder) {
        return datasetHolder.getDatasetMap().values();
    }

    /**
     * Collect datasets for axis.
     *
     * @param datasetHolder the dataset holder
     * @param axisIndex the axis index
     * @return the collection
     */
    private Collection<ChartData2> collectDatasetsForAxis(DatasetGroup datasetHolder, int axisIndex) {
        ArrayList<ChartData2> list = new ArrayList<ChartData2>();
        // Only datasets whose axis index equals axisIndex are returned, in the order of the
        // holder's map.
        Collection<ChartData2> datasets;
        datasets = datasetHolder.getDatasetMap().values();
        for (ChartData2 dataset : datasets) {
            if (dataset.getAxisIndex() == axisIndex) {
                list.add(dataset);
            }
        }
        return list;

    }

    /**
     * Gets the secondary datasets.
     *
     * @return the secondary datasets
     */
    private Collection<ChartData2> getSecondaryDatasets() {
        return collectDatasets(secondaryDatasets);
    }

    /**
     * Gets the secondary datasets for axis.
     *
     * @param axisIndex the axis index
     * @return the secondary datasets for axis
     */
    private Collection<ChartData2> getSecondaryDatasetsForAxis(int axisIndex) {
        return collectDatasetsForAxis(secondaryDatasets, axisIndex);
    }

    /**
     * Helper method for the hitTest(...) method.
     *
     * @param plotLayout the layout group
     * @param x the x
     * @param y the y
     * @return the HitTest result
     */
    private HitTestResult hitTestDomainAxis(LayoutGroup plotLayout, float x, float y) {
        HitTestResult returnValue = new HitTestResult();
        if (plotLayout.getAxisBounds().contains(x, y)) {
            returnValue.add(new HitObject(HitObjectType.DOMAIN_AXIS, this.domainAxes.get(0)));
        }

        return returnValue;
    }

    /**
     * Helper method for the hitTest(...) method.
     *
     * @param plotLayout the layout group
     * @param x the x
     * @param y the y
     * @return the HitTest result
     */
    private HitTestResult hitTestRangeAxes(LayoutGroup plotLayout, float x, float y) {
        HitTestResult returnValue = new HitTestResult();
        int len = plotLayout.getSlots().size();
        // Only the first matching slot is reported.
        for (int i = 0; i < len; i++) {
            if (plotLayout.getSlots().get(i).getBounds().contains(x, y)) {
                returnValue.add(new HitObject(HitObjectType.RANGE_AXIS, this.rangeAxes.get(i), i));
                break;
            }
        }

        return returnValue;
    }

    /**
     * Draws the annotations.
     *
     * @param g2 the canvas device context
     * @param dataArea the data area
     */
    private void drawAnnotations(Canvas g2, RectF dataArea) {
        double min = 0;
        double max = 0;
        double rateMin = 0;
        double rateMax = 0;

        double[] range = getDomainAxis().getRange();
        min = range[0];
        max = range[1];

        for (Overlay annotation : this.annotations) {
            // An annotation's order is used as a range axis key. Annotations with no such axis, or
            // that are not visible, are skipped.
            RangeAxis rangeAxis = this.rangeAxes.get(annotation.getOrder());
            if (rangeAxis == null) {
                continue;
            }

            range = rangeAxis.getRange();
            rateMin = range[0];
            rateMax = range[1];
            if (annotation.isVisible()) {
                annotation.draw(g2, dataArea, min, max, rateMin, rateMax);
            }
        }
    }
}
