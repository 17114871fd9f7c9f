/*
 * Implements the vertical slider as a FrameLayout that holds a thumb, a touch area and a line over
 * the chart's "Main" plot. Touches and moveTo place the line and clamp it to the plot's horizontal
 * bounds. They then slide the chart's data window beside the line, fill it with the candle under
 * the line and notify the slide listener. Showing the slider fades in the line and the data window
 * and starts a once-per-second idle timer on the main thread, which fades them out after about
 * four idle seconds. lastXValue holds the snapped domain value so that restorePosition can map it
 * back to a screen x.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.R;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator2.IchimokuIndicator;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.data.Candle;
import jp.co.alravel.pharos.indicator2.Indicator;

public class VerticalSliderView extends FrameLayout
        implements VerticalSlider, View.OnTouchListener {

    protected ChartManager chart;

    private View lineView;
    private ViewGroup thumb;

    private FrameLayout touchArea;

    /**
     * Posts the idle ticks from the Timer thread back to the main thread, where the views may be
     * changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Timer idleTimer = null;
    /**
     * Seconds counted since the last show, hide or drag; showSlider, hideSlider and ACTION_MOVE
     * reset it.
     */
    private int idleTicks = 0;

    /**
     * Stays NaN unless snapping is enabled, because it is only ever set from getXValue.
     */
    private double lastXValue = Double.NaN;

    private OnSlideListener slideListener;

    public VerticalSliderView(Context context) {
        super(context);
        initLayout(context);
    }

    private float getLineLocalPosition() {
        return Math.round(thumb.getWidth() / 2);
    }

    @Override
    public void setSliderVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setChart(ChartManager chartManager) {
        chart = chartManager;
    }

    @Override
    public void setDataWindowVisible(boolean visible) {
        ChartDataWindow dataWindow = chart.getDataWindow();
        dataWindow.setDataWindowVisible(visible);
    }

    @Override
    public void hideSlider() {
        idleTicks = 0;
        stopIdleTimer();
        fadeView(false, lineView);
        fadeView(false, chart.getDataWindow());
    }

    @Override
    public void commitSelection() {
        // There is no findDataAt fallback here, so the data window and the listener receive
        // whatever the chart returns, including null.
        Candle candle = (Candle) chart.getChart().getDatasetItemAt(getLinePosition());
        ChartDataWindow dataWindow = chart.getDataWindow();
        dataWindow.setOhlcData(candle, getLinePosition());
        lastXValue = getXValue();
        if (slideListener != null) {
            slideListener.onSlide(candle);
        }
    }

    @Override
    public void hideDataWindow() {
        ChartDataWindow dataWindow = chart.getDataWindow();
        dataWindow.refresh();
    }

    /**
     * スライダーを移動する。
     *
     * @param x           x座標
     * @param adjustRange 表示中でラインが非表示のときにラインを表示する flag
     */
    @Override
    public void moveTo(float x, boolean adjustRange) {
        if (getVisibility() == VISIBLE && adjustRange && lineView.getVisibility() != VISIBLE) {
            showSlider();
        }
        // moveThumbTo takes an offset from the thumb's left edge, so the absolute x is converted
        // first and the line then lands on x.
        moveThumbTo(x - thumb.getLeft());
    }

    @Override
    public float getLinePosition() {
        return thumb.getLeft() + getLineLocalPosition();
    }

    protected double getXValue() {
        if (chart.getSetting().isSliderSnapValue()) {
            // Rounded to the nearest whole domain value, so 41.6 becomes 42.0; NaN when snapping
            // is off, which makes every before/after comparison unequal.
            return Math.round(chart.getChart().getDomainValue(getLinePosition(), "Main"));
        } else {
            return Double.NaN;
        }
    }

    @Override
    public void updateDataWindow() {
        int left = clampedLinePosition();
        ChartDataWindow dataWindow = chart.getDataWindow();
        dataWindow.setLeftOffset(left);
    }

    @Override
    public void restorePosition() {
        // Nothing was recorded with snapping on, so there is no position to restore.
        if (Double.isNaN(lastXValue)) {
            return;
        }

        float xPosition = chart.getChart().domainToScreenX(lastXValue, "Main");

        if (!Float.isNaN(xPosition)) {
            // snapThumbTo does not clamp, and it updates the data window and the listener only
            // when the snapped value changed.
            snapThumbTo(xPosition - thumb.getLeft());
        }
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void showSlider() {
        idleTicks = 0;
        fadeView(true, lineView);
        if (chart.getSetting().isShowDataWindow()) {
            fadeView(true, chart.getDataWindow());
        }
        startIdleTimer();
    }

    private int clampedLinePosition() {
        Rect rect = new Rect();
        chart.getChart().getGlobalVisibleRect(rect);
        int left = (int) getLinePosition();
        if (left < 0) {
            left = 0;
        } else {
            ChartDataWindow dataWindow = chart.getDataWindow();
            RectF visibleRect = chart.getChart().getPlotBounds("Main");
            int dataWindowWidth = dataWindow.getWidth();
            int chartWidth = (int) visibleRect.right;
            if (left + dataWindowWidth > chartWidth) {
                left = chartWidth - dataWindowWidth;
            }
        }
        return left;
    }

    private void fadeView(boolean show, View view) {
        // Does nothing when the view already has the requested visibility, so repeated show or
        // hide calls don't restart the 400 ms fade.
        if (view.getVisibility() == VISIBLE) {
            if (show) {
                return;
            }
        } else if (!show) {
            return;
        }

        float startAlpha = show ? 0f : 1f;
        float endAlpha = show ? 1f : 0f;

        AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(400L);
        // The data window's visibility is set through its own setter rather than through plain
        // setVisibility.
        if (view instanceof ChartDataWindow) {
            ((ChartDataWindow) view).setDataWindowVisible(show);
        } else {
            view.setVisibility(show ? VISIBLE : INVISIBLE);
        }
        view.startAnimation(animation);
    }

    // 一定時間操作がなければスライダーを非表示にする
    private synchronized void startIdleTimer() {
        // At most one timer exists at a time, so repeated showSlider calls keep the current timer
        // instead of stacking new ones.
        if (idleTimer != null) {
            return;
        }

        // A daemon timer, so its thread does not keep the process alive.
        idleTimer = new Timer(true);

        idleTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first tick runs at once, so the check sees 0, 1, 2
                                        // and 3, then hides on the fifth run, about four seconds
                                        // after the last reset.
                                        if (idleTicks > 3) {
                                            hideSlider();
                                        }
                                        idleTicks++;
                                    }
                                });
                    }
                },
                0L,
                1000L);
    }

    private void stopIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int previousLeft = thumb.getLeft();
        int previousTop = thumb.getTop();
        int previousRight = thumb.getRight();
        int previousBottom = thumb.getBottom();

        super.onLayout(changed, left, top, right, bottom);

        if (previousLeft == 0 && previousTop == 0 && previousRight == 0 && previousBottom == 0) {
            return;
        }

        // Only the horizontal bounds are kept from before the layout; top and bottom come from the
        // new layout, so vertical size changes still apply.
        thumb.layout(previousLeft, thumb.getTop(), previousRight, thumb.getBottom());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.equals(touchArea)) {
            return false;
        }
        float x = event.getX();
        // ACTION_UP and other actions do nothing, but they are still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (lineView.getVisibility() != VISIBLE) {
                    showSlider();
                }
                moveThumbTo(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(x);
                // Only dragging resets the idle count, so a press that does not move still fades
                // out after the idle period.
                idleTicks = 0;
                break;
        }
        return true;
    }

    protected void initLayout(Context context) {
        inflateLayout(context, R.layout.chart_slider_v);
    }

    protected void inflateLayout(Context context, int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);

        thumb = findViewById(R.id.drag_target);
        touchArea = findViewById(R.id.slider_touch_area);
        touchArea.setOnTouchListener(this);
        lineView = findViewById(R.id.slider_line);
        lineView.setVisibility(INVISIBLE);
    }

    /**
     * Finds a candle for positions where the chart has no item. With the ICHIMOKU indicator on,
     * domain values from count - 1 up to count + 25 map to results[round(x - count)], capped at
     * 24: count 100 and x 103.4 give index 3, while x 99.2 gives -1 and null. Without ICHIMOKU,
     * any x at or beyond the last index returns the last candle, and a smaller x returns null.
     */
    protected Candle findDataAt(float px) {
        List<IndicatorType> typeList = chart.getSetting().getMainIndicatorTypeList();
        int count = chart.getChart().getTimeDataset().getCount();
        double x = chart.getChart().getDomainValue(px, "Main");
        Candle candle = null;

        if (typeList.contains(IndicatorType.ICHIMOKU)) {
            Indicator indicator = (Indicator) chart.getIndicator(IndicatorType.ICHIMOKU);
            if (x >= (count - 1) && x < (count + 25)) {
                int index = (int) Math.round(x - count);
                if (index >= 25) {
                    index = 24;
                }
                CandleModel[] results = ((IchimokuIndicator) indicator).getResults();
                if (results != null && index >= 0 && index < results.length) {
                    candle = results[index];
                }
            }
        } else {
            if (x >= (count - 1)) {
                candle = (Candle) chart.getChart().getTimeDataset()
                        .getItem(count - 1);
            }
        }

        return candle;
    }

    @Override
    public void setOnVerticalSliderSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    protected void moveThumbTo(float rawX) {
        // Centers the thumb on the given offset from its left edge: left 100, width 40 and rawX 30
        // give a new left of 110 and a line at 130. Integer division floors odd widths.
        int left = (int) (thumb.getLeft() + (rawX - thumb.getWidth() / 2));
        int right = left + thumb.getWidth();

        RectF visibleRect = chart.getChart().getPlotBounds("Main");
        int maxLeft = (int) visibleRect.left;
        int maxRight = (int) visibleRect.right;
        // Clamping works on the line, not on the edges, so the line can reach maxLeft or maxRight
        // while half the thumb sits outside the plot.
        if (maxLeft - getLineLocalPosition() > left) {
            // 左限に張り付く
            left = maxLeft - (int) getLineLocalPosition();
        } else if (maxRight + getLineLocalPosition() < right) {
            // 右限に張り付く
            left = maxRight + (int) getLineLocalPosition() - thumb.getWidth();
        }

        thumb.layout(left, thumb.getTop(), left + thumb.getWidth(), thumb.getBottom());

        // Both calls read the clamped position set just above.
        updateDataWindow();
        lastXValue = getXValue();

        Candle candle = null;
        // With an empty dataset the data window is left as it was, but the listener is still
        // called, with null.
        if (chart.getChart().getTimeDataset().getCount() > 0) {
            // ライン位置のデータを取得する
            float position = getLinePosition();
            candle = (CandleModel) chart.getChart().getDatasetItemAt(position);
            if (candle == null) {
                // 取得できなければ位置からデータを求める
                candle = findDataAt(position);
            }
            ChartDataWindow dataWindow = chart.getDataWindow();
            dataWindow.setOhlcData(candle, position);
        }

        if (slideListener != null) {
            slideListener.onSlide(candle);
        }
    }

    protected void snapThumbTo(float rawX) {
        double before = getXValue();
        // Centers the thumb the same way as moveThumbTo, but without clamping to the plot.
        int left = (int) (thumb.getLeft() + (rawX - thumb.getWidth() / 2));
        thumb.layout(left, thumb.getTop(), left + thumb.getWidth(), thumb.getBottom());

        updateDataWindow();

        double later = getXValue();
        if (later != before) {
            Candle candle = null;
            if (chart.getChart().getTimeDataset().getCount() > 0) {
                float position = getLinePosition();
                candle = (CandleModel) chart.getChart().getDatasetItemAt(position);
                if (candle == null) {
                    // 取得できなければ位置からデータを求める
                    candle = findDataAt(position);
                }
                ChartDataWindow dataWindow = chart.getDataWindow();
                dataWindow.setOhlcData(candle, position);
            }

            if (slideListener != null) {
                slideListener.onSlide(candle);
            }
        }
    }
}
