package simplex.macaron.chart.data;

import android.graphics.Canvas;

import java.util.ArrayList;

import simplex.macaron.chart.util.AxisMapper;

/**
 * ローソク系列を描画する方式(ローソク・バー・ライン)を定義します。
 */
public interface DatasetRenderer {
    /**
     * Draws the points of series from index first to index current of dates.
     */
    void draw(Canvas canvas, AxisMapper mapper, CandleSeriesModel series, ArrayList<DatePoint> dates, int first, int current);
}
