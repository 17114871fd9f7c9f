/*
 * Chart view that ties a ChartManager to three plots (Main, Sub1 and Sub2), a horizontal rate
 * slider, a vertical slider and a data window. initChart must run first: it loads the theme,
 * creates the manager and both sliders, wires them to each other and installs label renderers.
 * setBars then records the bar type, builds the axes, binds the data, loads the indicators and
 * marks both sliders dirty, so the next onDraw resyncs them from data. setChartSetting reapplies a
 * deep-cloned setting and rebuilds the axes, indicators, sliders and renderer type in that order.
 * The legend lists mainLabels and subLabels are filled alongside the indicators and read by the
 * plot renderers while drawing.
 */
package jp.co.alravel.pharos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.axis2.BaseIndicatorAxis;
import jp.co.alravel.pharos.axis2.DateAxisLabels;
import jp.co.alravel.pharos.axis2.DmiAxis;
import jp.co.alravel.pharos.axis2.FixedRangeAxis;
import jp.co.alravel.pharos.axis2.HeightStepAxis;
import jp.co.alravel.pharos.axis2.RciAxis;
import jp.co.alravel.pharos.axis2.RsiAxis;
import jp.co.alravel.pharos.axis2.StepAxis;
import jp.co.alravel.pharos.axis2.StepRangeAxis;
import jp.co.alravel.pharos.axis2.StochasticsAxis;
import jp.co.alravel.pharos.axis2.TimeAxisLabels;
import jp.co.alravel.pharos.axis2.ZeroFloorAxis;
import jp.co.alravel.pharos.axis.DateAxisTicks;
import jp.co.alravel.pharos.enums.BarPresentationType;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.HeikinAshi;
import jp.co.alravel.pharos.indicator2.Indicator;
import jp.co.alravel.pharos.indicator2.IndicatorLegend;
import jp.co.alravel.pharos.models.CandleModel;
import jp.co.alravel.pharos.models.ChartSetting;
import jp.co.alravel.pharos.object.ChartDataWindow;
import jp.co.alravel.pharos.object.HorizontalPointerSlider;
import jp.co.alravel.pharos.object.HorizontalSlider;
import jp.co.alravel.pharos.object.TimeVerticalSlider;
import jp.co.alravel.pharos.object.VerticalSlider;
import jp.co.alravel.pharos.object.VerticalSliderView;

import simplex.macaron.chart.AxisStyleConfig;
import simplex.macaron.chart.AxisTickCalculator;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.ChartSettingsLoader;
import simplex.macaron.chart.ChartView;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.AxisFormatter;
import simplex.macaron.chart.axis.AxisOptions;
import simplex.macaron.chart.axis.RangeAxis;
import simplex.macaron.chart.axis.TimeAxis;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.data.renderer.RendererType;
import simplex.macaron.chart.marker.ValueMarker;
import simplex.macaron.chart.block.AbstractBlock;
import simplex.macaron.chart.block.BlockRenderer;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.util.TextUtility;

public class PharosChartView extends ChartView {
    /**
     * Created by createHSlider. Its rate is taken from the last data point in syncHSliderRate.
     */
    protected jp.co.alravel.pharos.object.ChartOverlay hSlider;
    protected VerticalSlider vSlider;
    protected ChartDataWindow dataWindow;
    protected ChartManager chartManager;
    /**
     * Set by setChartSetting when the presentation type switches to or from heikin-ashi. Cleared
     * by setBars and appendBars.
     */
    protected boolean barPresentationChanged;

    private float density;
    private Paint labelPaint;
    /**
     * Set by setBars. While set, onDraw resyncs a slider from the data instead of restoring its
     * cached position. The position and value setters clear them.
     */
    private boolean hSliderDirty, vSliderDirty;
    /**
     * Legends in setting order, with null for each NONE slot, so that subLabels index 0 and 1 line
     * up with Sub1 and Sub2.
     */
    private List<IndicatorLegend> mainLabels;
    private List<IndicatorLegend> subLabels;
    /**
     * Both of these flags must be true for the Main baseline to be shown.
     */
    private boolean intradayChart;
    private boolean lastCloseRateLineVisible;

    private static final int defaultNameColor = Color.parseColor("#99FFFFFF");
    /**
     * Loaded from DRAW_NO_PARAMETER in initChart. When true, only indicator names are drawn, with
     * no line parameters.
     */
    private boolean drawNoParameter = false;

    public PharosChartView(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * Rebuilds the indicators and legends from the setting. For tick bars without
     * ENABLE_TICK_INDICATOR, all three plots are emptied and both legend lists stay empty.
     * Otherwise the main indicators go to Main, and up to two sub indicators go to Sub1 and Sub2
     * by position. For example, [RSI, NONE, MACD] puts RSI on Sub1, leaves Sub2 empty and ignores
     * MACD.
     */
    private void loadIndicators() {
        this.mainLabels = new ArrayList<>();
        this.subLabels = new ArrayList<>();

        boolean hasTickIndicator = false;
        try {
            // A missing resource leaves tick indicators disabled.
            hasTickIndicator = this.getChartResources().getBoolean("ENABLE_TICK_INDICATOR");
        } catch (ChartResourceException ignored) {}

        if (this.chartManager.getSetting().getBarType() == AbstractTimeDataset.Interval.TICK && !hasTickIndicator) {
            this.removeAllIndicators("Main");
            this.removeAllIndicators("Sub1");
            this.removeAllIndicators("Sub2");
        } else {
            this.removeAllIndicators("Main");
            List<IndicatorType> mainIndicators = this.chartManager.getSetting().getMainIndicatorTypeList();
            for (IndicatorType type : mainIndicators) {
                if (type == IndicatorType.NONE) {
                    this.mainLabels.add(null);
                } else {
                    AbstractSeries indicator = this.chartManager.getIndicator(type);
                    this.addIndicator(indicator, "Main");
                    // The series is cast to Indicator to read its legend, which is added in the
                    // same order as the setting list.
                    this.mainLabels.add(((Indicator) indicator).getLegend());
                }
            }

            this.removeAllIndicators("Sub1");
            this.removeAllIndicators("Sub2");
            List<IndicatorType> subIndicators = this.chartManager.getSetting().getSubIndicatorTypeList();
            String[] subIndicatorCategories = new String[] {"Sub1", "Sub2"};
            int subIndicatorCount = subIndicators.size();
            for (int i = 0; i < subIndicatorCount && i < subIndicatorCategories.length; i++) {
                IndicatorType type = subIndicators.get(i);
                if (type == IndicatorType.NONE) {
                    this.subLabels.add(null);
                } else {
                    AbstractSeries indicator = this.chartManager.getIndicator(type);
                    // The loop index picks both the category and the subLabels slot, which keeps
                    // the two aligned.
                    this.addIndicator(indicator, subIndicatorCategories[i]);
                    this.subLabels.add(((Indicator) indicator).getLegend());
                }
            }
        }
    }

    /**
     * Applies the setting's slider flags after a setting change. The H slider rate is synced
     * before the slider is made visible, so it does not show a stale rate. onVSliderShown runs
     * before the V slider visibility is set.
     */
    private void updateSliders() {
        final boolean showHSlider = this.chartManager.getSetting().isShowHSlider();
        if (showHSlider) {
            this.syncHSliderRate();
        }
        this.hSlider.setVisible(showHSlider);

        final boolean showVSlider = this.chartManager.getSetting().isShowVSlider();
        if (showVSlider) {
            this.onVSliderShown();
        }
        this.vSlider.setSliderVisible(showVSlider);

        // When both the V slider and the data window settings are on, the data window rows are
        // rebuilt (hideDataWindow only refreshes them) and the slider is shown. Otherwise
        // hideSlider hides the data window.
        if (this.chartManager.getSetting().isShowVSlider() && this.chartManager.getSetting().isShowDataWindow()) {
            this.vSlider.hideDataWindow();
            this.vSlider.showSlider();
        } else {
            this.vSlider.hideSlider();
        }
    }

    /**
     * 指標名、テクニカル指標の実線パラメータを描画する。
     *
     * @param canvas キャンバス
     * @param bounds 描画範囲
     * @param label 描画対象となる指標設定
     * @param indicatorNameColor 指標名の描画色
     * @param locPadding 領域の端から領域内へのインセット(x軸方向: left, y軸方向: top)
     * @return 描画に使用した行数。描画しない指標の場合は0。
     */
    private int drawIndicatorLabel(Canvas canvas, RectF bounds, IndicatorLegend label, final int indicatorNameColor, final RectF locPadding) {
        // 描画なしの場合
        if (bounds == null || label == null) {
            return 0;
        }

        // 指標名の左上座標
        float x = bounds.left + locPadding.left * this.density;
        float y = bounds.top  + locPadding.top  * this.density;

        this.labelPaint.setTextSize(12 * this.density);

        // 指標名
        this.labelPaint.setColor(indicatorNameColor);
        TextUtility.drawAnchoredText(canvas, label.getIndicatorName(), x, y, (short) 1, this.labelPaint);
        int lineCount = 1;

        // パラメータなしの場合
        if (this.drawNoParameter) {
            return lineCount;
        }

        // Parameters start 5dp after the measured width of the name.
        x += TextUtility.measureTextWidth(label.getIndicatorName(), this.labelPaint) + 5 * this.density;

        // 実線パラメータ
        float startX = x;
        for (int j = 0; j < label.getLineNames().size(); j++) {
            // パラメータに使用する色
            int indicatorColor = label.getColors().get(j);
            // A color of 0 keeps the current paint color: the name color for the first parameter,
            // otherwise the last nonzero color.
            if (indicatorColor != 0) {
                this.labelPaint.setColor(indicatorColor);
            }

            String lineName = label.getLineNames().get(j);

            // 描画領域の幅を超える場合は改行する
            float textWidth = TextUtility.measureTextWidth(lineName, this.labelPaint);
            // The comparison is against bounds.right, since x is absolute. A wrap returns x to the
            // first parameter column, not to the name.
            if (bounds.right < (x + textWidth)) {
                x = startX;
                // Each wrap moves down 14dp. At density 2, with bounds.right 300, x 250 and a text
                // width of 60, 310 exceeds 300, so x returns to startX and y grows by 28.
                y += 14 * this.density;
                lineCount++;
            }

            TextUtility.drawAnchoredText(canvas, lineName, x, y, (short) 1, this.labelPaint);
            x += textWidth + 5 * this.density;
        }

        // The line count lets the main renderer shift the next legend down 14dp per line.
        return lineCount;
    }

    /**
     * Configures the domain axis, the main vertical axis and each sub plot axis from the current
     * setting. setBars and setChartSetting call it before loading indicators, so the axes match
     * the indicators that follow.
     */
    private void setupAxes() {
        // 横軸
        final TimeAxis domainAxis = (TimeAxis) this.getDomainAxis();
        domainAxis.setFormatter(this.createDomainAxisTicks());
        domainAxis.setLabelTextSize(10 * this.density);

        // メインプロット
        final AxisStyleConfig mainPlot = this.getPlot("Main");
        mainPlot.setOptions(this.createMainAxisTicks());
        final RangeAxis mainPlotVAxis = (RangeAxis) this.getPlotElement("Main", 0);
        mainPlotVAxis.setLabelTextSize(10 * this.density);
        // The pattern built from the display digit is used as the main plot's number format, title
        // and format name.
        String decimalFormat = ChartFormatter.buildPattern(this.chartManager.getSetting().getDisplayDigit());
        mainPlot.setNumberFormat(new DecimalFormat(decimalFormat));
        mainPlot.setTitle(decimalFormat);
        mainPlot.setFormatName(decimalFormat);

        // サブプロット
        boolean enableTickIndicator = false;
        try {
            enableTickIndicator = this.getChartResources().getBoolean("ENABLE_TICK_INDICATOR");
        } catch (ChartResourceException ignored) {
        }
        // For tick bars without tick indicators the sub axes are left as they were, matching
        // loadIndicators, which leaves those plots empty in that case.
        if (this.chartManager.getSetting().getBarType() == AbstractTimeDataset.Interval.TICK && !enableTickIndicator) {
            return;
        }

        final String[] subIndicatorCategories = new String[] {
                "Sub1",
                "Sub2"
        };

        final List<IndicatorType> subIndicatorTypes = this.chartManager.getSetting().getSubIndicatorTypeList();
        final int subIndicatorCount = subIndicatorTypes.size();
        // Only the first two sub indicator types are used, the same limit as in loadIndicators.
        for (int i = 0; i < subIndicatorCount && i < subIndicatorCategories.length; i++) {
            final IndicatorType type = subIndicatorTypes.get(i);
            setupSubAxis(type, subIndicatorCategories[i]);
        }
    }

    /**
     * Sets up one sub plot's vertical axis for the given type. Returns without change when the
     * manager gives no series for the type.
     */
    private void setupSubAxis(IndicatorType type, String plotName) {
        final AbstractSeries indicator = this.chartManager.getIndicator(type);
        if (indicator == null) {
            return;
        }

        final AxisOptions options = this.createIndicatorAxis(type, this.getChartResources(), this.chartManager);

        final RangeAxis plotVAxis = (RangeAxis) this.getPlotElement(plotName, 0);
        plotVAxis.setLabelEnabled(true);
        plotVAxis.setLineEnabled(true);
        plotVAxis.setVisibility(AbstractAxis.Visibility.VISIBLE);
        plotVAxis.setLabelTextSize(10 * this.density);
        // Markers are cleared first so reference lines from the previous indicator do not remain.
        // Only BaseIndicatorAxis options add new ones.
        plotVAxis.clearMarkers();

        if (options instanceof BaseIndicatorAxis) {
            final List<ValueMarker> markers = ((BaseIndicatorAxis)options).getLines();
            for (ValueMarker marker : markers) {
                plotVAxis.addMarker(marker);
            }
        }

        final AxisStyleConfig subPlot = this.getPlot(plotName);
        subPlot.setOptions(options);
    }

    /**
     * Copies every item into a Candle array, casting each one, and converts the array with
     * HeikinAshi.toHeikinAshi. The callers add the result to a model.
     */
    private CandleModel[] convertToModels(CandleSeriesModel dataModel) {
        int cnt = dataModel.getCount();
        Candle[] data = new Candle[cnt];
        for (int i = 0; i < cnt; i++) {
            data[i] = (Candle) dataModel.getItem(i);
        }
        CandleModel[] cndArray = HeikinAshi.toHeikinAshi(data);
        return cndArray;
    }

    /**
     * Renderer for Main that stacks the legends from top to bottom. The area top moves down 14dp
     * for each line a legend used, so a two-line legend at density 2 shifts the next one by 56
     * pixels. Null slots are skipped without leaving a gap.
     */
    private BlockRenderer createMainLabelRenderer() {
        return new BlockRenderer() {
            @Override
            public void draw(Canvas canvas, AbstractBlock block, PlotLayout layout) {
                ChartSetting param = PharosChartView.this.chartManager.getSetting();
                if (!param.isShowLabel()) {
                    return;
                }
                int indicatorNameColor = PharosChartView.this.getIndicatorNameColor();
                RectF padding = new RectF(param.getMainLabelLeftPadding(), param.getMainLabelTopPadding(), 0, 0);

                // A copy of the bounds is made so that moving top does not change the plot's own
                // rectangle.
                RectF labelArea = new RectF(layout.findPlot(block.name).getBounds());

                for (IndicatorLegend label : mainLabels) {
                    if (label == null) {
                        continue;
                    }
                    int lineCount = drawIndicatorLabel(canvas, labelArea, label, indicatorNameColor, padding);
                    labelArea.top += PharosChartView.this.density * 14 * lineCount;
                }
            }
        };
    }

    /**
     * index 0 reads the Sub1 legend and index 1 reads the Sub2 legend. Nothing is drawn when the
     * list holds no entry at that index.
     */
    private BlockRenderer createSubLabelRenderer(final int index) {
        return new BlockRenderer() {
            @Override
            public void draw(Canvas canvas, AbstractBlock block, PlotLayout layout) {
                ChartSetting param = PharosChartView.this.chartManager.getSetting();
                if (!param.isShowLabel()) {
                    return;
                }
                int indicatorNameColor = PharosChartView.this.getIndicatorNameColor();
                RectF padding = new RectF(param.getSubLabelLeftPadding(), param.getSubLabelTopPadding(), 0, 0);

                RectF labelArea = new RectF(layout.findPlot(block.name).getBounds());

                // The list can be shorter than the index, for example with one sub indicator or
                // with tick bars that have no tick indicators.
                if (index >= PharosChartView.this.subLabels.size()) {
                    return;
                }
                // A null entry from a NONE slot reaches drawIndicatorLabel, which draws nothing
                // and returns 0.
                drawIndicatorLabel(canvas, labelArea, PharosChartView.this.subLabels.get(index), indicatorNameColor, padding);
            }
        };
    }

    @Override
    protected AbstractAxis createDomainAxis() {
        // When dynamic scale is on in resources, the domain axis is a DateAxisTicks built with the
        // view density. createDomainAxisTicks chooses the matching formatter.
        return ChartSettingsLoader.isDynamicScaleEnabled(this.getChartResources()) ?
                new DateAxisTicks(this.density) :
                super.createDomainAxis();
    }

    /**
     * Uses TimeVerticalSlider when V_SLIDER_TYPE is "slider2", otherwise VerticalSliderView. The
     * slider is inserted as the first child of chart_view_root.
     */
    protected VerticalSlider createVSlider() {
        VerticalSliderView vSlider;
        String sliderType = this.getChartResources().getString("V_SLIDER_TYPE");
        if ("slider2".equals(sliderType)) {
            vSlider = new TimeVerticalSlider(this.getContext());
        } else {
            vSlider = new VerticalSliderView(this.getContext());
        }
        // The slider covers the whole chart root.
        vSlider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup vg = (ViewGroup)this.findViewById(R.id.chart_view_root);
        vg.addView(vSlider, 0);
        return vSlider;
    }

    protected void initView(Context context) {
        final int layout = R.layout.chart_view;
        this.inflateLayout(context, layout);
    }

    protected void inflateLayout(Context context, int layout) {
        // The layout is inflated into this view, so chart_view_root and chart_data_window must
        // exist before createHSlider, createVSlider or initChart look them up.
        LayoutInflater.from(context).inflate(layout, this);
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);

        this.dataWindow = (ChartDataWindow)this.findViewById(R.id.chart_data_window);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public <T extends AbstractSeries> T getIndicator(IndicatorType type) {
        // Unchecked cast: the caller's target type decides T, so a mismatched type fails with
        // ClassCastException at the call site.
        return (T) this.chartManager.getIndicator(type);
    }

    /**
     * Non-candle datasets use boxes and tick candle data uses a line. Otherwise the setting's
     * presentation type is mapped by ChartFormatter.
     */
    final protected RendererType getRendererType(AbstractTimeDataset dataset) {
        if (!(dataset instanceof CandleSeriesModel)) {
            return RendererType.BOX_RENDERER;
        }
        if (dataset.getInterval() == AbstractTimeDataset.Interval.TICK) {
            return RendererType.LINE_RENDERER;
        }
        return ChartFormatter.toRendererType(this.chartManager.getSetting().getBarPresentationType());
    }

    /**
     * Must be called before the other public methods, because it creates chartManager and both
     * sliders. The setting is deep-cloned, so later changes to param do not reach the chart. Both
     * sliders and the data window start hidden until updateSliders or the visibility setters show
     * them.
     */
    public void initChart(String theme, ChartSetting param) {
        super.load(theme);

        this.chartManager = this.createDataModel();
        this.chartManager.applySetting(super.getChartResources(), param.deepClone());
        this.chartManager.setChart(this);

        this.hSlider = this.createHSlider();
        this.vSlider = this.createVSlider();
        // The manager and the overlays hold references to each other, so both directions are wired
        // here.
        this.chartManager.setMarketData(this.hSlider);
        this.chartManager.setDisplayRange(this.vSlider);
        this.chartManager.setDataWindow(this.dataWindow);
        this.hSlider.setChartContext(this.chartManager);
        this.vSlider.setChart(this.chartManager);
        this.dataWindow.setChartContext(this.chartManager);

        this.hSlider.setVisible(false);
        this.vSlider.setSliderVisible(false);
        this.vSlider.setDataWindowVisible(false);

        // Each plot autoscales unless the setting fixes the Y axis.
        this.getPlot("Main").setAutoScale(!param.isFixYAxis());
        this.getPlot("Sub1").setAutoScale(!param.isFixYAxis());
        this.getPlot("Sub2").setAutoScale(!param.isFixYAxis());

        // LastRateLabel draws the domain labels and LastCloseRateLabel draws the range labels of
        // Main. Each reads its stroke width under the Main prefix.
        LastRateLabel l = new LastRateLabel(this.getContext());
        l.loadStrokeWidth("Main", this.getChartResources());
        ((OhlcPlot) this.getPlot("Main")).setDomainLabelRenderer(l);
        LastCloseRateLabel lc = new LastCloseRateLabel(this.getContext());
        lc.loadStrokeWidth("Main", this.getChartResources());
        ((OhlcPlot) this.getPlot("Main")).setRangeLabelRenderer(lc);

        // Sub1 renders subLabels index 0 and Sub2 renders index 1.
        this.getPlot("Main").onPlotChanged(this.createMainLabelRenderer());
        this.getPlot("Sub1").onPlotChanged(this.createSubLabelRenderer(0));
        this.getPlot("Sub2").onPlotChanged(this.createSubLabelRenderer(1));

        try {
            this.drawNoParameter = this.getChartResources().getBoolean("DRAW_NO_PARAMETER");
        } catch (ChartResourceException e) {
            this.drawNoParameter = false;
        }
    }

    /**
     * Sets the H slider rate from the dataset's last data point, cast to CandleModel. Does nothing
     * when there is no dataset or no last point.
     */
    protected void syncHSliderRate() {
        final AbstractTimeDataset dataModel = getTimeDataset();
        if (dataModel == null) {
            return;
        }

        DatePoint lastData = dataModel.getLastData();
        if (lastData == null) {
            return;
        }

        this.hSlider.setRate(((CandleModel)lastData).rate);
    }

    public boolean isBarPresentationChanged() {
        return barPresentationChanged;
    }

    protected AxisFormatter createDomainAxisTicks() {
        // TimeAxisLabels pairs with the DateAxisTicks axis from createDomainAxis; DateAxisLabels
        // is used with the default axis.
        return ChartSettingsLoader.isDynamicScaleEnabled(this.getChartResources()) ? new TimeAxisLabels() : new DateAxisLabels();
    }

    protected AxisOptions createMainAxisTicks() {
        final int displayDigit = this.chartManager.getSetting().getDisplayDigit();
        // HeightStepAxis when Main's Y axis uses dynamic scale, otherwise StepAxis. Both format
        // with the display digit.
        return ChartSettingsLoader.isYAxisDynamicScale(this.getChartResources(), "Main") ? new HeightStepAxis(displayDigit, density) : new StepAxis(displayDigit);
    }

    /**
     * Maps an indicator type to its axis options. Volume, margin balance and HV2 use the setting's
     * quantity digit, and types without a case get a plain AxisTickCalculator.
     */
    protected AxisOptions createIndicatorAxis(IndicatorType indicatorType, ChartResources resource, ChartManager param) {
        switch (indicatorType) {
            case VOLUME: // 出来高
            case MARGIN_BALANCE:
            case HV2:
                return new StepRangeAxis(param.getSetting().getQuantityDigit());
            case RSI:
                return new RsiAxis(resource, param);
            case STOCHASTICS:
                return new StochasticsAxis(resource, param);
            case MACD:
                return new ZeroFloorAxis();
            case DMI:
                return new DmiAxis(resource, param);
            case RCI:
                return new RciAxis(resource, param);
            case PSYCHOLOGICAL_LINE: // 心理線
                return new FixedRangeAxis();
            default:
                return new AxisTickCalculator();
        }
    }

    /**
     * Hook with an empty body. It runs before the V slider is shown and when onDraw resyncs a
     * dirty V slider.
     */
    protected void onVSliderShown() {
    }

    /**
     * Returns early when the visibility already matches, so the setting is written only on a real
     * change. Showing calls showSlider only when immediately is true, and hiding does not call
     * hideSlider.
     */
    public void setVSliderVisible(boolean visible, boolean immediately) {
        if (this.vSlider.isVisible() == visible) {
            return;
        }

        if (visible) {
            this.vSlider.setSliderVisible(true);
            if (immediately) {
                this.vSlider.showSlider();
            }
        } else {
            this.vSlider.setSliderVisible(false);
        }
        this.chartManager.getSetting().setShowVSlider(visible);
    }

    public void setVSliderPosition(float pos, boolean animate) {
        this.vSlider.moveTo(pos, animate);
        // Clearing the flag makes the next snap-mode onDraw restore this position instead of
        // committing a fresh selection.
        this.vSliderDirty = false;
    }

    /**
     * Replaces the contents of the bound dataset with dataModel's items inside one
     * beginUpdate/endUpdate batch. With heikin-ashi, the converted candles are added instead of
     * the raw items. Expects setBars to have bound a CandleSeriesModel. The renderer type, axes
     * and indicators are not touched here.
     */
    public void appendBars(AbstractTimeDataset dataModel) {
        this.barPresentationChanged = false;
        CandleSeriesModel currentModel = (CandleSeriesModel) getTimeDataset();
        currentModel.beginUpdate();
        currentModel.clear();
        currentModel.setInterval(dataModel.getInterval());
        currentModel.setLastData(dataModel.getLastData());
        if (this.usesHeikinAshi(dataModel)) {
            CandleModel[] cndArray = this.convertToModels((CandleSeriesModel)dataModel);
            for (CandleModel candleModel : cndArray) {
                currentModel.addCandleModel(candleModel);
            }
        } else {
            int cnt = dataModel.getCount();
            for (int i = 0; i < cnt; i++) {
                currentModel.addItem(dataModel.getItem(i));
            }
        }
        currentModel.endUpdate();
    }

    public float getHSliderPosition() {
        return this.hSlider.getLinePosition();
    }

    public double getHSliderValue() {
        return this.hSlider.getRate();
    }

    /**
     * Falls back to defaultNameColor when INDICATOR_NAME_COLOR is missing from the resources.
     */
    protected int getIndicatorNameColor() {
        int value;
        try {
            value = this.getChartResources().getColor("INDICATOR_NAME_COLOR");
        } catch (ChartResourceException ex) {
            value = defaultNameColor;
        }
        return value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Slider handling runs after the library draws, and it is skipped entirely for an empty
        // dataset.
        super.onDraw(canvas);
        // チャート表示が空の場合
        final ChartSetting param = this.chartManager.getSetting();
        AbstractTimeDataset dataModel = this.chartManager.getChart().getTimeDataset();
        if (dataModel == null || dataModel.getCount() == 0) {
            return;
        }

        RectF bound = this.getPlotBounds("Main");
        // In snap mode, a dirty slider is resynced from the data (H) or committed through
        // onVSliderShown and commitSelection (V). A clean slider restores its cached position and
        // is hidden when that position lies outside the Main bounds. Without snap, only visible
        // sliders are refreshed or committed.
        if (param.isSliderSnapValue()) {
            /* スライダー位置キャッシュ */
            // H Slider
            if (param.isShowHSlider()) {
                if (this.hSliderDirty) {
                    this.syncHSliderRate();
                    this.hSliderDirty = false;
                } else {
                    this.hSlider.clear();
                    // Passing bound.left as x always passes the horizontal half of the test for a
                    // plot of nonzero width, so only the y position decides.
                    if (bound.contains(bound.left, this.hSlider.getLinePosition())) {
                        this.hSlider.setVisible(true);
                    } else {
                        this.hSlider.setVisible(false);
                    }
                }
            }

            // V Slider
            if (!param.isShowVSlider()) {
                return;
            }

            if (this.vSliderDirty) {
                this.onVSliderShown();
                this.vSlider.commitSelection();
                this.vSliderDirty = false;
                return;
            } else {
                this.vSlider.restorePosition();
                // Likewise, bound.top as y leaves only the x position to decide.
                if (!bound.contains(this.vSlider.getLinePosition(), bound.top)) {
                    this.vSlider.setSliderVisible(false);
                    return;
                }
                this.vSlider.setSliderVisible(true);
            }
        } else {
            /* 境界表示のみ */
            // H Slider
            if (this.hSlider.isVisible()) {
                if (this.hSliderDirty) {
                    this.syncHSliderRate();
                    this.hSliderDirty = false;
                }
                this.hSlider.refresh();
            }

            // V Slider
            if (!this.vSlider.isVisible()) {
                return;
            }
            this.vSlider.commitSelection();
        }
        // Reached only when the V slider is shown and, in snap mode, not dirty and inside the
        // plot.
        this.vSlider.updateDataWindow();
    }

    public void setBars(AbstractTimeDataset dataModel) {
        this.barPresentationChanged = false;
        // The bar type is recorded before setupAxes and loadIndicators, because both check for
        // tick bars.
        this.chartManager.getSetting().setBarType(dataModel.getInterval());

        this.setupAxes();

        CandleSeriesModel cm = (CandleSeriesModel)dataModel;
        cm.setRendererType(this.getRendererType(dataModel));
        cm.setLastData(dataModel.getLastData());
        // The heikin-ashi candles are added to cm itself, which is then bound to Main.
        if (this.usesHeikinAshi(dataModel)) {
            CandleModel[] cndArray = this.convertToModels(cm);
            for (CandleModel candleModel : cndArray) {
                cm.addCandleModel(candleModel);
            }
        }
        super.bindTimeDataset(dataModel, "Main");

        this.loadIndicators();

        // Both flags make the next onDraw resync the sliders to the new data.
        this.hSliderDirty = true;
        this.vSliderDirty = true;
   }

    public void setChartSetting(ChartSetting newSetting) {
        // Captured before applySetting so the old presentation type can be compared below.
        final ChartSetting oldSetting = this.chartManager.getSetting();

        this.chartManager.applySetting(this.getChartResources(), newSetting.deepClone());


        this.getPlot("Main").setAutoScale(!newSetting.isFixYAxis());
        this.getPlot("Sub1").setAutoScale(!newSetting.isFixYAxis());
        this.getPlot("Sub2").setAutoScale(!newSetting.isFixYAxis());

        // Axes and indicators are rebuilt after the new setting is applied, because both read it.
        this.setupAxes();
        this.loadIndicators();

        this.updateSliders();

        // 系列の描画方法を変更
        AbstractTimeDataset series = this.getTimeDataset();
        if (series != null && series instanceof CandleSeriesModel) {
            CandleSeriesModel cm = (CandleSeriesModel)series;
            RendererType currentRT = cm.getRendererType();
            RendererType newRT = this.getRendererType(series);
            // The renderer type is changed, with an invalidate, only when it differs from the
            // current one.
            if (currentRT != newRT) {
                cm.setRendererType(newRT);
                invalidate();
            }
        }

        // 平均足の設定が変更されたかをフラグに残す
        BarPresentationType oldPresentType = oldSetting.getBarPresentationType();
        BarPresentationType newPresentType = newSetting.getBarPresentationType();
        // Heikin-ashi on either side combined with an actual type change sets the flag. A change
        // between two other types leaves the flag as it was.
        if (oldPresentType == BarPresentationType.HEIKIN_ASHI || newPresentType == BarPresentationType.HEIKIN_ASHI){
            if (oldPresentType != newPresentType) {
                this.barPresentationChanged = true;
            }
        }
    }

    /**
     * Clearing the dirty flag keeps onDraw from overwriting this position with the synced rate.
     */
    public void setHSliderPosition(float xpos) {
        this.hSlider.setLinePosition(xpos);
        this.hSliderDirty = false;
    }

    public void setHSliderValue(double value) {
        this.hSlider.setRate(value);
        this.hSliderDirty = false;
    }

    /**
     * Returns early when the visibility already matches. The rate is synced before showing, and
     * the setting is updated only on a real change.
     */
    public void setHSliderVisible(boolean visible){
        if (this.hSlider.isVisible() == visible) {
            return;
        }

        if (visible) {
            this.syncHSliderRate();
        }
        this.hSlider.setVisible(visible);
        this.chartManager.getSetting().setShowHSlider(visible);
    }

    public void setIsIntradayChart(boolean isIntraday) {
        this.intradayChart = isIntraday;
        OhlcPlot plot = (OhlcPlot) this.getPlot("Main");
        // The baseline shows only when both flags are true. Making the line visible on a
        // non-intraday chart keeps it hidden until setIsIntradayChart(true).
        plot.setBaselineVisible(intradayChart && lastCloseRateLineVisible);
    }

    public void setLastCloseRate(double rate) {
        OhlcPlot plot = (OhlcPlot) this.getPlot("Main");
        // Only sets the baseline value; its visibility is controlled separately.
        plot.setBaseline(rate);
    }

    public void setLastCloseRateLineVisible(boolean visible) {
        this.lastCloseRateLineVisible = visible;
        OhlcPlot plot = (OhlcPlot) this.getPlot("Main");
        plot.setBaselineVisible(intradayChart && lastCloseRateLineVisible);
    }

    public void setOnVerticalSliderSlideListener(VerticalSlider.OnSlideListener listener) {
        this.vSlider.setOnVerticalSliderSlideListener(listener);
    }

    /**
     * リロード後に、チャートに表示しているテクニカル指標を更新する
     */
    void reloadIndicators() {
        // Rebuilds only the legend lists, without adding or removing series, then invalidates.
        // Unlike loadIndicators, it returns for tick bars whatever ENABLE_TICK_INDICATOR says,
        // leaving the previous legends in place.
        if (this.chartManager.getSetting().getBarType() == AbstractTimeDataset.Interval.TICK) {
            return;
        }

        this.mainLabels = new ArrayList<IndicatorLegend>();
        this.subLabels = new ArrayList<IndicatorLegend>();

        List<IndicatorType> mainIndicators = this.chartManager.getSetting().getMainIndicatorTypeList();
        for (IndicatorType type : mainIndicators) {
            if (type == IndicatorType.NONE) {
                this.mainLabels.add(null);
            } else {
                AbstractSeries indicator = this.chartManager.getIndicator(type);
                this.mainLabels.add(((Indicator) indicator).getLegend());
            }
        }

        List<IndicatorType> subIndicators = this.chartManager.getSetting().getSubIndicatorTypeList();
        int subIndicatorCount = subIndicators.size();

        // The limit of 2 matches the Sub1 and Sub2 plots used in loadIndicators.
        for (int i = 0; i < subIndicatorCount && i < 2; i++) {
            IndicatorType type = subIndicators.get(i);
            if (type == IndicatorType.NONE) {
                this.subLabels.add(null);
            } else {
                AbstractSeries indicator = this.chartManager.getIndicator(type);
                this.subLabels.add(((Indicator) indicator).getLegend());
            }
        }

        this.invalidate();
    }

    final protected boolean usesHeikinAshi(AbstractTimeDataset dataModel) {
        // True only for a non-empty candle dataset that is not tick data, when the setting's
        // presentation type is HEIKIN_ASHI.
        return (dataModel instanceof CandleSeriesModel) && (dataModel.getInterval() != AbstractTimeDataset.Interval.TICK) && (dataModel.getCount() > 0) &&
               (this.chartManager.getSetting().getBarPresentationType() == BarPresentationType.HEIKIN_ASHI);
    }

    /**
     * Factory used by initChart; a subclass can supply its own ChartManager.
     */
    protected ChartManager createDataModel() {
        return new ChartManager();
    }

    /**
     * Uses HorizontalPointerSlider when H_SLIDER_TYPE is "slider2", otherwise HorizontalSlider,
     * sized to fill chart_view_root.
     */
    protected jp.co.alravel.pharos.object.ChartOverlay createHSlider() {
        HorizontalSlider hSlider;
        String sliderType = this.getChartResources().getString("H_SLIDER_TYPE");
        if ("slider2".equals(sliderType)) {
            hSlider = new HorizontalPointerSlider(this.getContext());
        } else {
            hSlider = new HorizontalSlider(this.getContext());
        }
        // Adding at index 0 places the slider behind the existing children.
        hSlider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup vg = (ViewGroup)this.findViewById(R.id.chart_view_root);
        vg.addView(hSlider, 0);
        return hSlider;
    }
}
