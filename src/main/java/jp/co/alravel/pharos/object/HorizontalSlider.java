/*
 * Places a draggable horizontal line over the chart's "Main" plot and converts between the line's
 * vertical pixel position and a price value through the chart's range mapping. A drag moves the
 * thumb by the change in raw screen Y since the last event and clamps it so the line stays inside
 * the plot bounds. It then reformats rateLabel and invalidates the chart. setRate and
 * setLinePosition place the line directly, and onLayout keeps the thumb where it was put instead
 * of letting the FrameLayout reset it.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.R;

import static jp.co.alravel.pharos.ChartFormatter.formatDecimal;

public class HorizontalSlider extends FrameLayout implements ChartOverlay, View.OnTouchListener {

    protected ChartManager chart;

    protected ViewGroup thumb;
    protected TextView rateLabel;

    protected FrameLayout touchArea;

    /**
     * Raw screen Y of the previous touch event; moveThumbTo measures each drag as rawY minus this
     * value.
     */
    protected float lastRawY;

    public HorizontalSlider(Context context) {
        super(context);
        initLayout(context);
    }

    private double rateToY(double rate) {
        return chart.getChart().rangeToScreenY(rate, "Main");
    }

    /**
     * Half the thumb height, floored by integer division before rounding: a height of 31 gives 15.
     * getLinePosition treats this as the line's offset inside the thumb.
     */
    private float getLineLocalPosition() {
        return Math.round(thumb.getHeight() / 2);
    }

    @Override
    public void setVisible(boolean b) {
        setVisibility(b ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setChartContext(ChartManager chart) {
        this.chart = chart;
    }

    @Override
    public void clear() {
        // Grouping commas are removed so Double.parseDouble accepts the formatted text: "1,234.5"
        // becomes 1234.5. An empty label leaves the thumb where it is.
        String rate = rateLabel.getText().toString().replaceAll(",", "");
        if (!TextUtils.isEmpty(rate)) {
            setRate(Double.parseDouble(rate));
        }
    }

    @Override
    public void refresh() {
        String formatRate =
                formatDecimal(getRate(), chart.getSetting().getDisplayDigit());
        rateLabel.setText(formatRate);
    }

    protected void initLayout(Context context) {
        inflateLayout(context, R.layout.chart_slider_h);
    }

    protected void inflateLayout(Context context, int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);

        thumb = findViewById(R.id.drag_target);
        touchArea = findViewById(R.id.slider_touch_area);
        touchArea.setOnTouchListener(this);
        rateLabel = findViewById(R.id.slider_rate);
    }

    @Override
    public float getLinePosition() {
        return thumb.getTop() + getLineLocalPosition();
    }

    @Override
    public double getRate() {
        return chart.getChart().getRangeValue(getLinePosition(), "Main");
    }

    protected float moveThumbTo(float rawY) {
        int left = thumb.getLeft();
        int right = thumb.getRight();
        // The thumb moves by the delta only: a top of 200, lastRawY of 500 and rawY of 520 give a
        // new top of 220.
        int top = (int) (thumb.getTop() + (rawY - lastRawY));
        int bottom = top + thumb.getHeight();

        RectF visibleRect = chart.getChart().getPlotBounds("Main");
        int maxTop = (int) visibleRect.top;
        int maxBottom = (int) visibleRect.bottom;

        Rect rect = new Rect();
        chart.getChart().getGlobalVisibleRect(rect);
        // The limits apply to the line, not the thumb edges: with maxTop 10 and a half-height of
        // 15, tops down to -5 are allowed and smaller ones are pinned at -5. The returned rawY
        // becomes the limit's screen Y, so the caller's next delta is measured from the limit.
        if (maxTop - getLineLocalPosition() > top) {
            // 上限に張り付く
            top = maxTop - (int) getLineLocalPosition();
            rawY = rect.top + maxTop;
            bottom = top + thumb.getHeight();
        } else if (maxBottom + getLineLocalPosition() < bottom) {
            // 下限に張り付く
            bottom = maxBottom + (int) getLineLocalPosition();
            rawY = rect.top + maxBottom;
            top = bottom - thumb.getHeight();
        }
        thumb.layout(left, top, right, bottom);
        updateRateLabel();
        chart.getChart().invalidate();

        return rawY;
    }

    protected void updateRateLabel() {
        String rate = "";
        if (chart.getChart().getTimeDataset().getCount() > 0) {
            rate = formatDecimal(getRate(), chart.getSetting().getDisplayDigit());
        }
        rateLabel.setText(rate);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int previousLeft = thumb.getLeft();
        int previousTop = thumb.getTop();
        int previousRight = thumb.getRight();
        int previousBottom = thumb.getBottom();
        super.onLayout(changed, left, top, right, bottom);
        // All four bounds being zero means the thumb has never been placed, so the layout's own
        // position stands; otherwise the previous bounds are restored so a re-layout does not move
        // the thumb back.
        if (previousLeft == 0 && previousTop == 0 && previousRight == 0 && previousBottom == 0) {
            return;
        }
        thumb.layout(previousLeft, previousTop, previousRight, previousBottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(touchArea)) {
            float rawY = event.getRawY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    lastRawY = rawY;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // An identical Y gives a zero delta, so the move and the redraw are skipped.
                    if (lastRawY == rawY) {
                        break;
                    }
                    rawY = moveThumbTo(rawY);
                    lastRawY = rawY;
                    break;
            }

            // Returning true consumes ACTION_DOWN, which Android requires before it delivers the
            // later ACTION_MOVE events to this listener.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLinePosition(float linePosition) {
        int left = thumb.getLeft();
        int top = (int) (linePosition - getLineLocalPosition());
        int right = thumb.getRight();
        int bottom = top + thumb.getHeight();
        thumb.layout(left, top, right, bottom);
        // refresh reads the rate back from the new line position, so the label shows the value at
        // the pixel actually reached.
        refresh();
    }

    @Override
    public void setRate(double rate) {
        double position = rateToY(rate);
        int top = (int) (position - getLineLocalPosition());
        int bottom = top + thumb.getHeight();
        thumb.layout(thumb.getLeft(), top, thumb.getRight(), bottom);
        String formatRate =
                formatDecimal(rate, chart.getSetting().getDisplayDigit());
        // Unlike refresh, the label shows the requested rate itself, not a value recomputed from
        // the truncated pixel position.
        rateLabel.setText(formatRate);
    }
}
