/*
 * Shows the open, high, low and close of one chosen candle, plus the value of each enabled
 * indicator line, in a panel that starts invisible. setChartContext must come first, because
 * refresh, setDataWindowVisible and setOhlcData all read settings through chartContext.
 * buildIndicatorRows clears the list and inflates one row per enabled line, recording each row's
 * value TextView in lineValueViews under a string key. setOhlcData then writes candle values
 * through setLineValue using the same keys, so a key with no row is simply skipped. Rows are
 * rebuilt by refresh and each time the panel is shown, not when values change.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.alravel.pharos.ChartFormatter;
import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.R;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator2.DiffIndicator;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;

/**
 * チャートデータビューのクラスです。
 */
public class ChartDataWindow extends FrameLayout {

    /**
     * Used for every bar interval other than day, week and month, which use dateFormat below; both
     * are static, so all instances share them.
     */
    protected static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss", Locale.JAPAN);
    protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);

    protected ChartManager chartContext;
    protected TextView datetimeText;
    protected TextView openText;
    protected TextView highText;
    protected TextView lowText;
    protected TextView closeText;

    /**
     * Maps a row key (a chart resource key, or a DIFF line id) to that row's value TextView; only
     * buildIndicatorRows refills it, and its keys must match the ones written in
     * setMainIndicatorValues and setSubIndicatorValues.
     */
    protected Map<String, TextView> lineValueViews = new HashMap<>();

    /**
     * Only inflates the fixed OHLC layout; chartContext stays null until setChartContext is
     * called, and no indicator rows exist until the first refresh or setDataWindowVisible(true).
     */
    public ChartDataWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * インジケータ表示用の行を動的に構築します。
     */
    private void buildIndicatorRows() {
        LinearLayout list = (LinearLayout) findViewById(R.id.chart_dw_list);
        // Clearing the views and the map together keeps the map from pointing at rows that are no
        // longer on screen, so every early return below leaves an empty list with no stale
        // entries.
        list.removeAllViews();
        lineValueViews.clear();

        boolean showTick = false;
        try {
            // A missing resource leaves showTick false, so on tick bars no indicator rows are
            // built at all.
            showTick = chartContext.getChart().getChartResources().getBoolean("ENABLE_TICK_INDICATOR");
        } catch (ChartResourceException e) {
            // 取得できない場合はティック足での表示を無効として扱う
        }
        boolean isTick = chartContext.getSetting().getBarType() == AbstractTimeDataset.Interval.TICK;
        if (isTick && !showTick) {
            return;
        }

        // With this setting off no rows are built, and setOhlcData likewise writes only the OHLC
        // lines.
        if (!chartContext.getSetting().isShowAllTechData()) {
            return;
        }

        // Main indicators come before sub indicators, each group in its settings list order, which
        // fixes the row order on screen.
        for (IndicatorType type : chartContext.getSetting().getMainIndicatorTypeList()) {
            addMainIndicatorRows(type, list);
        }
        for (IndicatorType type : chartContext.getSetting().getSubIndicatorTypeList()) {
            addSubIndicatorRows(type, list);
        }
    }

    /**
     * 指定されたローソク足項目を全表示します
     *
     * @param item 表示するローソク足項目
     */
    private void setFullOHLCDataItem(Candle item) {
        // The OHLC lines are always written first, so they update even when the indicator part is
        // turned off.
        setOHLCDataItem(item);

        if (!chartContext.getSetting().isShowAllTechData()) {
            return;
        }
        // The item must actually be a CandleModel, or this cast throws ClassCastException.
        CandleModel candle = (CandleModel)item;
        for (IndicatorType type : chartContext.getSetting().getMainIndicatorTypeList()) {
            setMainIndicatorValues(type, candle);
        }
        for (IndicatorType type : chartContext.getSetting().getSubIndicatorTypeList()) {
            setSubIndicatorValues(type, candle);
        }
    }

    /**
     * インジケータの設定項目が有効かどうかを判定します。
     */
    protected boolean isIndicatorEnabled(IndicatorType type, String key) {
        // Any setting value above zero counts as enabled; zero or a negative value disables the
        // line.
        return chartContext.getSetting().getTechnicalSettingValue(type, key) > 0;
    }

    /**
     * メインインジケータの表示行を作成します。
     */
    protected void addMainIndicatorRows(IndicatorType type, LinearLayout list) {
        // Each case adds every row except its last one directly, keeps the last in view, and lets
        // the shared addView at the end add it; a case that returns early has still added its
        // earlier rows. Only the first row built for a type is passed true to show the bar. For
        // example, SMA with MA1 off and MA2, MA3 on adds the MA2 row, then MA3 through the final
        // addView, both with showBar false.
        View view;

        switch (type) {
        case BOLLINGER_BANDS:
            // Upper bands go outermost first and lower bands mirror them in reverse, each pair
            // sharing one enable flag, so the rows read from the band 3 upper down to the band 3
            // lower.
            if (isIndicatorEnabled(type, "BOLLINGER_BAND3_ENABLED")) {
                list.addView(createLineRowFromResource("BOLLINGER_UPPER_BAND3_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "BOLLINGER_BAND2_ENABLED")) {
                list.addView(createLineRowFromResource("BOLLINGER_UPPER_BAND2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "BOLLINGER_BAND1_ENABLED")) {
                list.addView(createLineRowFromResource("BOLLINGER_UPPER_BAND_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "BOLLINGER_SMA_ENABLED")) {
                list.addView(createLineRowFromResource("BOLLINGER_MA_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "BOLLINGER_BAND1_ENABLED")) {
                list.addView(createLineRowFromResource("BOLLINGER_LOWER_BAND_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "BOLLINGER_BAND2_ENABLED")) {
                list.addView(createLineRowFromResource("BOLLINGER_LOWER_BAND2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "BOLLINGER_BAND3_ENABLED")) {
                view = createLineRowFromResource("BOLLINGER_LOWER_BAND3_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case SMA:
            if (isIndicatorEnabled(type, "MA1_ENABLED")) {
                list.addView(createLineRowFromResource("MA1_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "MA2_ENABLED")) {
                list.addView(createLineRowFromResource("MA2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "MA3_ENABLED")) {
                view = createLineRowFromResource("MA3_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case EMA:
            if (isIndicatorEnabled(type, "EMA1_ENABLED")) {
                list.addView(createLineRowFromResource("EMA1_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "EMA2_ENABLED")) {
                list.addView(createLineRowFromResource("EMA2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "EMA3_ENABLED")) {
                view = createLineRowFromResource("EMA3_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case HL_BANDS:
            // HL_BANDS, ICHIMOKU, SPAN_MODEL and ENVELOPE check no enable flags and always add all
            // their rows.
            view = createLineRowFromResource("HIGH_BAND_LINE_NAME", true);
            list.addView(view);
            view = createLineRowFromResource("LOW_BAND_LINE_NAME", false);
            list.addView(view);
            view = createLineRowFromResource("AVERAGE_BAND_LINE_NAME", false);
            break;
        case SUPER_BOLLINGER_BANDS:
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_BAND3_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_UPPER_BAND3_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_BAND2_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_UPPER_BAND2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_BAND1_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_UPPER_BAND_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_SMA_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_MA_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_BAND1_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_LOWER_BAND_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_BAND2_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_LOWER_BAND2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_BAND3_ENABLED")) {
                list.addView(createLineRowFromResource("SUPER_BOLLINGER_LOWER_BAND3_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "SUPER_BOLLINGER_DELAYED_SPAN_ENABLED")) {
                view = createLineRowFromResource("SUPER_BOLLINGER_DELAYED_SPAN_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case ICHIMOKU:
            view = createLineRowFromResource("ICHIMOKU_CONVERSION_LINE_NAME", true);
            list.addView(view);
            view = createLineRowFromResource("ICHIMOKU_BASE_LINE_NAME", false);
            list.addView(view);
            view = createLineRowFromResource("ICHIMOKU_SLOW_SPAN_LINE_NAME", false);
            list.addView(view);
            view = createLineRowFromResource("ICHIMOKU_EARLY_SPAN1_LINE_NAME", false);
            list.addView(view);
            view = createLineRowFromResource("ICHIMOKU_EARLY_SPAN2_LINE_NAME", false);
            break;
        case SPAN_MODEL:
            view = createLineRowFromResource("SPAN_MODEL_SLOW_SPAN_LINE_NAME", true);
            list.addView(view);
            view = createLineRowFromResource("SPAN_MODEL_EARLY_SPAN1_LINE_NAME", false);
            list.addView(view);
            view = createLineRowFromResource("SPAN_MODEL_EARLY_SPAN2_LINE_NAME", false);
            break;
        case VWAP:
            if (isIndicatorEnabled(type, "VWAP_ENABLED")) {
                // VWAP has a single row, which carries the bar when its flag is on.
                view = createLineRowFromResource("VWAP_LINE_NAME", true);
            } else {
                return;
            }
            break;
        case ENVELOPE:
            view = createLineRowFromResource("ENVELOPE_LINE_NAME_MA", true);
            list.addView(view);
            view = createLineRowFromResource("ENVELOPE_LINE_NAME_UPPER_BOUND", false);
            list.addView(view);
            view = createLineRowFromResource("ENVELOPE_LINE_NAME_LOWER_BOUND", false);
            break;
        case DIFF:
            // The indicator returned for DIFF must be a DiffIndicator; its rows use a fixed line
            // id as the map key but take their label from getParamName rather than from chart
            // resources.
            DiffIndicator diffIndicator = (DiffIndicator) chartContext.getIndicator(IndicatorType.DIFF);
            if (diffIndicator.isLineEnabled(0)) {
                view = createLineRow("DIFF1_LINE_NAME", diffIndicator.getParamName(0), true);
                list.addView(view);
            }
            if (diffIndicator.isLineEnabled(1)) {
                view = createLineRow("DIFF2_LINE_NAME", diffIndicator.getParamName(1), false);
                list.addView(view);
            }
            if (diffIndicator.isLineEnabled(2)) {
                view = createLineRow("DIFF3_LINE_NAME", diffIndicator.getParamName(2), false);
            } else {
                return;
            }
            break;
        default:
            return;
        }
        list.addView(view);
    }

    /**
     * データ行を作成し、値表示TextViewを登録します。
     */
    protected View createLineRow(String lineId, String label, boolean showBar) {
        // The row is inflated without a parent so the caller decides where it goes; the bar is
        // only ever switched to visible here, so with showBar false the row keeps whatever
        // visibility its layout gives it.
        View view = FrameLayout.inflate(getContext(), R.layout.chart_data_window_data, null);
        ((TextView) view.findViewById(R.id.name)).setText(label);
        if (showBar) {
            view.findViewById(R.id.bar).setVisibility(View.VISIBLE);
        }
        // A second row with the same lineId replaces the earlier map entry, so only the newest row
        // would receive values.
        lineValueViews.put(lineId, (TextView) view.findViewById(R.id.value));
        return view;
    }

    /**
     * リソース名を使ってデータ行を作成します。
     */
    protected View createLineRowFromResource(String resourceKey, boolean showBar) {
        // The resource key serves both as the label lookup and as the map key, which is why the
        // value setters pass the same strings.
        return createLineRow(resourceKey, chartContext.getChart().getChartResources().getString(resourceKey), showBar);
    }

    /**
     * サブインジケータの表示行を作成します。
     */
    protected void addSubIndicatorRows(IndicatorType type, LinearLayout list) {
        View view;

        switch (type) {
        case RSI:
            if (isIndicatorEnabled(type, "RSI1_ENABLED")) {
                list.addView(createLineRowFromResource("RSI_RSI1_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "RSI2_ENABLED")) {
                list.addView(createLineRowFromResource("RSI_RSI2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "RSI3_ENABLED")) {
                view = createLineRowFromResource("RSI_RSI3_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case MACD:
            // MACD always adds its three rows with no enable checks.
            view = createLineRowFromResource("MACD_MACD_LINE_NAME", true);
            list.addView(view);
            view = createLineRowFromResource("MACD_SIGNAL_LINE_NAME", false);
            list.addView(view);
            view = createLineRowFromResource("MACD_OSCI_LINE_NAME", false);
            break;
        case STOCHASTICS:
            if (isIndicatorEnabled(type, "SLOW_STOCHASTICS_K_ENABLED")) {
                list.addView(createLineRowFromResource("SLOW_STOCHASTICS_K_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "SLOW_STOCHASTICS_SLOWPD_ENABLED")) {
                // The SLOWPD row shows the bar only when the K row is absent, so whichever of the
                // two sits on top carries it; with K on, the K row has the bar and the SLOWPD row
                // has none.
                list.addView(createLineRowFromResource("SLOW_STOCHASTICS_SLOWPD_LINE_NAME",
                        !isIndicatorEnabled(type, "SLOW_STOCHASTICS_K_ENABLED")));
            }
            if (isIndicatorEnabled(type, "SLOW_STOCHASTICS_PD_ENABLED")) {
                view = createLineRowFromResource("SLOW_STOCHASTICS_PD_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case VOLUME:
            chartContext.getChart().getChartResources();
            AbstractTimeDataset.Interval barType = chartContext.getSetting().getBarType();
            // Week and month bars use the thousand-unit label key; setSubIndicatorValues picks its
            // key by the same rule, and the two must stay in step or the volume value is never
            // written.
            String resourceKey = barType == AbstractTimeDataset.Interval.WEEK
                            || barType == AbstractTimeDataset.Interval.MONTH
                    ? "IND_NAME_VOL_THOUSAND" : "IND_NAME_VOL";
            view = createLineRowFromResource(resourceKey, true);
            break;
        case DMI:
            if (isIndicatorEnabled(type, "DMI_DI_ENABLED")) {
                // Plus and minus DI share one flag, so they are shown or hidden together.
                list.addView(createLineRowFromResource("DMI_PLUS_DI_LINE_NAME", true));
                list.addView(createLineRowFromResource("DMI_MINUS_DI_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "DMI_ADX_ENABLED")) {
                view = createLineRowFromResource("DMI_ADX_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case RCI:
            if (isIndicatorEnabled(type, "RCI1_ENABLED")) {
                list.addView(createLineRowFromResource("RCI1_LINE_NAME", true));
            }
            if (isIndicatorEnabled(type, "RCI2_ENABLED")) {
                list.addView(createLineRowFromResource("RCI2_LINE_NAME", false));
            }
            if (isIndicatorEnabled(type, "RCI3_ENABLED")) {
                view = createLineRowFromResource("RCI3_LINE_NAME", false);
            } else {
                return;
            }
            break;
        case HV:
        // HV and HV2 share one row key, so if both are listed the second row's registration
        // replaces the first in the map.
        case HV2:
            view = createLineRowFromResource("HV_LINE_NAME", true);
            break;
        case PSYCHOLOGICAL_LINE:
            view = createLineRowFromResource("PSYCHOLOGICAL_LINE_NAME", true);
            break;
        case MARGIN_BALANCE:
            // 買い行が無い場合は売り行にバーを表示する
            boolean sellShowsBar = false;
            if (isIndicatorEnabled(type, "MARGIN_BALANCE_BUY_ENABLED")) {
                list.addView(createLineRowFromResource("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_BUY", true));
            } else {
                sellShowsBar = true;
            }
            if (isIndicatorEnabled(type, "MARGIN_BALANCE_SELL_ENABLED")) {
                // If the sell flag is off, the buy row added above is kept and only the sell row
                // is left out.
                view = createLineRowFromResource("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_SELL", sellShowsBar);
            } else {
                return;
            }
            break;
        default:
            return;
        }
        list.addView(view);
    }

    protected void initView(Context context) {
        inflateLayout(context, R.layout.chart_data_window);
    }

    protected void inflateLayout(Context context, int layoutResourceId) {
        // Inflating with this as the root attaches the layout directly, which the findViewById
        // calls below rely on; the panel then stays invisible until setDataWindowVisible(true).
        LayoutInflater.from(context).inflate(layoutResourceId, this);
        datetimeText = (TextView) findViewById(R.id.chart_dw_datetime);
        openText = (TextView) findViewById(R.id.chart_dw_open);
        highText = (TextView) findViewById(R.id.chart_dw_high);
        lowText = (TextView) findViewById(R.id.chart_dw_low);
        closeText = (TextView) findViewById(R.id.chart_dw_close);
        setVisibility(View.INVISIBLE);
    }

    public void setChartContext(ChartManager chartContext) {
        // No rows are rebuilt here; call refresh or setDataWindowVisible afterwards so the rows
        // follow the new context's settings.
        this.chartContext = chartContext;
    }

    public void setLeftOffset(int offset) {
        // Moves the panel horizontally by offset pixels while keeping its current width, top and
        // bottom.
        super.layout(offset, getTop(), getWidth() + offset, getBottom());
    }

    public void refresh() {
        // Only rebuilds rows; the new rows get no values until the next setOhlcData call.
        buildIndicatorRows();
    }

    public void setOhlcData(Candle item, double dlpr) {
        // A null item clears only the OHLC texts; indicator rows keep whatever they last showed.
        if (item != null) {
            if (chartContext.getSetting().isShowAllTechData()) {
                setFullOHLCDataItem(item);
            } else {
                setOHLCDataItem(item);
            }
        } else {
            clearTexts();
        }
    }

    private void clearTexts() {
        // The letter prefixes stay, so the labels remain visible while the values are blank.
        datetimeText.setText("");
        openText.setText("O: ");
        highText.setText("H: ");
        lowText.setText("L: ");
        closeText.setText("C: ");
    }

    /**
     * メインインジケータの値表示を更新します。
     */
    protected void setMainIndicatorValues(IndicatorType type, CandleModel item) {
        // Each key here must match a row key from addMainIndicatorRows; values for lines whose
        // rows were not built pass through setLineValue as no-ops. SPAN_MODEL reads the same
        // candle fields as ICHIMOKU's slow and early span lines.
        switch (type) {
        case BOLLINGER_BANDS:
            setLineValue("BOLLINGER_UPPER_BAND3_LINE_NAME", item.topBand3, 2);
            setLineValue("BOLLINGER_UPPER_BAND2_LINE_NAME", item.topBand2, 2);
            setLineValue("BOLLINGER_UPPER_BAND_LINE_NAME", item.topBand1, 2);
            setLineValue("BOLLINGER_MA_LINE_NAME", item.smaLine, 2);
            setLineValue("BOLLINGER_LOWER_BAND_LINE_NAME", item.botBand1, 2);
            setLineValue("BOLLINGER_LOWER_BAND2_LINE_NAME", item.botBand2, 2);
            setLineValue("BOLLINGER_LOWER_BAND3_LINE_NAME", item.botBand3, 2);
            return;
        case SMA:
            setLineValue("MA1_LINE_NAME", item.movingAverage1, 2);
            setLineValue("MA2_LINE_NAME", item.movingAverage2, 2);
            setLineValue("MA3_LINE_NAME", item.movingAverage3, 2);
            return;
        case ICHIMOKU:
            setLineValue("ICHIMOKU_CONVERSION_LINE_NAME", item.ichimokuTenkan, 2);
            setLineValue("ICHIMOKU_BASE_LINE_NAME", item.ichimokuKijun, 2);
            setLineValue("ICHIMOKU_SLOW_SPAN_LINE_NAME", item.ichimokuChikou, 2);
            setLineValue("ICHIMOKU_EARLY_SPAN1_LINE_NAME", item.ichimokuSenkouA, 2);
            setLineValue("ICHIMOKU_EARLY_SPAN2_LINE_NAME", item.ichimokuSenkouB, 2);
            return;
        case EMA:
            setLineValue("EMA1_LINE_NAME", item.ema1, 2);
            setLineValue("EMA2_LINE_NAME", item.ema2, 2);
            setLineValue("EMA3_LINE_NAME", item.ema3, 2);
            return;
        case HL_BANDS:
            setLineValue("HIGH_BAND_LINE_NAME", item.hlBandUpper, 2);
            setLineValue("LOW_BAND_LINE_NAME", item.hlBandLower, 2);
            setLineValue("AVERAGE_BAND_LINE_NAME", item.hlBandMiddle, 2);
            return;
        case SUPER_BOLLINGER_BANDS:
            setLineValue("SUPER_BOLLINGER_UPPER_BAND3_LINE_NAME", item.upper3, 2);
            setLineValue("SUPER_BOLLINGER_UPPER_BAND2_LINE_NAME", item.upper2, 2);
            setLineValue("SUPER_BOLLINGER_UPPER_BAND_LINE_NAME", item.upper1, 2);
            setLineValue("SUPER_BOLLINGER_MA_LINE_NAME", item.sma, 2);
            setLineValue("SUPER_BOLLINGER_LOWER_BAND_LINE_NAME", item.lower1, 2);
            setLineValue("SUPER_BOLLINGER_LOWER_BAND2_LINE_NAME", item.lower2, 2);
            setLineValue("SUPER_BOLLINGER_LOWER_BAND3_LINE_NAME", item.lower3, 2);
            setLineValue("SUPER_BOLLINGER_DELAYED_SPAN_LINE_NAME", item.bollingerChikou, 2);
            return;
        case SPAN_MODEL:
            setLineValue("SPAN_MODEL_SLOW_SPAN_LINE_NAME", item.ichimokuChikou, 2);
            setLineValue("SPAN_MODEL_EARLY_SPAN1_LINE_NAME", item.ichimokuSenkouA, 2);
            setLineValue("SPAN_MODEL_EARLY_SPAN2_LINE_NAME", item.ichimokuSenkouB, 2);
            return;
        case VWAP:
            setLineValue("VWAP_LINE_NAME", item.vwap, 2);
            return;
        case ENVELOPE:
            setLineValue("ENVELOPE_LINE_NAME_MA", item.envelopeMiddle, 2);
            setLineValue("ENVELOPE_LINE_NAME_UPPER_BOUND", item.envelopeUpper, 2);
            setLineValue("ENVELOPE_LINE_NAME_LOWER_BOUND", item.envelopeLower, 2);
            return;
        case DIFF:
            // item.values must hold at least three elements, or this throws
            // ArrayIndexOutOfBoundsException even when no DIFF rows were built.
            setLineValue("DIFF1_LINE_NAME", item.values[0], 2);
            setLineValue("DIFF2_LINE_NAME", item.values[1], 2);
            setLineValue("DIFF3_LINE_NAME", item.values[2], 2);
            break;
        default:
            return;
        }
    }

    /**
     * サブインジケータの値表示を更新します。
     */
    protected void setSubIndicatorValues(IndicatorType type, CandleModel item) {
        switch (type) {
        case RSI:
            setLineValue("RSI_RSI1_LINE_NAME", item.rsi1, 2);
            setLineValue("RSI_RSI2_LINE_NAME", item.rsi2, 2);
            setLineValue("RSI_RSI3_LINE_NAME", item.rsi3, 2);
            return;
        case MACD:
            setLineValue("MACD_MACD_LINE_NAME", item.macd, 2);
            setLineValue("MACD_SIGNAL_LINE_NAME", item.macdSignal, 2);
            setLineValue("MACD_OSCI_LINE_NAME", item.macdHistogram, 2);
            return;
        case STOCHASTICS:
            setLineValue("SLOW_STOCHASTICS_K_LINE_NAME", item.stochasticK, 2);
            setLineValue("SLOW_STOCHASTICS_SLOWPD_LINE_NAME", item.stochasticD, 2);
            setLineValue("SLOW_STOCHASTICS_PD_LINE_NAME", item.stochasticSlowK, 2);
            return;
        case VOLUME:
            // Volume and margin balance use the quantity digit setting rather than the fixed two
            // decimals used elsewhere.
            int quantityDigit = chartContext.getSetting().getQuantityDigit();
            AbstractTimeDataset.Interval barType = chartContext.getSetting().getBarType();
            String resourceKey = barType == AbstractTimeDataset.Interval.WEEK
                            || barType == AbstractTimeDataset.Interval.MONTH
                    ? "IND_NAME_VOL_THOUSAND" : "IND_NAME_VOL";
            setLineValue(resourceKey, item.volume, quantityDigit);
            return;
        case DMI:
            setLineValue("DMI_PLUS_DI_LINE_NAME", item.plusDi, 2);
            setLineValue("DMI_MINUS_DI_LINE_NAME", item.minusDi, 2);
            setLineValue("DMI_ADX_LINE_NAME", item.adx, 2);
            return;
        case RCI:
            setLineValue("RCI1_LINE_NAME", item.rankCorrelation1, 2);
            setLineValue("RCI2_LINE_NAME", item.rankCorrelation2, 2);
            setLineValue("RCI3_LINE_NAME", item.rankCorrelation3, 2);
            return;
        case HV:
        case HV2:
            setLineValue("HV_LINE_NAME", item.volatility, 2);
            return;
        case PSYCHOLOGICAL_LINE:
            setLineValue("PSYCHOLOGICAL_LINE_NAME", item.upCloseRatio, 2);
            return;
        case MARGIN_BALANCE:
            quantityDigit = chartContext.getSetting().getQuantityDigit();
            setLineValue("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_BUY", item.marginBuyBalance, quantityDigit);
            setLineValue("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_SELL", item.marginSellBalance, quantityDigit);
            return;
        default:
            return;
        }
    }

    public void setDataWindowVisible(boolean visible) {
        if (visible) {
            // Rows are rebuilt on every show so that setting changes take effect; hiding leaves
            // the rows in place.
            buildIndicatorRows();
        }

        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * OHLC データをメインの項目だけ表示します
     *
     * @param item 表示するローソク足項目
     */
    protected void setOHLCDataItem(Candle item) {
        // 無効値はクリア (infinity)
        if (item.open == Double.POSITIVE_INFINITY && item.high == Double.POSITIVE_INFINITY &&
                item.low == Double.POSITIVE_INFINITY && item.close == Double.POSITIVE_INFINITY) {
            // The check needs all four values to be infinite; a candle with only some of them
            // infinite is formatted as it is.
            datetimeText.setText("");
            openText.setText("O: ");
            highText.setText("H: ");
            lowText.setText("L: ");
            closeText.setText("C: ");
            return;
        }

        // Display digits come from settings, so all four prices share one precision.
        int digit = chartContext.getSetting().getDisplayDigit();
        openText.setText("O: " + ChartFormatter.formatDecimal(item.open, digit));
        highText.setText("H: " + ChartFormatter.formatDecimal(item.high, digit));
        lowText.setText("L: " + ChartFormatter.formatDecimal(item.low, digit));
        closeText.setText("C: " + ChartFormatter.formatDecimal(item.close, digit));

        AbstractTimeDataset.Interval interval = chartContext.getSetting().getBarType();
        // Day, week and month bars show the date only; every other interval, tick included, also
        // shows the time.
        if (interval == AbstractTimeDataset.Interval.DAY ||
                interval == AbstractTimeDataset.Interval.WEEK ||
                interval == AbstractTimeDataset.Interval.MONTH) {
            datetimeText.setText(dateFormat.format(item.date));
        } else {
            datetimeText.setText(dateTimeFormat.format(item.date));
        }
    }

    /**
     * 指定されたデータ項目を設定します
     *
     * @param itemId  データ項目ID
     * @param value   設定する値
     * @param digit   値の小数点以下の桁数
     */
    protected void setLineValue(String itemId, Number value, int digit) {
        // A missing entry is how disabled lines, and indicator types that are in neither settings
        // list, are skipped without error.
        TextView textView = lineValueViews.get(itemId);
        if (textView == null) {
            return;
        }
        String valueStr = formatValue(value, digit);
        textView.setText(valueStr);
    }

    private String formatValue(Number number, int digit) {
        // A null value blanks the row instead of throwing.
        if (number == null) {
            return "";
        }
        // Every Number is converted to double before formatting, so integer values beyond 2^53
        // lose exact digits.
        double value = number.doubleValue();
        return ChartFormatter.formatDecimal(value, digit);
    }
}
