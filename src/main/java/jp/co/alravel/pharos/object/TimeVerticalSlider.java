/*
 * Extends the vertical slider with a label that shows the time of the candle under the line. After
 * each move, snap or commit, it looks up the candle at the line position, falls back to findDataAt
 * when the chart returns none, and formats the candle's date according to the current bar type.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.alravel.pharos.R;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.data.Candle;

/**
 * VerticalSliderViewを拡張したクラス。
 * 時刻のラベルを表示する。
 */
public class TimeVerticalSlider extends VerticalSliderView {

    private static final DateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
    private static final DateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.JAPAN);
    /**
     * Set in initLayout, which the parent constructor calls; the field has no initializer, so it
     * is not reset after super() returns.
     */
    private TextView pointerLabel;

    public TimeVerticalSlider(Context context) {
        super(context);
    }

    private void updateTimeLabel(Candle model) {
        // A null candle, including the case of an empty dataset, clears the label.
        if (model == null) {
            pointerLabel.setText("");
        } else {
            DateFormat format = null;
            TextView label = null;
            // Intraday bar types show HH:mm, and day, week and month show MM/dd; any other type
            // returns early and leaves the old text on the label.
            switch (chart.getSetting().getBarType()) {
                case TICK:
                case MINUTE:
                case FIVE_MINUTES:
                case FIFTEEN_MINUTES:
                case THIRTY_MINUTES:
                case HOUR:
                case FOUR_HOUR:
                case EIGHT_HOUR:
                    label = pointerLabel;
                    format = shortTimeFormat;
                    break;
                case DAY:
                case WEEK:
                case MONTH:
                    label = pointerLabel;
                    format = dateFormat;
                    break;
                default:
                    return;
            }
            label.setText(format.format(model.date));
        }
    }

    @Override
    public void commitSelection() {
        super.commitSelection();

        float position = getLinePosition();

        Candle model = (Candle) chart.getChart().getDatasetItemAt(position);
        if (model == null) {
            // 取得できなければ位置からデータを求める
            model = findDataAt(position);
        }
        updateTimeLabel(model);
    }

    @Override
    protected void initLayout(Context context) {
        // Inflates a layout that carries slider_pointer in place of the parent's layout; the
        // parent's inflateLayout still wires up the thumb, the touch area and the line.
        super.inflateLayout(context, R.layout.chart_slider_v_2);

        pointerLabel = findViewById(R.id.slider_pointer);
    }

    @Override
    protected void moveThumbTo(float rawX) {
        super.moveThumbTo(rawX);

        Candle model = null;
        // With no time data the candle stays null, so the label is cleared.
        if (chart.getChart().getTimeDataset().getCount() > 0) {
            // ライン位置のデータを取得する
            float position = getLinePosition();
            model = (CandleModel) chart.getChart().getDatasetItemAt(position);
            if (model == null) {
                // 取得できなければ位置からデータを求める
                model = findDataAt(position);
            }
        }
        updateTimeLabel(model);
    }

    @Override
    protected void snapThumbTo(float rawX) {
        // Captured before the parent moves the thumb. When snapping is off both values are NaN,
        // and NaN != NaN holds, so the label is refreshed on every call.
        double before = getXValue();

        super.snapThumbTo(rawX);

        double later = getXValue();
        if (later != before) {
            Candle model = null;
            if (chart.getChart().getTimeDataset().getCount() > 0) {
                float position = getLinePosition();
                model = (CandleModel) chart.getChart().getDatasetItemAt(position);
                if (model == null) {
                    // 取得できなければ位置からデータを求める
                    model = findDataAt(position);
                }
            }
            updateTimeLabel(model);
        }
    }
}
