/*
 * Holds the fallback colors, styles and keys that ChartSettingsLoader applies when a resource key
 * is absent. Colors use Color.argb with alpha first, so entries whose first argument is 0 draw
 * nothing. These include TRANSPARENT_COLOR, both background colors and the two last-close-rate
 * colors.
 */
package simplex.macaron.chart;

import android.graphics.Color;

import simplex.macaron.chart.axis.AbstractAxis;

public final class ChartDefaults {

    public static final int[] DASH_PATTERN = new int[] {2, 1};

    public static final int
              TRANSPARENT_COLOR = Color.argb(0, 0, 0, 0)
            , SEPARATOR_COLOR = Color.WHITE;
    public static final NewsManager.NewsRounding DEFAULT_ROUNDING = NewsManager.NewsRounding.FORWARD;
    public static final NewsManager.NewsPosition DEFAULT_NEWS_POSITION = NewsManager.NewsPosition.CANDLESTICK_LOWER;
    public static final int LAST_RATE_TEXT_COLOR = Color.argb(255, 255, 0, 255);
    public static final int LAST_RATE_LINE_COLOR = Color.argb(255, 255, 0, 255);
    public static final int LAST_CLOSE_RATE_TEXT_COLOR = Color.argb(0, 255, 0, 255);
    public static final int LAST_CLOSE_RATE_LINE_COLOR = Color.argb(0, 255, 0, 255);
    public static final int BACKGROUND_COLOR = Color.argb(0, 0, 0, 0);
    public static final int BACKGROUND_COLOR_ALT = Color.argb(0, 0, 0, 0);
    /**
     * This is the resource key read by ChartSettingsLoader.isDynamicScaleEnabled. It is not final,
     * so reassigning it changes which key that method looks up.
     */
    public static String DYNAMIC_SCALE_KEY = "DOMAINAXIS_DYNAMIC_SCALE";

    public static final int DOMAIN_AXIS_LINE_COLOR = Color.argb(255, 255, 255, 192);
    public static final int DOMAIN_AXIS_GRID_LINE_COLOR = Color.argb(128, 128, 128, 255);
    public static final AbstractAxis.Visibility DEFAULT_AXIS_VISIBILITY = AbstractAxis.Visibility.VISIBLE;

    /**
     * Shares the axis visibility value, so loadDomainAxisSettings and loadAxisSettings fall back
     * to the same tick-label visibility.
     */
    public static final AbstractAxis.Visibility DEFAULT_TICK_LABEL_VISIBILITY = DEFAULT_AXIS_VISIBILITY;
    public static final int VALUE_AXIS_LINE_COLOR = Color.argb(255, 255, 255, 192);
    public static final int VALUE_AXIS_GRID_LINE_COLOR = Color.argb(128, 128, 128, 255);

    /**
     * All three upper colors share one value and all three lower colors share another. Candle
     * bodies, whiskers and bars therefore use the same pair unless resources override them.
     */
    public static final int
              BOX_UPPER_COLOR = Color.argb(255, 255, 26, 26)
            , BOX_LOWER_COLOR = Color.argb(255, 26, 26, 255)
            , WHISKER_UPPER_COLOR = Color.argb(255, 255, 26, 26)
            , WHISKER_LOWER_COLOR = Color.argb(255, 26, 26, 255)
            , BAR_UPPER_COLOR = Color.argb(255, 255, 26, 26)
            , BAR_LOWER_COLOR = Color.argb(255, 26, 26, 255);
}
