/*
 * Draws the close prices of the candles between two dates as one anti-aliased polyline, using the
 * third index list from partitionIndices and placing each close at its index's x position.
 */
package simplex.macaron.chart.data.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.DatasetRenderer;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.util.AxisMapper;

/**
 * ローソク系列のクローズをチャート上に描画するクラスです。
 *
 */
public class LineRenderer implements DatasetRenderer {
    private Paint paint;

    // set line color by this variable.
    private int color;

    /**
     * インスタンスを構築します。
     */
    public LineRenderer() {
        paint = new Paint();
        // アンチエイリアスを適用します。
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The color field, not the Paint, holds the chosen color; it is copied onto the Paint on
        // each draw, so setColor takes effect on the next draw.
        color = Color.WHITE;
        paint.setStrokeWidth(1.0F);
    }

    private void drawPath(
        Canvas canvas, AxisMapper mapper,
        ArrayList<DatePoint> dates, List<Integer> indices
    ) {
        // A path needs at least two points to show a line, so zero or one index draws nothing.
        if (indices.size() < 2) return;

        // 可視範囲のインデックスから、位置の配列を作成します。
        int count = indices.size();
        float[] points = new float[count * 2];

        int k = 0;
        for (int i = 0; i < count; i++) {
            int index = indices.get(i);
            Candle item = (Candle) dates.get(index);
            float x = mapper.toPixelX(index);
            float y = mapper.toPixelY(item.close);
            points[k++] = x;
            points[k++] = y;
        }

        // パスとして線を描画します。
        Path path = new Path();
        // The first pair starts the path and every following x, y pair extends it with a straight
        // segment; 3 indices give 6 floats, one moveTo and two lineTo calls.
        path.moveTo(points[0], points[1]);
        for (int i = 2, length = points.length; i < length - 1; i += 2) {
            float x = points[i], y = points[i + 1];
            path.lineTo(x, y);
        }
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /**
     * ローソク系列のクローズを描画します。
     *
     * @param canvas  Canvas object.
     * @param mapper  軸マッパー。
     * @param series  ローソク系列。
     * @param dates   日付配列。
     * @param first   先頭のインデックス。
     * @param current 現在のインデックス。
     */
    @Override
    public void draw(Canvas canvas, AxisMapper mapper, CandleSeriesModel series, ArrayList<DatePoint> dates, int first, int current) {
        Date firstDate = dates.get(first).date;
        Date currentDate = dates.get(current).date;
        // Index 2 of the partition array is the list this renderer uses; the up and down lists at
        // 0 and 1 are what the candle renderers read.
        List<Integer> indices = series.partitionIndices(firstDate, currentDate)[2];
        drawPath(canvas, mapper, dates, indices);
    }

    /**
     * 線の色を設定します。
     *
     * @param color 色。
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 線幅を指定します。
     *
     * @param width 線幅。
     */
    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }
}
