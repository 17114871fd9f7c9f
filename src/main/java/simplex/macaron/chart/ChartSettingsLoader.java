/*
 * Copies styling values from ChartResources onto axes, candle series, OHLC plots and the combined
 * plot. Each setting looks up a key built from a prefix plus a fixed suffix. When the lookup
 * throws ChartResourceException, the code applies a hard-coded or ChartDefaults value instead, so
 * missing keys never stop loading. The string parsers differ: a present but unrecognized
 * visibility or alignment value throws IllegalStateException or IllegalArgumentException, which
 * these catch blocks do not handle.
 */
package simplex.macaron.chart;

import android.graphics.Color;

import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.DomainAxisImpl;
import simplex.macaron.chart.block.CombinedPlot;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.util.TextUtility;

public final class ChartSettingsLoader {


	/**
	 * Matches CENTER, LEFT or RIGHT exactly and case-sensitively; any other string, including
	 * lowercase, throws IllegalArgumentException.
	 */
	private static TextUtility.HorizontalAlignment parseHorizontalAlignment(String value) {
		if (value.equals("CENTER")) {
			return TextUtility.HorizontalAlignment.CENTER;
		}
		else if (value.equals("LEFT")) {
			return TextUtility.HorizontalAlignment.LEFT;
		}
		else if (value.equals("RIGHT")) {
			return TextUtility.HorizontalAlignment.RIGHT;
		}
		else {
			throw new IllegalArgumentException("Illegal HorizontalAligment value.");
		}
	}

	/**
	 * This is the domain-axis variant with the fixed DOMAINAXIS prefix. Unlike loadAxisSettings,
	 * it hides grid lines by default, uses the domain line color default, and sets tick-label
	 * alignment on DomainAxisImpl instances.
	 */
	public static void loadDomainAxisSettings(ChartResources resources, AbstractAxis domainAxis) {

		try {
			// parseVisibility runs inside this try, but its IllegalStateException is not a
			// ChartResourceException. An unknown value therefore escapes instead of falling back.
			String align = resources.getString("DOMAINAXIS" + "_TICK_LABEL_VISIBILITY");
			domainAxis.setTickLabelVisibility(parseVisibility(align));
		}
		catch (ChartResourceException e) {

			domainAxis.setTickLabelVisibility(ChartDefaults.DEFAULT_AXIS_VISIBILITY);
		}

		boolean lineVisible;
		try {
			lineVisible = resources.getBoolean("DOMAINAXIS" + "_LINE_VISIBLE");

		}
		catch (ChartResourceException e) {

			lineVisible = true;
		}

		domainAxis.setLineVisible(lineVisible);

		float lineWidth;
		try {
			lineWidth = (float) resources.getDouble("DOMAINAXIS" + "_LINE_WIDTH");

		}
		catch (ChartResourceException e) {

			lineWidth = 2.0f;
		}

		domainAxis.setLineWidth(lineWidth);

		int lineColor;
		try {
			lineColor = resources.getColor("DOMAINAXIS" + "_LINE_COLOR");
		}
		catch (ChartResourceException e) {

			lineColor = ChartDefaults.DOMAIN_AXIS_LINE_COLOR;
		}

		domainAxis.setLineColor(lineColor);

		boolean tickMarkVisibility;
		try {
			tickMarkVisibility = resources.getBoolean("DOMAINAXIS" + "_TICK_MARK_VISIBLE");
		}
		catch (ChartResourceException e) {
			tickMarkVisibility = true;
		}

		domainAxis.setTickMarkVisible(tickMarkVisibility);

		float tickMarkLength;
		try {
			tickMarkLength = (float) resources.getDouble("DOMAINAXIS" + "_TICK_MARK_LENGTH");
		}
		catch (ChartResourceException e) {

			tickMarkLength = 3.0f;
		}

		domainAxis.setTickMarkLength(tickMarkLength);

		float fontSize;
		try {
			fontSize = (float) resources.getDouble("DOMAINAXIS" + "_TICK_LABEL_TEXT_SIZE");
		}
		catch (ChartResourceException e) {

			fontSize = 14.0f;
		}

		domainAxis.setTickLabelTextSize(fontSize);

		// Other axis types skip the alignment key entirely, so it is never read for them.
		if (domainAxis instanceof DomainAxisImpl) {
			String align;
			try {
				align = resources.getString("DOMAINAXIS" + "_TICK_LABEL_ALIGN");
			}
			catch (ChartResourceException e) {

				// LEFT is the fallback here. Parsing happens after the try, so an invalid
				// configured string throws IllegalArgumentException.
				align = "LEFT";
			}

			((DomainAxisImpl)domainAxis).setTickLabelAlignment(parseHorizontalAlignment(align));

		}

		boolean gridlineVisible;
		try {
			gridlineVisible = resources.getBoolean("DOMAINAXIS" + "_GRID_LINE_VISIBLE");
		}
		catch (ChartResourceException e) {

			// Domain grid lines stay hidden unless configured, whereas loadAxisSettings shows them
			// by default.
			gridlineVisible = false;
		}

		domainAxis.setGridLineVisible(gridlineVisible);

		boolean gridlineDashed;
		try {
			gridlineDashed = resources.getBoolean("DOMAINAXIS" + "_GRID_LINE_DASHED");
		}
		catch (ChartResourceException e) {

			gridlineDashed = false;
		}

		domainAxis.setGridLineDashed(gridlineDashed);

		int gridlineColor;
		try {
			gridlineColor = resources.getColor("DOMAINAXIS" + "_GRID_LINE_COLOR");
		}
		catch (ChartResourceException e) {

			gridlineColor = ChartDefaults.DOMAIN_AXIS_GRID_LINE_COLOR;
		}

		domainAxis.setGridLineColor(gridlineColor);

		// ラベルの文字色
		try {
			// With no key, the label text color is left untouched and the axis keeps what it had.
			// Tick labels, below, fall back to white instead.
			int color = resources.getColor("DOMAINAXIS" + "_LABEL_TEXT_COLOR");
			domainAxis.setLabelTextColor(color);
		}
		catch (ChartResourceException e) {

			// 設定しない
		}

		// メモリの文字色
		try {
			int color = resources.getColor("DOMAINAXIS" + "_TICK_LABEL_TEXT_COLOR");
			domainAxis.setTickLabelTextColor(color);
		}
		catch (ChartResourceException e) {

			domainAxis.setTickLabelTextColor(Color.WHITE);
		}

	}

	/**
	 * Shared loader for any axis whose keys start with group; a group G reads G_LINE_WIDTH,
	 * G_GRID_LINE_COLOR and so on. Its defaults come from the value-axis constants.
	 */
	public static void loadAxisSettings(ChartResources resources, AbstractAxis domainAxis, String group) {

		try {
			String align = resources.getString(group + "_TICK_LABEL_VISIBILITY");
			domainAxis.setTickLabelVisibility(parseVisibility(align));
		}
		catch (ChartResourceException e) {

			// As in the domain variant, an invalid visibility string escapes; only a missing key
			// reaches this default.
			domainAxis.setTickLabelVisibility(ChartDefaults.DEFAULT_TICK_LABEL_VISIBILITY);
		}

		boolean lineVisible;
		try {
			lineVisible = resources.getBoolean(group + "_LINE_VISIBLE");

		}
		catch (ChartResourceException e) {

			lineVisible = true;
		}

		domainAxis.setLineVisible(lineVisible);

		float lineWidth;
		try {
			lineWidth = (float) resources.getDouble(group + "_LINE_WIDTH");

		}
		catch (ChartResourceException e) {

			lineWidth = 2.0f;
		}

		domainAxis.setLineWidth(lineWidth);

		int lineColor;
		try {
			lineColor = resources.getColor(group + "_LINE_COLOR");
		}
		catch (ChartResourceException e) {

			lineColor = ChartDefaults.VALUE_AXIS_LINE_COLOR;
		}

		domainAxis.setLineColor(lineColor);

		boolean tickMarkVisible;
		try {
			tickMarkVisible = resources.getBoolean(group + "_TICK_MARK_VISIBLE");
		}
		catch (ChartResourceException e) {

			tickMarkVisible = true;
		}

		domainAxis.setTickMarkVisible(tickMarkVisible);

		float tickMarkLength;
		try {
			tickMarkLength = (float) resources.getDouble(group + "_TICK_MARK_LENGTH");
		}
		catch (ChartResourceException e) {

			tickMarkLength = 3.0f;
		}

		domainAxis.setTickMarkLength(tickMarkLength);

		float fontSize;
		try {
			fontSize = (float) resources.getDouble(group + "_TICK_LABEL_TEXT_SIZE");
		}
		catch (ChartResourceException e) {

			fontSize = 14.0f;
		}

		domainAxis.setTickLabelTextSize(fontSize);

		boolean gridlineVisible;
		try {
			gridlineVisible = resources.getBoolean(group + "_GRID_LINE_VISIBLE");
		}
		catch (ChartResourceException e) {

			// Grid lines default to visible here.
			gridlineVisible = true;
		}

		domainAxis.setGridLineVisible(gridlineVisible);

		boolean gridlineDashed;
		try {
			gridlineDashed = resources.getBoolean(group + "_GRID_LINE_DASHED");
		}
		catch (ChartResourceException e) {

			gridlineDashed = false;
		}

		domainAxis.setGridLineDashed(gridlineDashed);

		int gridlineColor;
		try {
			gridlineColor = resources.getColor(group + "_GRID_LINE_COLOR");
		}
		catch (ChartResourceException e) {

			gridlineColor = ChartDefaults.VALUE_AXIS_GRID_LINE_COLOR;
		}

		domainAxis.setGridLineColor(gridlineColor);

		// ラベルの文字色
		try {
			// A missing label color leaves the axis setting as it was, as in the domain variant.
			int color = resources.getColor(group + "_LABEL_TEXT_COLOR");
			domainAxis.setLabelTextColor(color);
		}
		catch (ChartResourceException e) {

			// 設定しない
		}

		// メモリの文字色
		try {
			int color = resources.getColor(group + "_TICK_LABEL_TEXT_COLOR");
			domainAxis.setTickLabelTextColor(color);
		}
		catch (ChartResourceException e) {

			domainAxis.setTickLabelTextColor(Color.WHITE);
		}

	}

	/**
	 * Reads keys prefixed with the series name and fills the box, line and bar styles in that
	 * order. Each missing key falls back on its own, so a partial configuration mixes configured
	 * and default values.
	 */
	public static void loadCandleSeriesStyle(ChartResources resources, CandleSeriesModel candleSeriesModel) {

		int boxUpperColor;
		int boxLowerColor;
		int whiskerUpperColor;
		int whiskerLowerColor;
		float boxWidth;
		float whiskerWidth;

		int barUpperColor;
		int barLowerColor;
		float barWidth;
		float barOpenCloseWidth;

		// Read once so every key below shares the same prefix; a series named S reads
		// S_BOX_UPPER_COLOR and so on.
		final String name = candleSeriesModel.getName();

		try {
			boxUpperColor = resources.getColor(name + "_BOX_UPPER_COLOR");
		}
		catch (ChartResourceException e) {

			boxUpperColor = ChartDefaults.BOX_UPPER_COLOR;
		}

		candleSeriesModel.getBoxStyle().setBoxUpperColor(boxUpperColor);

		try {
			boxLowerColor = resources.getColor(name + "_BOX_LOWER_COLOR");
		}
		catch (ChartResourceException e) {

			boxLowerColor = ChartDefaults.BOX_LOWER_COLOR;
		}

		candleSeriesModel.getBoxStyle().setBoxLowerColor(boxLowerColor);

		try {
			whiskerUpperColor = resources.getColor(name + "_WHISKER_UPPER_COLOR");
		}
		catch (ChartResourceException e) {

			whiskerUpperColor = ChartDefaults.WHISKER_UPPER_COLOR;
		}

		candleSeriesModel.getBoxStyle().setWhiskerUpperColor(whiskerUpperColor);

		try {
			whiskerLowerColor = resources.getColor(name + "_WHISKER_LOWER_COLOR");
		}
		catch (ChartResourceException e) {

			whiskerLowerColor = ChartDefaults.WHISKER_LOWER_COLOR;
		}

		candleSeriesModel.getBoxStyle().setWhiskerLowerColor(whiskerLowerColor);

		try {
			boxWidth = (float) resources.getDouble(name + "_BOX_WIDTH");
		}
		catch (ChartResourceException e) {

			// Box and open-close widths default to 0.8, while whisker and line widths default to
			// 1.0.
			boxWidth = 0.8f;
		}

		candleSeriesModel.getBoxStyle().setBoxWidth(boxWidth);

		try {
			whiskerWidth = (float) resources.getDouble(name + "_WHISKER_WIDTH");
		}
		catch (ChartResourceException e) {

			whiskerWidth = 1.0f;
		}

		candleSeriesModel.getBoxStyle().setWhiskerWidth(whiskerWidth);

		int lineStrokeColor;
		try {
			lineStrokeColor = resources.getColor(name + "_LINE_STROKE_COLOR");
		}
		catch (ChartResourceException e) {

			// The line stroke has no ChartDefaults entry and falls back to white.
			lineStrokeColor = Color.WHITE;
		}

		candleSeriesModel.getLineStyle().setStrokeColor(lineStrokeColor);

		float width;
		try {
			width = (float) resources.getDouble(name + "_LINE_CHART_WIDTH");
		}
		catch (ChartResourceException e) {

			width = 1.0f;
		}

		candleSeriesModel.getLineStyle().setChartWidth(width);

	    try {
	        barUpperColor = resources.getColor(name + "_BAR_UPPER_COLOR");
	    }
	    catch (ChartResourceException e) {

	        barUpperColor = ChartDefaults.BAR_UPPER_COLOR;
	    }

	    candleSeriesModel.getBarStyle().setUpperColor(barUpperColor);

	    try {
	        barLowerColor = resources.getColor(name + "_BAR_LOWER_COLOR");
	    }
	    catch (ChartResourceException e) {

	        barLowerColor = ChartDefaults.BAR_LOWER_COLOR;
	    }

	    candleSeriesModel.getBarStyle().setLowerColor(barLowerColor);

	    try {
	        barWidth = (float) resources.getDouble(name + "_BAR_WIDTH");
	    }
	    catch (ChartResourceException e) {

	        barWidth = 2.0f;
	    }

	    candleSeriesModel.getBarStyle().setWidth(barWidth);

	    try {
	        barOpenCloseWidth = (float) resources.getDouble(name + "_BAR_OPEN_CLOSE_WIDTH");
	    }
	    catch (ChartResourceException e) {

	        barOpenCloseWidth = 0.8f;
	    }

	    candleSeriesModel.getBarStyle().setOpenCloseWidth(barOpenCloseWidth);


	}

	// ラベル位置の文字列を位置コードに変換する (LEFT:1, RIGHT:3, それ以外:0)
	static short parseLabelPosition(String value) {
		// Unlike the alignment and visibility parsers, unknown strings map to 0 rather than
		// throwing, so a misspelled position does not stop loading.
		if (value.equals("LEFT")) {
			return 1;
		}
		else if (value.equals("RIGHT")) {
			return 3;
		}
		else {
			return 0;
		}
	}


	/**
	 * Configures both rate lines on an OHLC plot from keys starting with group. LAST_RATE keys
	 * drive the range-side setters, and LAST_CLOSE_RATE keys drive the baseline, marker and
	 * domain-side setters. Each block keeps its locals in its own scope so the same names can be
	 * reused.
	 */
	public static void loadLastRateStyle(ChartResources resources, OhlcPlot ohlcPlot, String group) {

		{
			boolean visible;
			try {
				visible = resources.getBoolean(group + "_LAST_RATE_VISIBLE");
			} catch (ChartResourceException e) {
				// Both rate lines stay hidden unless their visibility key is set.
				visible = false;
			}
			ohlcPlot.setRangeValueLabelsVisible(visible);
		}

		{
			String position;
			try {
				position = resources.getString(group + "_LAST_RATE_POSITION");
			} catch (ChartResourceException e) {
				// RIGHT is the default for both rate lines' position and alignment strings.
				position = "RIGHT";
			}
			ohlcPlot.setRangeAxisPosition(parseLabelPosition(position));
		}

		{
			int textColor;
			try {
				textColor = resources.getColor(group + "_LAST_RATE_TEXT_COLOR");
			} catch (ChartResourceException e) {
				textColor = ChartDefaults.LAST_RATE_TEXT_COLOR;
			}
			ohlcPlot.setRangeLabelColor(textColor);
		}

		{
			int lineColor;
			try {
				lineColor = resources.getColor(group + "_LAST_RATE_LINE_COLOR");
			} catch (ChartResourceException e) {
				lineColor = ChartDefaults.LAST_RATE_LINE_COLOR;
			}
			ohlcPlot.setRangeGridColor(lineColor);
		}

		{
			float lineWidth;
			try {
				lineWidth = (float) resources.getDouble(group + "_LAST_RATE_LINE_WIDTH");
			} catch (ChartResourceException e) {
				// Line widths default to 0, and that value is passed unchanged to the plot.
				lineWidth = 0f;
			}
			ohlcPlot.setRangeGridStrokeWidth(lineWidth);
		}

		{
			String align;
			try {
				align = resources.getString(group + "_LAST_RATE_ALIGN");
			} catch (ChartResourceException e) {
				align = "RIGHT";
			}
			// Parsed outside the try, so an unknown alignment string throws
			// IllegalArgumentException instead of defaulting.
			ohlcPlot.setRangeLabelAlignment(parseHorizontalAlignment(align));
		}

		{
			float dashPatternOn;
			try {
				dashPatternOn = (float) resources.getDouble(group + "_LAST_RATE_DASH_PATH_ON_LENGTH");
			} catch (ChartResourceException e) {
				dashPatternOn = 5.0f;
			}

			float dashPatternOff;
			try {
				dashPatternOff = (float) resources.getDouble(group + "_LAST_RATE_DASH_PATH_OFF_LENGTH");
			} catch (ChartResourceException e) {
				dashPatternOff = 5f;
			}

			// The on and off lengths fall back independently. Setting only one key still yields a
			// two-element pattern, with the other length at 5.
			ohlcPlot.setRangeGridDashPattern(new float[]{dashPatternOn, dashPatternOff});
		}

		{
			boolean visible2;
			try {
				visible2 = resources.getBoolean(group + "_LAST_CLOSE_RATE_VISIBLE");
			} catch (ChartResourceException e) {
				visible2 = false;
			}
			ohlcPlot.setBaselineVisible(visible2);
		}

		{
			String position2;
			try {
				position2 = resources.getString(group + "_LAST_CLOSE_RATE_POSITION");
			} catch (ChartResourceException e) {
				position2 = "RIGHT";
			}
			ohlcPlot.setDomainAxisPosition(parseLabelPosition(position2));
		}

		{
			int textColor2;
			try {
				textColor2 = resources.getColor(group + "_LAST_CLOSE_RATE_TEXT_COLOR");
			} catch (ChartResourceException e) {
				textColor2 = ChartDefaults.LAST_CLOSE_RATE_TEXT_COLOR;
			}
			ohlcPlot.setMarkerLabelColor(textColor2);
		}

		{
			int lineColor2;
			try {
				lineColor2 = resources.getColor(group + "_LAST_CLOSE_RATE_LINE_COLOR");
			} catch (ChartResourceException e) {
				lineColor2 = ChartDefaults.LAST_CLOSE_RATE_LINE_COLOR;
			}
			ohlcPlot.setMarkerColor(lineColor2);
		}

		{
			float lineWidth2;
			try {
				lineWidth2 = (float) resources.getDouble(group + "_LAST_CLOSE_RATE_LINE_WIDTH");
			} catch (ChartResourceException e) {
				lineWidth2 = 0f;
			}
			ohlcPlot.setMarkerStrokeWidth(lineWidth2);
		}

		{
			String align2;
			try {
				align2 = resources.getString(group + "_LAST_CLOSE_RATE_ALIGN");
			} catch (ChartResourceException e) {
				align2 = "RIGHT";
			}
			ohlcPlot.setDomainLabelAlignment(parseHorizontalAlignment(align2));
		}

		{
			float dashPatternOn;
			try {
				dashPatternOn = (float) resources.getDouble(group + "_LAST_CLOSE_RATE_DASH_PATH_ON_LENGTH");
			} catch (ChartResourceException e) {
				dashPatternOn = 5f;
			}

			float dashPatternOff;
			try {
				dashPatternOff = (float) resources.getDouble(group + "_LAST_CLOSE_RATE_DASH_PATH_OFF_LENGTH");
			} catch (ChartResourceException e) {
				dashPatternOff = 5f;
			}

			ohlcPlot.setMarkerDashPattern(new float[]{dashPatternOn, dashPatternOff});
		}

		{
			// The same BACKGROUND_COLOR key feeds both background setters; only their fallbacks
			// differ, and both fallbacks are fully transparent.
			int bkColor;
			try {
				bkColor = resources.getColor(group + "_BACKGROUND_COLOR");
			}
			catch (ChartResourceException e) {

				bkColor = ChartDefaults.BACKGROUND_COLOR;
			}

			ohlcPlot.setBackgroundColor(bkColor);
		}

		{
			// When the key is present, the plot background gets exactly the color the outer
			// background received above.
			int bkColor;
			try {
				bkColor = resources.getColor(group + "_BACKGROUND_COLOR");
			}
			catch (ChartResourceException e) {

				bkColor = ChartDefaults.BACKGROUND_COLOR_ALT;
			}

			ohlcPlot.setPlotBackgroundColor(bkColor);
		}

		{
			boolean enabled;
			try {
				enabled = resources.getBoolean(group + "_Y_AXIS_AUTO_RANGE");
			} catch (ChartResourceException e) {
				// Y-axis auto range and range-label clipping both default to enabled.
				enabled = true;
			}
			ohlcPlot.setAutoScale(enabled);
		}

		{
			boolean clip;
			try {
				clip = resources.getBoolean(group + "_RANGE_LABEL_CLIP_WITH_PLOT_AREA");
			} catch (ChartResourceException e) {
				clip = true;
			}
			ohlcPlot.setClipToPlotArea(clip);
		}

		{
			float height;
			try {
				height = (float) resources.getDouble(group + "_TOP_MARGIN");
			} catch (ChartResourceException e) {
				height = 0.0f;
			}

			// Only the second argument comes from resources; the other three padding values stay
			// 0.
			ohlcPlot.setPadding(0.0f, height, 0.0f, 0.0f);
		}

		{
			// The painter reads its own keys under the same group. It is installed as the domain
			// label renderer, while the last-close painter below becomes the range label renderer.
			LastRateLabelPainter labelPainter = new LastRateLabelPainter();
			labelPainter.loadFromResources(group, resources);
			ohlcPlot.setDomainLabelRenderer(labelPainter);
		}

		{
			LastCloseRateLabelPainter labelPainter = new LastCloseRateLabelPainter();
			labelPainter.loadFromResources(group, resources);
			ohlcPlot.setRangeLabelRenderer(labelPainter);
		}
	}

	/**
	 * Matches case-sensitively, and unlike the other parsers it throws IllegalStateException.
	 */
	private static AbstractAxis.Visibility parseVisibility(String value) {
		if (value.equals("VISIBLE")) {
			return AbstractAxis.Visibility.VISIBLE;
		}
		else if (value.equals("INVISIBLE")) {
			return AbstractAxis.Visibility.INVISIBLE;
		}
		else if (value.equals("GONE")) {
			return AbstractAxis.Visibility.GONE;
		}
		else {

			throw new IllegalStateException("Illegal Visible value.");
		}
	}

	public static void loadChartBackground(ChartResources resources, CombinedPlot combinedPlot) {

		int backgroundColor;
		try {
			backgroundColor = resources.getColor("CHART_BACKGROUND_COLOR");
		}
		catch (ChartResourceException e) {

			// Without a configured color, the chart background is fully transparent.
			backgroundColor = ChartDefaults.TRANSPARENT_COLOR;
		}

		combinedPlot.setBackgroundColor(backgroundColor);

		boolean separatorVisible;
		try {
			separatorVisible = resources.getBoolean("CHART_SEPARATOR_VISIBLE");
		}
		catch (ChartResourceException e) {

			separatorVisible = true;
		}

		combinedPlot.setSeparatorsVisible(separatorVisible);

		// Color and width are read only when separators are visible; otherwise the plot keeps its
		// earlier separator color and width.
		if (separatorVisible) {

			int separatorColor;
			try {
				separatorColor = resources.getColor("CHART_SEPARATOR_COLOR");
			}
			catch (ChartResourceException e) {

				separatorColor = ChartDefaults.SEPARATOR_COLOR;
			}

			combinedPlot.setSeparatorColor(separatorColor);

			float separatorWidth;
			try {
				separatorWidth = (float) resources.getDouble("CHART_SEPARATOR_WIDTH");
			}
			catch (ChartResourceException e) {

				separatorWidth = 1.0f;
			}

			combinedPlot.setSeparatorWidth(separatorWidth);
		}
	}

	/**
	 * Dynamic Scaleの設定を取得する
	 */
	public static boolean isDynamicScaleEnabled(ChartResources resources) {

		boolean enabled;
		try {
			// The key comes from ChartDefaults, and a missing key yields false.
			enabled = resources.getBoolean(ChartDefaults.DYNAMIC_SCALE_KEY);
		} catch (ChartResourceException e) {
			enabled = false;
		}

		return enabled;
	}

	/**
	 * 軸のDynamicScale設定を取得する
	 */
	public static boolean isYAxisDynamicScale(ChartResources resources, String group) {

		boolean enabled;
		try {
			// A group G reads G_Y_AXIS_DYNAMIC_SCALE; any ChartResourceException, including a
			// missing key, gives false.
			enabled = resources.getBoolean(group + "_Y_AXIS_DYNAMIC_SCALE");
		} catch (ChartResourceException e2) {
			enabled = false;
		}
		return enabled;
	}
}
