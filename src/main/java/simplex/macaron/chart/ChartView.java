/*
 * ChartView is an Android layout that draws a multi-pane price chart configured from named
 * resource keys. load reads the settings and builds one OhlcPlot with its range axis per
 * configured plot name, plus one domain axis, all inside a CombinedPlot root. A single time
 * dataset is then bound to a plot, and indicators are added to or removed from it, either at once
 * or through an animator that draws them from the plot's secondary slot until its listener commits
 * or drops them. Each onDraw turns the pinch into a zoom, recomputes the scroll limits, follows
 * newly appended items, applies the decaying flick offset and draws the root plot, into the
 * magnifier bitmap when a drawn component is selected. Touches go to the draw-line manager first
 * in EDIT mode, then to pinch tracking, then to the gesture detector. load must run before the
 * data, indicator and conversion methods, because they read the maps and resources it creates.
 */
package simplex.macaron.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import simplex.macaron.chart.animation.AnimatorListener;
import simplex.macaron.chart.animation.BaseAnimator;
import simplex.macaron.chart.animation.FadeAnimator;
import simplex.macaron.chart.animation.ScaleFadeAnimator;
import simplex.macaron.chart.animation.SlideAnimator;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.AxisFormatter;
import simplex.macaron.chart.axis.DomainAxis;
import simplex.macaron.chart.axis.DomainAxisImpl;
import simplex.macaron.chart.axis.RangeAxis;
import simplex.macaron.chart.block.CombinedPlot;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.AbstractItemSeries;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.AnimationIndicator;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.ChartData2;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.data.visitor.DatasetVisitor;
import simplex.macaron.chart.datasetbinding.DatasetListener;
import simplex.macaron.chart.datasetbinding.DatasetProvider;
import simplex.macaron.chart.datasetbinding.LayoutEntry;
import simplex.macaron.chart.drawline.DrawLineControllerImpl;
import simplex.macaron.chart.drawline.DrawLineGestureListener;
import simplex.macaron.chart.drawline.DrawLineLayer;
import simplex.macaron.chart.drawline.DrawLineManager;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.MagneticPosition;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.model.DrawLineModel;
import simplex.macaron.chart.hittest.HitObject;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.hittest.HitTestResult;
import simplex.macaron.chart.overlay.Overlay;
import simplex.macaron.chart.util.TextUtility;

/**
 * The view is its own gesture listener, so scrolls and taps arrive here, and its own dataset
 * listener, so changes to a candle dataset trigger a redraw.
 */
public class ChartView extends RelativeLayout implements
        GestureDetector.OnGestureListener,
        DatasetListener
{

	/**
	 * startAnimation picks the animator from this value: SLIDE uses SlideAnimator, FADE uses
	 * FadeAnimator and BURN uses ScaleFadeAnimator. NONE applies the change at once.
	 */
	public enum AnimationType {

		NONE,

		@Deprecated
		SLIDE,

		FADE,

		@Deprecated
		BURN,

	};


	/**
	 * Holds the configuration read by load and stays null until load runs, so every method that
	 * looks up a key depends on load having run.
	 */
	private ChartResources chartResources;


	private ChartModel chartSettings;


	/**
	 * Caps the number of items kept per dataset and indicator, from PLOT_MAX_DATA_NUM with a
	 * default of 180. It also selects which scroll-limit case applies in setMinMaxDomainRange.
	 */
	private double maxDataNum;


	/**
	 * Number of items visible at scale 1, with a default of 90. The visible width in items is this
	 * value divided by scaleX.
	 */
	private double itemsPerPlotArea;

	private double maxScaleX;

	private double minScaleX;

	/**
	 * Current horizontal zoom. onDraw multiplies it by each pinch step and clamps it to
	 * [minScaleX, maxScaleX]; a larger value shows fewer items.
	 */
	private double scaleX;

	private NewsManager newsManager;


	private CombinedPlot rootPlot;
	/**
	 * Every configured plot by name, created in load and never removed. rootPlot holds only the
	 * plots currently shown as subplots.
	 */
	private Map<String, OhlcPlot> plots;
	private Map<String, AbstractAxis> axes;
	private Map<String, AbstractAxis> rangeAxes;

	/**
	 * Indicators added per plot. It blocks adding the same indicator twice and is the list that
	 * removeAllIndicators empties.
	 */
	private Map<String, List<AbstractSeries>> indicatorsByPlot;

	/**
	 * Child views laid over plot areas in onDraw. A view whose plot has no area is set not to
	 * draw.
	 */
	private Map<String, View> plotViews;

	private DrawLineManager drawLineManager;

	private MagnifierView magnifyingGlassView;


	private boolean domainScrollable;


	private Date lastDomainInfo;


	/**
	 * Upper limit for range[0], the larger end of the domain range. setMinMaxDomainRange computes
	 * it and applyDomainScroll enforces it.
	 */
	private double maxRange;


	/**
	 * Lower limit for range[1], the smaller end of the domain range.
	 */
	private double minRange;


	/**
	 * Item slots allowed before the first item when scrolling left.
	 */
	private double scrollLeftMargin;


	/**
	 * Item slots allowed after the last item when scrolling right. loadConfiguration keeps this
	 * below itemsPerPlotArea.
	 */
	private double scrollRightMargin;


	private int viewWidth;


	private int viewHeight;


	/**
	 * Item count at the last domain shift. shiftDomainForDataset moves the view by the difference
	 * when items are added.
	 */
	private int previousDatasetSize;


	/**
	 * Finger distance at the previous pinch sample. It is reset to 0 on a new touch and when the
	 * pinch ends.
	 */
	private double pinchStartDistance = 0;


	/**
	 * Fraction of scrollOffset removed on each frame. With 0.1, 90% of the offset remains after
	 * each redraw.
	 */
	private float flickFriction;


	/**
	 * While true, onTouchEvent skips the gesture detector, so a pinch never also scrolls.
	 */
	private boolean isPinching = false;


	/**
	 * Label that onDraw draws at the bottom-left of the chart.
	 */
	private String domainAxisText;


	private GestureDetector gestureDetector;


	/**
	 * Change in finger distance since the previous MOVE. onDraw turns it into a zoom factor.
	 */
	private double pinchDelta = 0;


	/**
	 * Visitor attached to every primary dataset for a single draw pass when debugPending is set.
	 */
	private DatasetVisitor debugger = null;


	private boolean debugPending = false;




	/**
	 * The one bound time dataset. onDraw draws nothing while it is null, and added indicators are
	 * attached to it.
	 */
	private AbstractTimeDataset timeDataset;


	/**
	 * Set at the end of load; onDraw draws nothing before that.
	 */
	private boolean initialized;

	private Paint axisPaint;


	/**
	 * Interpolator given to new animators. When it is null, an AccelerateDecelerateInterpolator is
	 * used.
	 */
	private Interpolator animationInterpolator;


	/**
	 * Animator rendered on each frame in onDraw. The internal listener clears it only when this
	 * same animator ends.
	 */
	private BaseAnimator currentAnimation;


	/**
	 * Axis index whose range axis maps the running animation. It is reset to Integer.MIN_VALUE
	 * when the animation ends.
	 */
	private int animatingIndex;


	private String animatingPlotName;


	/**
	 * Caller's listener for the current animation. It runs after the internal listener has
	 * committed or dropped the indicator.
	 */
	private AnimatorListener animationListener;


	private final ResourceIdHelper resourceResolver = new ResourceIdHelper();


	/**
	 * Relays draw-line manager events to drawLineEventListener, using the listener's own method
	 * names and passing this view as the source. Touch down and touch move also move the magnifier
	 * to the component's anchor while magnifying is active.
	 */
	private final DrawLineGestureListener drawLineForwarder = new DrawLineGestureListener() {

		@Override
		public void onSelected(DrawLineManager drawLineManager, DrawComponent component) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onComponentDoubleTapped(ChartView.this, component);
			}
		}

		@Override
		public void onStatusChanged(DrawLineManager drawLineManager, DrawComponent component) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onComponentSelected(ChartView.this, component);
			}
		}

		@Override
		public void onModelsLoaded(DrawLineManager drawLineManager, List<DrawLineComponentModel> models) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onComponentsLoaded(ChartView.this, models);
			}
		}

		@Override
		public void onTouchDown(DrawLineManager drawLineManager, DrawComponent component, MotionEvent event) {
			if (isMagnifyingActive()) {
				magnifyingGlassView.setMagnifyingPoint(component.getAnchor());
			}
			if (drawLineEventListener != null) {
				drawLineEventListener.onTouchUp(ChartView.this, component, event);
			}
		}

		@Override
		public void onCreated(DrawLineManager drawLineManager, DrawComponent component) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onComponentFocused(ChartView.this, component);
			}
		}

		@Override
		public void onTouchUp(DrawLineManager drawLineManager, DrawComponent component, MotionEvent event) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onTouchDown(ChartView.this, component, event);
			}
		}

		@Override
		public void onTouchMove(DrawLineManager drawLineManager, DrawComponent component, MotionEvent event) {
			if (isMagnifyingActive()) {
				magnifyingGlassView.setMagnifyingPoint(component.getAnchor());
			}
			if (drawLineEventListener != null) {
				drawLineEventListener.onTouchMove(ChartView.this, component, event);
			}
		}

		@Override
		public void onRemoved(DrawLineManager drawLineManager, DrawComponent component) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onComponentRemoved(ChartView.this, component);
			}
		}

		@Override
		public void onCleared(DrawLineManager drawLineManager) {
			if (drawLineEventListener != null) {
				drawLineEventListener.onCleared(ChartView.this);
			}
		}

	};


	/**
	 * Data bounds of the "Main" plot at the last draw, compared on each draw to report range
	 * changes.
	 */
	private ValueRange viewPort;


	private ChartCallback chartEventListener;


	private DrawLineListener drawLineEventListener;


	/**
	 * Only sets defaults; load must follow before any data can be bound.
	 */
	public ChartView(Context context) {
		super(context);
		initialize(context);
	}


	/**
	 * True only when magnifying is enabled, a magnifier view is attached and a drawn component is
	 * selected. In that case onDraw draws into the magnifier's bitmap.
	 */
	private boolean isMagnifyingActive() {
		return chartSettings.isMagnifyingGlassEnabled() && (magnifyingGlassView != null) && drawLineManager != null && drawLineManager.hasSelection();
	}


	/**
	 * The name's position in PLOT_NAMES, which is also its subplot index in rootPlot, or -1 when
	 * it is not listed. With PLOT_NAMES {Main, Sub}, "Sub" gives 1.
	 */
	private int indexOfPlot(String plotName) {

		String[] plotNames = chartResources.getStringArray("PLOT_NAMES");
		int off = 0;
		for (int i = 0, t = plotNames.length; i < t; ++i) {
			if (plotName.equals(plotNames[i])) {
				return i + off;
			}
		}
		return -1;

	}


	/**
	 * Weight of the plot's subplot, read from PLOT_WEIGHTS at the plot's index. A name missing
	 * from PLOT_NAMES gives index -1, and the array access then throws.
	 */
	private int getPlotWeight(String plotName) {
		int[] weights;

		try {
			weights = chartResources.getIntArray("PLOT_WEIGHTS");
		} catch (ChartResourceException e) {
			weights = ChartDefaults.DASH_PATTERN;
		}

		return weights[indexOfPlot(plotName)];

	}


	/**
	 * Returns the first plot whose subplot area contains the point. Plots with no area (null
	 * bounds) are skipped, and map order decides when areas overlap.
	 */
	private OhlcPlot findPlotAt(float x, float y) {
		for (String name : plots.keySet()) {
			RectF bounds = getPlotBounds(name);
			if (bounds != null && bounds.contains(x, y)) {
				return plots.get(name);
			}
		}
		return null;
	}


	// Applies the decaying flick offset to the domain, clamped to [minRange, maxRange].
	private void applyDomainScroll(DomainAxisImpl domainAxis) {
		// The main subplot's width converts the scroll distance into domain units. With no area
		// yet, there is nothing to scroll.
		RectF mainBounds = rootPlot.getSubplotArea(0, new RectF(0, 0, viewWidth, viewHeight));
		if (mainBounds == null) {
			return;
		}
		double[] currentRange = domainAxis.getRange();
		// Domain units per pixel. A range of 100..10 over 900 pixels gives 0.1 item per pixel.
		float valuePerPixel = (float)(currentRange[0] - currentRange[1]) / (mainBounds.right - mainBounds.left);

		if (scrollOffset != 0) {
			// Each frame shrinks the offset, and the invalidate keeps frames coming until it dies
			// out.
			scrollOffset *= (1.0 - flickFriction);
			invalidate();
		}

		// An offset within 4 pixels ends the flick, so the decay stops rather than creeping
		// towards 0. Such a small offset moves nothing.
		if (scrollOffset >= -4 && scrollOffset <= 4) {
			scrollOffset = 0;
		}

		// Both ends move by the same amount, so the visible width stays the same.
		currentRange[0] += scrollOffset * valuePerPixel;
		currentRange[1] += scrollOffset * valuePerPixel;

		double domainWidth = currentRange[0] - currentRange[1];

		// Reaching a limit pins that end, keeps the width and stops the flick. With maxRange 185,
		// a range of 190..100 becomes 185..95.
		if (currentRange[0] > maxRange) {
			currentRange[0] = maxRange;
			currentRange[1] = currentRange[0] - domainWidth;
			scrollOffset = 0;
		}

		if (currentRange[1] < minRange) {
			currentRange[1] = minRange;
			currentRange[0] = currentRange[1] + domainWidth;
			scrollOffset = 0;
		}

		domainAxis.setRange(currentRange[0], currentRange[1]);
	}


	/**
	 * Passes the tap to newsManager only when it lands on an annotation inside a plot.
	 */
	private void notifyTap(float x, float y) {
		OhlcPlot plot = findPlotAt(x, y);
		if (plot == null) {
			return;
		}

		Overlay overlay = plot.findAnnotation(x, y);
		LayoutEntry entry = new LayoutEntry(x, y, overlay);
		if (newsManager != null && overlay != null) {
			newsManager.dispatchNews(entry);
		}
	}


	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		this.viewWidth = width;
		this.viewHeight = height;
	}


	/**
	 * Defaults set before load; loadConfiguration later overwrites the scale limits and
	 * scrollability from resources.
	 */
	private void initialize(Context context) {

		initialized = false;

		chartSettings = new ChartModel();

		domainScrollable = true;


		// The detector calls this view back for scroll, tap and fling.
		gestureDetector = new GestureDetector(context, this);

		plotViews = new HashMap<String, View>();

		indicatorsByPlot = new HashMap<String, List<AbstractSeries>>();

		scaleX = 1;
		maxScaleX = 2;
		minScaleX = 0.5;


		newsManager = new NewsManager(this);

		// ViewGroups skip onDraw by default, and this turns drawing back on.
		setWillNotDraw(false);

	}


	/**
	 * Attaches the debugger visitor to every plot's primary datasets for one pass. disableDebugger
	 * detaches them after that draw.
	 */
	private void enableDebugger() {

		List<ChartData2> datasets = getAllDatasets();

		for (ChartData2 data : datasets) {
			data.setVisitor(debugger);
		}

	}


	private void disableDebugger() {

		List<ChartData2> datasets = getAllDatasets();

		for (ChartData2 data : datasets) {
			data.setVisitor(null);
		}

	}


	/**
	 * Accepts only "PX" and "DP"; any other value throws, which makes load fail.
	 */
	private TextUtility.TextSizeType parseTextSizeType(String value) {

		if (value.equals("PX")) {
			return TextUtility.TextSizeType.PX;
		} else if (value.equals("DP")) {
			return TextUtility.TextSizeType.DP;
		} else {
			throw new IllegalStateException("Illegal TextSizeType value.");
		}

	}


	/**
	 * Collects the primary datasets of all configured plots, whether or not they are shown.
	 */
	private List<ChartData2> getAllDatasets() {

		List<ChartData2> result = new ArrayList<ChartData2>();

		for (OhlcPlot plot : plots.values()) {
			result.addAll(plot.getPrimaryDatasets());
		}

		return result;

	}


	/**
	 * Shifts the domain by the change in item count so the view follows new data. With 100 items
	 * before and 102 now, change is -2 and both ends rise by 2. The baseline is updated only when
	 * a domain axis exists.
	 */
	private void shiftDomainForDataset(AbstractTimeDataset dataset) {

		int count = dataset.getCount();

		if (count != previousDatasetSize) {

			DomainAxisImpl domainAxis = (DomainAxisImpl)rootPlot.getDomainAxis();
			int change = previousDatasetSize - count;
			if (domainAxis != null) {
				double range[] = domainAxis.getRange();
				range[0] -= change;
				range[1] -= change;
				domainAxis.setRange(range[0], range[1]);
				previousDatasetSize = dataset.getCount();
			}

		}

	}


	/**
	 * Compares by reference first and then with equals. The listener is called when exactly one
	 * side is null, or when both exist and their bounds differ.
	 */
	private void notifyViewPortChanged() {
		ValueRange originalRange = getPlotViewPort("Main");
		if (viewPort != originalRange) {
			ValueRange oldRange = viewPort;
			viewPort = originalRange;
			if (viewPort == null || oldRange == null) {
				if (chartEventListener != null) {
					chartEventListener.onRangesChanged(this, originalRange, oldRange);
				}
				return;
			}

			if (!viewPort.equals(oldRange) && chartEventListener != null) {
				chartEventListener.onRangesChanged(this, viewPort, oldRange);
			}
		}
	}


	/**
	 * Every key has a fallback for when it is missing, so a sparse configuration still gives a
	 * working chart.
	 */
	private void loadConfiguration() {

		try {
			domainAxisText = chartResources.getString("DOMAINAXIS_AXIS_TEXT");
		} catch (ChartResourceException e) {
			domainAxisText = "";
		}

		try {
			// Taking the absolute value keeps friction from being negative, which would make the
			// flick grow on every frame.
			flickFriction = Math.abs((float)chartResources.getDouble("FLICK_SCROLL_FRICTION"));
		} catch (ChartResourceException e) {
			flickFriction = Math.abs(0.1f);
		}

		try {
			itemsPerPlotArea = chartResources.getDouble("PLOT_ITEM_NUM_IN_DATAAREA");
		} catch (ChartResourceException e) {
			itemsPerPlotArea = 90.0;
		}

		try {
			maxDataNum = chartResources.getDouble("PLOT_MAX_DATA_NUM");
		} catch (ChartResourceException e) {
			maxDataNum = 180.0;
		}

		try {
			scrollLeftMargin = chartResources.getDouble("CHART_SCROLL_LEFT_MARGIN");
		} catch (ChartResourceException e) {
			scrollLeftMargin = 5.0;
		}

		try {
			scrollRightMargin = chartResources.getDouble("CHART_SCROLL_RIGHT_MARGIN");
			// The right margin is kept below the visible item count. With 90 items and a margin of
			// 95, the margin becomes 89.
			if (itemsPerPlotArea <= scrollRightMargin) {
				scrollRightMargin = itemsPerPlotArea - 1.0;
			}
		} catch (ChartResourceException e) {
			scrollRightMargin = 5.0;
		}

		try {
			domainScrollable = chartResources.getBoolean("PLOT_DOMAIN_SCROLLABLE");
		} catch (ChartResourceException e) {
			domainScrollable = true;
		}

		String chartTextSizeValue;
		try {
			chartTextSizeValue = chartResources.getString("CHART_TEXT_SIZE_UNIT");
		} catch (ChartResourceException e1) {
			chartTextSizeValue = "PX";
		}

		try {
			maxScaleX = chartResources.getDouble("CHART_MAX_SCALE_X");
		} catch (ChartResourceException e) {
			maxScaleX = 2;
		}

		try {
			minScaleX = chartResources.getDouble("CHART_MIN_SCALE_X");
		} catch (ChartResourceException e) {
			minScaleX = 1;
		}

		// Sets text sizing for TextUtility; load calls this before the axes are built.
		TextUtility.configure(getContext(), parseTextSizeType(chartTextSizeValue));

	}


	/**
	 * Builds the domain axis, styles it from resources, makes the paint for the bottom label from
	 * its color and text size, and installs it as the root's domain axis.
	 */
	private void setupDomainAxis() {

		AbstractAxis da = createDomainAxis();

		ChartSettingsLoader.loadDomainAxisSettings(chartResources, da);

		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setColor(da.getColor());

		axisPaint.setTextSize(da.getTextSize());

		axes.put("DOMAINAXIS", da);

		rootPlot.setDomainAxis(0, da);

	}


	private void configureTimeSeries(CandleSeriesModel timeSeries) {
		ChartSettingsLoader.loadCandleSeriesStyle(chartResources, timeSeries);
	}


	private void configurePlot(String plotName) {
		OhlcPlot plot = plots.get(plotName);
		ChartSettingsLoader.loadLastRateStyle(chartResources, plot, plotName);
	}


	/**
	 * Reads the axis style from "<plot>_RANGEAXIS" keys and its side from
	 * "<plot>_RANGEAXIS_POSITION", defaulting to RIGHT. The axis is installed at index 0 of the
	 * named plot.
	 */
	private void configureRangeAxis(AbstractAxis rangeAxis, String plotName) {

		String base = plotName + "_RANGEAXIS";

		ChartSettingsLoader.loadAxisSettings(chartResources, rangeAxis, base);

		OhlcPlot rangePlot = plots.get(plotName);

		String value;
		try {
			value = chartResources.getString(base + "_POSITION");
		} catch (ChartResourceException e) {
			value = "RIGHT";
		}
		rangePlot.setRangeAxis(0, (RangeAxis)rangeAxis, ChartSettingsLoader.parseLabelPosition(value));

	}


	/**
	 * Keeps the centre of the current range and sets the width from the zoom. A centre of 50 with
	 * 90 items at scale 2 gives 72.5..27.5. Returns null when the area is missing or empty, or
	 * when there is no range.
	 */
	private double[] calculateDomainRange(RectF dataArea, double[] restoreDomain) {

		if (dataArea == null) {
			return null;
		} else if (restoreDomain == null) {
			return null;
		} else if (dataArea.width() <= 0) {
			return null;
		}

		double centerX = (restoreDomain[1] + restoreDomain[0]) * 0.5;

		double warpValue = (itemsPerPlotArea * 0.5) * (1.0 / scaleX);

		return new double[]{centerX + warpValue, centerX - warpValue};

	}


	/**
	 * Sets the axis index on every item series. For any type except NONE, it builds an animator on
	 * a new AnimationIndicator placed in the plot's secondary slot. Adding uses
	 * DatasetAnimationListener, which makes the indicator primary at the end; removing uses
	 * PlotAnimationListener, which drops it.
	 */
	private void startAnimation(
			AbstractSeries newIndicator,
			int axisIndex,
			AnimationType type,
			AnimatorListener listener,
			String plotName,
			boolean creating
	) {

		List<AbstractItemSeries> seriesSet = newIndicator.getItemSeries();
		for (AbstractItemSeries indicatorSeries : seriesSet) {
			indicatorSeries.setAxisIndex(axisIndex);
		}

		AnimationIndicator animationData = null;
		BaseAnimator animator = null;
		if (type != AnimationType.NONE && type != null) {
			animatingPlotName = plotName;

			animationData = new AnimationIndicator();

			long duration;
			try {
				// Duration comes from ANIMATION_DURATION, truncated to a whole number, with a
				// default of 1000.
				duration = (long)chartResources.getDouble("ANIMATION_DURATION");
			} catch (ChartResourceException e) {
				duration = 1000;
			}

			if (type == AnimationType.SLIDE) {
				animator = new SlideAnimator(animationData, duration, creating);
			} else if (type == AnimationType.FADE) {
				animator = new FadeAnimator(animationData, duration, creating);
			} else if (type == AnimationType.BURN) {
				animator = new ScaleFadeAnimator(animationData, duration, creating);
			}

			animator.setInterpolator(
					animationInterpolator != null ? animationInterpolator : new AccelerateDecelerateInterpolator()
			);

		}

		if (animator != null) {
			OhlcPlot plot = plots.get(plotName);

			// While the animation runs, it is drawn through the secondary slot.
			plot.setSecondaryDatasets(animationData, axisIndex);

			animatingIndex = axisIndex;
			animator.setData(newIndicator);

			currentAnimation = animator;
			animationListener = listener;

			AnimatorListener asyncListener;
			if (creating) {
				asyncListener = new DatasetAnimationListener(plot, axisIndex);
			} else {
				int plotIndex = indexOfPlot(plotName);
				asyncListener = new PlotAnimationListener(plotIndex, plotName);
			}

			animator.setListener(asyncListener);
		}

	}



	/**
	 * Factory that subclasses can override. onDraw and the binding methods cast the root's domain
	 * axis to DomainAxisImpl, so an override must return that type.
	 */
	protected AbstractAxis createDomainAxis(){

		return new DomainAxisImpl();

	}


	/**
	 * Pixel area of the plot within this view. Returns null for an unknown name or when rootPlot
	 * has no area at that index.
	 */
	public RectF getPlotBounds(String plotName){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}

		int plotIndex = indexOfPlot(plotName);
		if (plotIndex == -1) {
			return null;
		}

		return rootPlot.getSubplotArea(plotIndex, new RectF(0, 0, viewWidth, viewHeight));
	}


	public PlotElementMarker getPlotElement(String plotName, int elementIndex){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return null;
		}

		return (PlotElementMarker)plot.getRangeAxisForIndex(elementIndex);
	}


	public AxisStyleConfig getPlot(String plotName){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}

		return plots.get(plotName);
	}


	/**
	 * Rounds the domain value at x to the nearest item index, so 41.6 selects item 42.
	 */
	public DatePoint getDatasetItemAt(float x){
		double dataValue = getDomainValueAt(x);
		return timeDataset.getDatePointAt((int)Math.round(dataValue));

	}


	protected ValueRange getPlotViewPort(String plotName) {
		OhlcPlot plot = (OhlcPlot)getPlot(plotName);
		return plot == null ? null : plot.getDataBounds();
	}


	/**
	 * Adds the root plot to whatever rootPlot.hitTest found.
	 */
	public HitTestResult hitTest(float x, float y){
		HitTestResult result = rootPlot.hitTest(x, y);
		result.add(new HitObject(HitObjectType.ROOT_PLOT, rootPlot));
		return result;
	}


	public void load(String configPath){
		chartResources = new ChartResources(configPath);

		loadConfiguration();
		newsManager.loadFromResources(chartResources);



		plots = new HashMap<String, OhlcPlot>();
		axes = new HashMap<String, AbstractAxis>();
		rangeAxes = new HashMap<String, AbstractAxis>();


		rootPlot = new CombinedPlot(null);
		rootPlot.setPadding(0, 0, 0, 0);
		ChartSettingsLoader.loadChartBackground(chartResources, rootPlot);

		int plotNum;
		try {
			plotNum = chartResources.getInt("PLOT_NUM");
		} catch (ChartResourceException e) {
			plotNum = 2;
		}
		String[] plotNames = chartResources.getStringArray("PLOT_NAMES");
		// Only the first PLOT_NUM names are built, with a default of 2. A PLOT_NUM larger than the
		// name array throws.
		for (int i = 0; i < plotNum; ++i) {

			String plotName = plotNames[i];
			String rangeAxisName = plotName + "_RANGEAXIS";

			OhlcPlot plot = new OhlcPlot(plotName);
			plot.setPadding(0, 0, 0, 0);
			plot.setTitle("##0.00");
			plot.setFormatName("##0.00");
			// Only the first plot gets the draw-line manager, so drawn lines belong to that plot.
			// The root also renders the manager as an overlay.
			if (i == 0) {
				drawLineManager = DrawLineControllerImpl.create(ChartView.this, chartResources, drawLineForwarder, plot);
				plot.setOverlayRenderer(drawLineManager);
			}

			RangeAxis rangeAxis = new RangeAxis();
			rangeAxis.setInsets(10.0f, 0, 10.0f, 0);

			// The plot is registered before configurePlot and configureRangeAxis, because both
			// look it up by name.
			plots.put(plotName, plot);
			indicatorsByPlot.put(plotName, new ArrayList<AbstractSeries>());
			rangeAxes.put(rangeAxisName, rangeAxis);

			configurePlot(plotName);
			configureRangeAxis(rangeAxis, plotName);

			rangeAxis.setTickFormat("##0.00");

		}

		rootPlot.setOverlayRenderer(drawLineManager);


		setupDomainAxis();


		initialized = true;

	}


	public boolean isDragSubjectEnabled(){
		return chartSettings.isDragSubjectEnabled();
	}


	public boolean isMagneticModeEnabled(){
		return chartSettings.isMagneticEnabled();
	}


	public boolean isMagnifyingModeEnabled(){
		return chartSettings.isMagnifyingGlassEnabled();
	}


	/**
	 * x and y are in parent coordinates; subtracting this view's left and top makes them local.
	 * The point is then mapped through the plot's axes over its subplot area. Returns null when
	 * the plot is not shown.
	 */
	public ChartPoint toChartPoint(float x, float y, OhlcPlot plot){
		AbstractAxis domain = plot.getDomainAxis();
		AbstractAxis range = plot.getRangeAxis();

		float originX = x - getLeft();
		float originY = y - getTop();

		int index = indexOfPlot(plot.name);
		RectF area = rootPlot.getSubplotArea(index, new RectF(0, 0, viewWidth, viewHeight));
		if (area == null) {
			return null;
		}

		return new ChartPoint(domain.valueAt(originX, area), range.valueAt(originY, area));

	}


	@Deprecated
	public double getDomainValueAt(float x){

		String name = chartResources.getStringArray("PLOT_NAMES")[0];
		return getDomainValue(x, name);
	}


	/**
	 * x is in parent coordinates. Subtracting getLeft makes it local before the axis maps it over
	 * the plot's subplot area. Throws when no items are bound.
	 */
	public double getDomainValue(float x, String plotName){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}
		if (timeDataset == null || timeDataset.getCount() == 0) {
			throw new IllegalStateException("TimeDataset size is zero.");
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return Double.NaN;
		}
		AbstractAxis domainAxis = plot.getDomainAxis();

		x -= getLeft();

		int index = indexOfPlot(plotName);
		return domainAxis.valueAt(x, rootPlot.getSubplotArea(index, new RectF(0, 0, viewWidth, viewHeight)));

	}


	/**
	 * Same as getDomainValue, but for the vertical axis: y is made local with getTop and mapped by
	 * the plot's range axis.
	 */
	public double getRangeValue(float y, String plotName){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}
		if (timeDataset == null || timeDataset.getCount() == 0) {
			throw new IllegalStateException("TimeDataset size is zero.");
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return Double.NaN;
		}
		AbstractAxis rangeAxis = plot.getRangeAxis();

		y -= getTop();

		int index = indexOfPlot(plotName);
		return rangeAxis.valueAt(y, rootPlot.getSubplotArea(index, new RectF(0, 0, viewWidth, viewHeight)));

	}


	public void clearDrawLines(){
		drawLineManager.clearSelection();
	}


	public void deleteDrawLineComponent(DrawComponent line){
		drawLineManager.removeComponent(line);
	}


	public void addDrawLine(DrawLineType type, ComponentArgument arg){
		drawLineManager.addComponent(type, arg);
	}


	public void addIndicator(AbstractSeries indicator, String plotName){
		addIndicatorAt(indicator, plotName, 0);
	}


	public void addIndicatorAt(AbstractSeries indicator, String plotName, int index){
		addIndicatorAnimated(indicator, plotName, index, AnimationType.NONE, null);
	}


	/**
	 * Only candle datasets cause a redraw here; changes to other datasets are ignored.
	 */
	@Override
	public void onChange(DatasetProvider provider){

		if (provider.getDataset() instanceof CandleSeriesModel) {
			invalidate();
		}

	}


	/**
	 * Returns without change for a duplicate indicator, an unknown plot, no bound time dataset, or
	 * an indicator with no item series. Any series count as empty only after applyResources has
	 * run.
	 */
	public void addIndicatorAnimated(AbstractSeries indicator, String plotName, int axisIndex, AnimationType animationType, AnimatorListener listener){

		if (indicator == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'indicator'");
		} else if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		} else if (animationType == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'animationType'");
		}


		List<AbstractSeries> indicatorList = indicatorsByPlot.get(plotName);

		if (indicatorList == null || indicatorList.contains(indicator)) {
			return;
		}

		OhlcPlot plot = plots.get(plotName);
		if (timeDataset == null || plot == null) {
			return;
		}

		indicator.applyResources(chartResources);

		List<AbstractItemSeries> seriesSet = indicator.getItemSeries();

		if (seriesSet.size() == 0) {
			return;
		}

		indicator.setMaxItems((int)maxDataNum);


		startAnimation(indicator, axisIndex, animationType, listener, plotName, true);



		DomainAxisImpl domainAxis = (DomainAxisImpl)rootPlot.getDomainAxis();

		for (AbstractItemSeries indicatorSeries : seriesSet) {
			// Each item series reads from the bound time dataset and follows the root's domain
			// axis.
			indicatorSeries.setDataset(timeDataset);

			indicatorSeries.attachAxis(domainAxis);
		}

		timeDataset.addIndicator(indicator);

		indicatorList.add(indicator);

		// With an animation, the primary datasets are set by DatasetAnimationListener when the
		// animation ends.
		if (animationType != AnimationType.NONE) {
			animatingPlotName = plotName;
		} else {
			Map<Integer,
					AbstractItemSeries> itemMap = indicator.getItemMap();

			for (Integer seriesIndex : itemMap.keySet()) {
				plot.setPrimaryDataset(seriesIndex, itemMap.get(seriesIndex), axisIndex);
			}
		}

		// The plot joins the root as a subplot at its configured index and weight once it holds
		// any dataset.
		if (plot.getDatasets().size() > 0) {
			rootPlot.addSubplot(plot, indexOfPlot(plotName), getPlotWeight(plotName));
		}

		invalidate();

	}


	public void bindTimeDataset(AbstractTimeDataset dataset, String plotName){
		bindTimeDatasetAt(dataset, plotName, 0);
	}


	/**
	 * Replaces any previous time dataset. The old one is removed first; the new one goes into the
	 * plot's TIME_DATASET_DEPTH slot, the domain axis is pointed at it, and the window is set from
	 * the item count.
	 */
	public void bindTimeDatasetAt(AbstractTimeDataset dataset, String plotName, int depth){

		if (dataset == null) {
			return;
		} else if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		} else if (dataset == timeDataset) {
			return;
		} else if (timeDataset != null ) {
			removeTimeDataset(plotName);
		}

		// Unlike removeTimeDataset, this read has no fallback, so a missing TIME_DATASET_DEPTH
		// propagates the exception.
		int dsDepth = chartResources.getInt("TIME_DATASET_DEPTH");

		OhlcPlot ohlcPlot = plots.get(plotName);
		if (ohlcPlot == null) {
			return;
		}

		newsManager.requirePlot(ohlcPlot);

		int index = indexOfPlot(plotName);

		ohlcPlot.setPrimaryDataset(dsDepth, dataset, depth);

		if (dataset instanceof CandleSeriesModel) {
			configureTimeSeries((CandleSeriesModel)dataset);
		}

		DomainAxisImpl da = (DomainAxisImpl)rootPlot.getDomainAxis();
		da.setTimeDataset(dataset);

		dataset.attachAxis(da);

		RangeAxis rangeAxis = (RangeAxis)ohlcPlot.getRangeAxisForIndex(depth);
		if (rangeAxis == null) {
			rangeAxis = new RangeAxis();
		}

		dataset.setAxisIndex(depth);

		int size = dataset.getCount();

		// With 200 items, 90 per area and scale 1, the range becomes 290.5..199.5. onDraw then
		// clamps it to the scroll limits.
		double bottomMargined = size - 0.5;
		double itemsPerArea = itemsPerPlotArea * (1.0 / scaleX);
		da.setRange(itemsPerArea + size + 0.5, bottomMargined);


		// This view listens to the new dataset and stops listening to the old one.
		dataset.addListener(this);

		if (timeDataset != null) {
			timeDataset.removeListener(this);
		}

		rootPlot.addSubplot(ohlcPlot, index, getPlotWeight(plotName));

		this.timeDataset = dataset;

		dataset.setMaxDataNum((int)maxDataNum);

		// Sets the baseline so that binding itself causes no shift in shiftDomainForDataset.
		previousDatasetSize = timeDataset.getCount();

		invalidate();
	}


	public Interpolator getAnimationInterpolator(){
		return animationInterpolator;
	}


	public ChartMode getChartMode(){
		return chartSettings.getChartMode();
	}


	public ChartResources getChartResources(){
		return chartResources;
	}


	public DomainAxis getDomainAxis(){
		return (DomainAxis)axes.get("DOMAINAXIS");
	}


	public DrawLineModel getDrawLineModel(){
		return drawLineManager.getModel();
	}


	public MagneticPosition getMagneticPosition(){
		return chartSettings.getMagneticPosition();
	}


	public MagnifierView getMagnifyingGlassView(){
		return magnifyingGlassView;
	}


	public double getMaxRange(){
		return maxRange;
	}


	public double getMinRange(){
		return minRange;
	}


	public NewsManager getNewsManager(){
		return newsManager;
	}


	public ResourceIdHelper getResourceResolver(){
		return resourceResolver;
	}


	public PlotComponentListener getRootPlot(){
		return rootPlot;
	}


	public DrawComponent getSelectedDrawLineComponent(){
		return drawLineManager.getSelectedComponent();
	}


	public AbstractTimeDataset getTimeDataset(){
		return timeDataset;
	}


	public ValueRange getViewPort() {
		return viewPort;
	}


	/**
	 * Iterates over a copy because removeIndicator removes from the same list.
	 */
	public void removeAllIndicators(String plotName){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}

		List<AbstractSeries> indicatorList = indicatorsByPlot.get(plotName);
		if (indicatorList == null || indicatorList.size() == 0) {
			return;
		}

		List<AbstractSeries> indicatorListCopy = new ArrayList<AbstractSeries>(indicatorList);
		for (AbstractSeries newIndicator : indicatorListCopy) {
			removeIndicator(newIndicator, plotName);
		}

		invalidate();

	}


	public void removeIndicator(AbstractSeries indicator, String plotName){
		removeIndicatorAnimated(indicator, plotName, AnimationType.NONE, null);
	}


	/**
	 * With an animation, the indicator stays listed until PlotAnimationListener removes it at the
	 * end. Without one, it is removed at once, and the subplot is dropped when the plot has no
	 * primary datasets left.
	 */
	public void removeIndicatorAnimated(AbstractSeries indicator, String plotName, AnimationType animationType, AnimatorListener listener){

		if (indicator == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'indicator'");
		} else if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		} else if (animationType == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'animationType'");
		}

		List<AbstractSeries> indicatorList = indicatorsByPlot.get(plotName);
		if (indicatorList == null || !indicatorList.contains(indicator) ) {
			return;
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return;
		}

		Map<Integer, AbstractItemSeries> itemMap = indicator.getItemMap();
		int axisIndex = 0;
		// axisIndex ends up as that of the last item series visited, and the animation is drawn
		// against that axis.
		for (Integer i : itemMap.keySet()) {

			plot.setPrimaryDatasetsAxisIndex(i);

			AbstractItemSeries series = itemMap.get(i);
			axisIndex = series.getAxisIndex();
		}

		startAnimation(indicator, axisIndex, animationType, listener, plotName, false);

		if (animationType == AnimationType.NONE) {
			timeDataset.removeIndicator(indicator);
			indicatorList.remove(indicator);

			int plotIndex = indexOfPlot(plotName);
			if (plot.getPrimaryDatasets().size() == 0) {
				rootPlot.removeSubplot(plotIndex);
			}

		}

		invalidate();

	}


	@Deprecated
	public void removeTimeDataset(String plotName){

		if (timeDataset == null) {
			return;
		}

		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return;
		}

		int dsIndex;
		try {
			// When TIME_DATASET_DEPTH is missing, slot 1 is cleared.
			dsIndex = chartResources.getInt("TIME_DATASET_DEPTH");
		} catch (ChartResourceException e) {
			dsIndex = 1;
		}

		plot.setPrimaryDatasetsAxisIndex(dsIndex);

		timeDataset.removeListener(this);

		timeDataset = null;

		if (plot.getPrimaryDatasets().size() == 0) {
			rootPlot.removeSubplot(indexOfPlot(plotName));
		}

		invalidate();
	}


	/**
	 * Inverse of getDomainValue: maps the value to subplot pixels and adds getLeft to give parent
	 * coordinates.
	 */
	public float domainToScreenX(double domainValue, String plotName){

		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}
		if (timeDataset == null || timeDataset.getCount() == 0) {
			throw new IllegalStateException("TimeDataset size is zero.");
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return Float.NaN;
		}
		AbstractAxis domainAxis = plot.getDomainAxis();


		int index = indexOfPlot(plotName);

		return domainAxis.toPixel(domainValue, rootPlot.getSubplotArea(index, new RectF(0, 0, viewWidth, viewHeight))) + getLeft();

	}


	/**
	 * Inverse of getRangeValue: maps the value to subplot pixels and adds getTop.
	 */
	public float rangeToScreenY(double rangeValue, String plotName){
		if (plotName == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
		}
		if (timeDataset == null || timeDataset.getCount() == 0) {
			throw new IllegalStateException("TimeDataset size is zero.");
		}

		OhlcPlot plot = plots.get(plotName);
		if (plot == null) {
			return Float.NaN;
		}
		AbstractAxis rangeAxis = plot.getRangeAxis();


		int index = indexOfPlot(plotName);
		return rangeAxis.toPixel(rangeValue, rootPlot.getSubplotArea(index, new RectF(0, 0, viewWidth, viewHeight))) + getTop();

	}


	@Override
	public boolean onDown(MotionEvent e){

		// Any new touch stops a running flick.
		scrollOffset = 0;

		return true;

	}


	@Override
	protected void onDraw(Canvas canvas){
		if (initialized == false || timeDataset == null) {
			return;
		}

		if (debugPending) {
			enableDebugger();
		}

		Canvas offscreen = canvas;
		boolean magnifying = isMagnifyingActive();

		if (magnifying) {

			Bitmap img = magnifyingGlassView.getMagnifyingImage();
			if (img == null) {
				// The bitmap is created at view size on first use and erased for reuse on later
				// frames. onLayout discards it so a new one is built at the current size.
				img = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				magnifyingGlassView.setMagnifyingImage(img);
			} else {
				img.eraseColor(Color.TRANSPARENT);
			}

			offscreen = new Canvas(img);

		}
		RectF viewPort = new RectF(0, 0, viewWidth, viewHeight);

		AbstractAxis da = rootPlot.getDomainAxis();

		RectF plotArea = getPlotBounds("Main");
		if (plotArea != null && da != null) {
			// Each pinch step multiplies the zoom by 1 + 6 × delta / width. A 30 px spread on a
			// 900 px plot multiplies scaleX by 1.2.
			scaleX *= ((pinchDelta / plotArea.width()) * 6 + 1);
			if (scaleX > maxScaleX) {
				scaleX = maxScaleX;
			} else if (scaleX < minScaleX) {
				scaleX = minScaleX;
			}

			List<ChartData2> datasets = getAllDatasets();
			for (ChartData2 data : datasets) {
				data.setDisplayScale((float)scaleX);
			}

			double[] range = calculateDomainRange(plotArea, da.getRange());

			((DomainAxisImpl)da).setRange(range[0], range[1]);
		}

		// Scroll limits are updated first, then the domain follows new items, then the flick is
		// applied and clamped to those limits.
		setMinMaxDomainRange(timeDataset);
		shiftDomainForDataset(timeDataset);

		applyDomainScroll((DomainAxisImpl)da);

		rootPlot.draw(offscreen, viewPort);

		// The animator draws over its plot and requests another frame for as long as it is
		// current.
		if (currentAnimation != null) {
			OhlcPlot animatingPlot = plots.get(animatingPlotName);
			AbstractAxis range = animatingPlot.getRangeAxisForIndex(animatingIndex);
			RectF plotBounds = rootPlot.getSubplotAreaFor(animatingPlot, viewPort);
			if (plotBounds != null) {
				currentAnimation.render(offscreen, plotBounds, da, range);
				invalidate();
			}
		}

		// Child plot views are laid out to match their plot's current subplot area.
		for (String name : plotViews.keySet()) {
			int plotIndex = indexOfPlot(name);
			RectF drawingArea = rootPlot.getSubplotArea(plotIndex, viewPort);

			View view = plotViews.get(name);
			if (drawingArea != null) {
				view.layout((int)drawingArea.left, (int)drawingArea.top, (int)drawingArea.right, (int)drawingArea.bottom);
				view.setWillNotDraw(false);
			} else {
				view.setWillNotDraw(true);
			}
		}

		float[] padding = rootPlot.getPadding();
		float[] axisPadding = da.getPadding();

		float x = padding[0];
		// The label sits at the left padding, above the bottom padding of the root and the axis.
		float y = viewHeight - (padding[3] + axisPadding[3]);
		TextUtility.drawAnchoredText(offscreen, domainAxisText, x, y, (short) 4, axisPaint);

		if (magnifying) {
			// Copies the offscreen frame to the real canvas, so the view and the magnifier show
			// the same image.
			canvas.drawBitmap(magnifyingGlassView.getMagnifyingImage(), 0f, 0f, null);
		}

		notifyViewPortChanged();

		if (debugPending) {
			disableDebugger();
			debugPending = false;
		}

	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){


		return true;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){

		super.onLayout(changed, l, t, r, b);

		if (isMagnifyingActive()) {
			magnifyingGlassView.setMagnifyingImage(null);
		}

	}


	@Override
	public void onLongPress(MotionEvent e){

	}


	private float scrollOffset;


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){

		if (domainScrollable) {
			scrollOffset = distanceX;
			invalidate();
		}

		return true;

	}


	@Override
	public void onShowPress(MotionEvent e){

	}


	@Override
	public boolean onSingleTapUp(MotionEvent e){

		if (newsManager != null) {
			notifyTap(e.getX(0), e.getY(0));
		}

		return true;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event){

		// In EDIT mode the draw-line manager sees each event first and may consume it.
		if (getChartMode() == ChartMode.EDIT) {
			if (drawLineManager.onTouch(event)) {
				return true;
			}
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:

			isPinching = false;
			pinchStartDistance = 0;

			pinchDelta = 0;

			break;
		case MotionEvent.ACTION_UP:
			// A release in the top-left corner runs one debug pass on the next draw.
			int step = 80;
			if (this.debugger != null) {
				if (event.getX() < step && event.getY() < step) {
					debugPending = true;
					invalidate();
				}
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:

			// getPointerCount still counts the lifting pointer, so a value of 2 or less means at
			// most one finger remains and the pinch ends.
			if (event.getPointerCount() <= 2) {
				isPinching = false;
				pinchStartDistance = 0;
				pinchDelta = 0;
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// The start distance is taken from the first two pointers when the second finger
			// lands.
			if (!isPinching) {

				isPinching = true;
				double dx = event.getX(1) - event.getX(0);
				double dy = event.getY(1) - event.getY(0);
				pinchStartDistance = Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));

			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isPinching && event.getPointerCount() > 1) {

				double dx = event.getX(1) - event.getX(0);
				double dy = event.getY(1) - event.getY(0);
				double dist = Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
				// The delta is per sample rather than since the pinch began, because the start
				// distance is moved forward on every MOVE.
				pinchDelta = dist - pinchStartDistance;

				pinchStartDistance = dist;

				invalidate();

			}
			break;
		}

		// While pinching, the detector is skipped and false is returned.
		if (!isPinching) {
			gestureDetector.onTouchEvent(event);
			return true;
		}

		return false;
	}


	public void unselectDrawLineComponent(DrawComponent line){
		drawLineManager.selectComponent(line);
	}


	public void setAnimationInterpolator(Interpolator interpolator){
		animationInterpolator = interpolator;
	}


	public void setChartEventListener(ChartCallback chartEventListener){
		// The same object also resolves resource ids for resourceResolver.
		this.chartEventListener = chartEventListener;
		resourceResolver.setResolver(chartEventListener);
	}


	public void setChartMode(ChartMode mode){

		if (chartSettings.getChartMode() == mode) {
			return;
		}

		chartSettings.setChartMode(mode);

		// The draw-line manager is told of the mode change only when the mode actually changes.
		drawLineManager.setChartMode(mode);

	}


	public void setDebugger(DatasetVisitor debugger){
		this.debugger = debugger;
	}


	@Deprecated
	public void setDomainAxisFormatter(AxisFormatter domainAxisFormatter){

		if (domainAxisFormatter == null) {
			throw new IllegalArgumentException("Null is not permitted. : 'rangeAxisFormatter'");
		}

		AxisHolder domainAxis = getDomainAxis();
		if (domainAxis == null) {
			return;
		}

		domainAxis.setAxis(domainAxisFormatter);
		this.invalidate();

	}


	public void setDragSubjectDrawer(DrawLineLayer changeEventListener){
		this.drawLineManager.setChangeListener(changeEventListener);
	}


	public DrawLineListener getDrawLineEventListener(){
		return drawLineEventListener;
	}


	public void setDrawLineEventListener(DrawLineListener drawLineEventListener){
		this.drawLineEventListener = drawLineEventListener;
	}


	public void setDrawLineModel(DrawLineModel prevModel){
		drawLineManager.loadModel(prevModel);
	}


	public void setDrawLineType(DrawLineType type){
		addDrawLine(type, null);
	}


	public void setEnableDragSubject(boolean flag){

		if (chartSettings.isDragSubjectEnabled() == flag) {
			return;
		}

		chartSettings.setDragSubjectEnabled(flag);

	}


	public void setEnableMagneticMode(boolean value){

		if (chartSettings.isMagneticEnabled() == value) {
			return;
		}

		chartSettings.setMagneticEnabled(value);

	}


	public void setEnableMagnifyingMode(boolean value){
		chartSettings.setMagnifyingGlassEnabled(value);
	}


	public void setExchangeDrawLineZOrderEnable(boolean value){
		drawLineManager.setVisible(value);
	}


	public void setMagneticPosition(MagneticPosition pos){


		chartSettings.setMagneticPosition(pos);

	}


	public void setMagnifyingGlassView(MagnifierView magnifierView){
		this.magnifyingGlassView = magnifierView;
	}


	/**
	 * Rejects NaN, values that are zero or less, and any value below the current minimum.
	 */
	public void setMaxScaleX(double maxScaleX){

		if (Double.isNaN(maxScaleX)) {
			throw new IllegalArgumentException("'NaN' is not permitted. : 'maxScaleX'");
		} else if (maxScaleX <= 0) {
			throw new IllegalArgumentException("'maxScaleX <= 0' is not permitted.");
		} else if (minScaleX > maxScaleX) {
			throw new IllegalArgumentException("'mMinScaleX > maxScaleX' is not permitted.");
		}

		this.maxScaleX = maxScaleX;

		invalidate();

	}


	// Recomputes the scroll limits from the data extent and the configured margins.
	protected void setMinMaxDomainRange(AbstractTimeDataset dataset) {

		// Limits are recomputed only when the latest date point differs from lastDomainInfo.
		// Bounds come from the widest max index and the smallest offset across all primary
		// datasets.
		DatePoint date = dataset.getDatePoint(true);

		if (date != null) {

			if (!date.equals(lastDomainInfo)) {

				double maxDomain = Double.NEGATIVE_INFINITY;
				double minDomain = Double.POSITIVE_INFINITY;

				List<ChartData2> datasets = getAllDatasets();

				for (ChartData2 set : datasets) {

					double max = set.getMaxIndex();

					if (max > maxDomain) {
						maxDomain = max;
					}

					double min = set.getIndexOffset();

					if (min < minDomain) {
						minDomain = min;
					}
				}

				// With min 0, max 199 and margins of 5, upper becomes 204.5 and lower becomes
				// -5.5.
				double bottomMargined = -0.5;
				double upperMargined = maxDomain - bottomMargined + scrollRightMargin;
				double lowerMargined = minDomain + bottomMargined - scrollLeftMargin;

				double itemsPerArea = itemsPerPlotArea * (1.0 / scaleX);

				// When the data reaches the cap, only the last maxDataNum items can be scrolled
				// to. Data wider than the view spans the data plus margins. Short data pins the
				// upper limit at one view width.
				if (maxDomain >= maxDataNum) {
					maxRange = upperMargined;
					minRange = dataset.getCount() - maxDataNum + bottomMargined - scrollLeftMargin;
				} else if (maxDomain >= itemsPerArea - scrollLeftMargin - scrollRightMargin) {
					maxRange = upperMargined;
					minRange = lowerMargined;
				} else {
					// With 90 items per area and a left margin of 5, the upper limit is 84.5.
					maxRange = itemsPerArea + bottomMargined - scrollLeftMargin;
					minRange = lowerMargined;

				}

			}

		}

	}


	/**
	 * Rejects NaN, values that are zero or less, and any value above the current maximum.
	 */
	public void setMinScaleX(double minScaleX){

		if (Double.isNaN(minScaleX)) {
			throw new IllegalArgumentException("'NaN' is not permitted. : 'minScaleX'");
		} else if (minScaleX <= 0) {
			throw new IllegalArgumentException("'minScaleX <= 0' is not permitted.");
		} else if (minScaleX > maxScaleX) {
			throw new IllegalArgumentException("'minScaleX > mMaxScaleX' is not permitted.");
		}

		this.minScaleX = minScaleX;

		invalidate();

	}


	public void setScrollable(boolean isScrollable){
		domainScrollable = isScrollable;
	}


	@Deprecated
	public void setTimeDataset(AbstractTimeDataset dataset){
		String name = chartResources.getStringArray("PLOT_NAMES")[0];
		bindTimeDataset(dataset, name);
	}


	@Deprecated
	public void setYAxisAutoRange(boolean autoRange){
		for (OhlcPlot plot : plots.values()) {
			plot.setAutoScale(autoRange);
		}
		invalidate();
	}


	public <T extends DrawComponent>T createDrawLine(DrawLineType type, String identity){
		return createDrawLineComponent(type, new ComponentArgument(identity));
	}


	/** The same as {@link #createDrawLine}: a component of the type under the given identity. */
	public <T extends DrawComponent>T createDrawLineComponent(DrawLineType type, String identity){
		return createDrawLineComponent(type, new ComponentArgument(identity));
	}

	@SuppressWarnings("unchecked")
	public <T extends DrawComponent>T createDrawLineComponent(DrawLineType type, ComponentArgument argument){
		return (T)drawLineManager.createComponent(type, argument);
	}




	/**
	 * At the end of the animation, makes the indicator's item series primary datasets of the plot.
	 * Shared animation state is cleared only when this animator is still current, so an older
	 * animator ending never clears a newer one.
	 */
	private class DatasetAnimationListener implements AnimatorListener {

		private OhlcPlot plot;
		private int datasetIndex;


		public DatasetAnimationListener(OhlcPlot ohlcPlot, int datasetIndex){
			this.plot = ohlcPlot;
			this.datasetIndex = datasetIndex;
		}


		@Override
		public void onEnd(BaseAnimator animation){

			Map<Integer, AbstractItemSeries> itemMap = animation.getData().getItemMap();

			for (Integer index : itemMap.keySet()) {
				plot.setPrimaryDataset(index, itemMap.get(index), datasetIndex);
			}
			// The caller's listener is read before the state is cleared, so it still receives
			// onEnd.
			AnimatorListener listener = animationListener;

			if (animation == currentAnimation) {
				plot.clearSecondaryDatasets();

				currentAnimation = null;
				animationListener = null;
				animatingIndex = Integer.MIN_VALUE;
			}

			if (listener != null) {
				listener.onEnd(animation);
			}

			invalidate();

		}


		@Override
		public void onStart(BaseAnimator animation){
			if (animationListener != null) {
				animationListener.onStart(animation);
			}
		}

	}

	/**
	 * At the end of a removal animation, detaches the indicator from the time dataset and the
	 * plot's list. Drops the subplot if no primary datasets remain, then clears the state and
	 * notifies the caller.
	 */
	private class PlotAnimationListener implements AnimatorListener {

		private int plotIndex;
		private OhlcPlot plot;
		private String plotName;


		public PlotAnimationListener(int plotIndex, String plotName){
			this.plotIndex = plotIndex;
			// The plot is looked up when the listener is created, not when the animation ends.
			this.plot = plots.get(plotName);
			this.plotName = plotName;
		}


		@Override
		public void onEnd(BaseAnimator animation){
			timeDataset.removeIndicator(animation.getData());
			indicatorsByPlot.get(plotName).remove(animation.getData());
			if (plot.getPrimaryDatasets().size() == 0) {
				rootPlot.removeSubplot(plotIndex);
			}
			AnimatorListener listener = animationListener;

			if (animation == currentAnimation) {
				plot.clearSecondaryDatasets();

				currentAnimation = null;
				animationListener = null;
				animatingPlotName = null;
				animatingIndex = Integer.MIN_VALUE;
			}

			if (listener != null) {
				listener.onEnd(animation);
			}

			invalidate();

		}


		@Override
		public void onStart(BaseAnimator animation){
			if (animationListener != null) {
				animationListener.onStart(animation);
			}
		}

	}


}
