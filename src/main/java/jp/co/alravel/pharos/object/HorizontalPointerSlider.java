/*
 * Extends the horizontal price slider with a second label, pointerLabel, that is updated with the
 * thumb on every refresh, move and setRate. rateLabel is hidden once the layout is inflated and is
 * shown only between ACTION_DOWN and ACTION_UP. Touch handling follows the parent's drag logic,
 * but the thumb is also moved on press and on release.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.alravel.pharos.R;

import static jp.co.alravel.pharos.ChartFormatter.formatDecimal;

/**
 * 水平スライダーを拡張したクラス。
 * ラベルを2つ持ち、現在値は常にpointerLabelへ表示される。
 * rateLabelはタッチ中のみ表示される。
 */
public class HorizontalPointerSlider extends HorizontalSlider {

    /**
     * Assigned in inflateLayout, which runs from the parent constructor; the field has no
     * initializer, so it keeps that value after super() returns.
     */
    private TextView pointerLabel;

    public HorizontalPointerSlider(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        String formatRate =
                formatDecimal(getRate(), chart.getSetting().getDisplayDigit());
        rateLabel.setText(formatRate);
        pointerLabel.setText(formatRate);
    }

    @Override
    protected void inflateLayout(Context context, int layoutId) {
        super.inflateLayout(context, layoutId);
        pointerLabel = findViewById(R.id.slider_pointer);
        rateLabel.setVisibility(GONE);
    }

    @Override
    protected void updateRateLabel() {
        String rate = "";
        if (chart.getChart().getTimeDataset().getCount() > 0) {
            rate = formatDecimal(getRate(), chart.getSetting().getDisplayDigit());
        }

        // The text is skipped while the label is hidden, so it keeps its last value; pointerLabel
        // always gets the rate, or an empty string when the time dataset has no items.
        if (rateLabel.getVisibility() == VISIBLE) {
            rateLabel.setText(rate);
        }

        pointerLabel.setText(rate);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(touchArea)) {
            float rawY = event.getRawY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Setting lastRawY to rawY first makes the delta zero, so the press applies
                    // clamping and refreshes both labels without shifting the thumb.
                    lastRawY = rawY;
                    rateLabel.setVisibility(VISIBLE);
                    lastRawY = moveThumbTo(rawY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (lastRawY == rawY) {
                        break;
                    }
                    rawY = moveThumbTo(rawY);
                    lastRawY = rawY;
                    break;

                case MotionEvent.ACTION_UP:
                    lastRawY = moveThumbTo(rawY);
                    rateLabel.setVisibility(GONE);
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setRate(double rate) {
        super.setRate(rate);
        String formatRate =
                formatDecimal(rate, chart.getSetting().getDisplayDigit());
        pointerLabel.setText(formatRate);
    }
}
