/*
 * Draws OHLC bars for the candles between two dates: per candle a vertical high-low line, a tick
 * to the left at the open and a tick to the right at the close. The up and down index lists from
 * the series are drawn in two passes with their own colors, each pass as a single drawLines call.
 */
package simplex.macaron.chart.data.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.DatasetRenderer;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.util.AxisMapper;

/**
 * ローソクをチャート上に描画するクラスです。
 *
 */
public class OhlcRenderer implements DatasetRenderer {
    /**
     * Scales the tick length as a fraction of one index unit, capped at 1 by setOpacity.
     */
    private float opacity;
    private float width;

    private int upColor;
    private int downColor;

    private Paint paint;

    /**
     * インスタンスを構築します。
     */
    public OhlcRenderer() {
        paint = new Paint();
        // * アンチエイリアスを適用しないようにします。
        paint.setAntiAlias(false);
        // * 上昇色、下落色、線幅を設定します。
        upColor = Color.RED;
        downColor = Color.CYAN;
        width = 2.0F;
        // * 始値・終値の横線の長さの比率。
        setOpacity(0.8F);
    }

    private void drawSeries(
        Canvas canvas, AxisMapper mapper, boolean up, CandleSeriesModel model,
        ArrayList<DatePoint> dates, List<Integer> indices
    ) {
        paint.setStyle(Paint.Style.STROKE);
        // Line width is the renderer width times the model's width, with a floor of 1 pixel; the
        // default width gives twice the model width.
        paint.setStrokeWidth(Math.max(width * model.getWidth(), 1.0F));
        int count = indices.size();
        paint.setColor(up ? upColor : downColor);
        // Each tick is half the scaled unit width, rounded down, so with 20 pixels per unit and
        // 0.8 the ticks are 8 px long, and neighbouring bars' ticks cannot cross while the ratio
        // stays at or under 1.
        float pixelWidth = (float) Math.floor(mapper.pixelsPerUnit * opacity / 2);

        // ポイント列を出力します。
        // 1本につき3つの線分(高値・安値、始値、終値)、各線分は(x,y)の2点です。
        float[] points = new float[count * 4 * 3];

        int k = 0;
        for (int i = 0; i < count; i++) {
            int candleIndex = indices.get(i);
            // Each element at these indices must be a Candle for the cast to succeed.
            Candle candle = (Candle) dates.get(candleIndex);
            float candleLeft = mapper.toPixelX(candleIndex);

            // high から low + 一直線の高値・安値用
            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(candle.high);
            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(candle.low);

            // open + 始値用
            float openY = mapper.toPixelY(candle.open);
            points[k++] = candleLeft;
            points[k++] = openY;
            points[k++] = candleLeft - pixelWidth;
            points[k++] = openY;

            // close + 終値用
            float closeY = mapper.toPixelY(candle.close);
            points[k++] = candleLeft;
            points[k++] = closeY;
            points[k++] = candleLeft + pixelWidth;
            points[k++] = closeY;
        }

        // 透過、高値・安値、始値、終値の描画。
        {
            int backup = paint.getAlpha();
            // Model opacity scales the paint alpha just for this call, and the previous alpha is
            // put back for the next pass.
            paint.setAlpha((int) (backup * model.getOpacity()));
            canvas.drawLines(points, paint);
            paint.setAlpha(backup);
        }
    }

    /**
     * ローソクをチャート上に描画します。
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
        List<Integer>[] indicesArray = series.partitionIndices(firstDate, currentDate);
        drawSeries(canvas, mapper, true, series, dates, indicesArray[0]);
        drawSeries(canvas, mapper, false, series, dates, indicesArray[1]);
    }

    /**
     * 線幅を設定します。
     *
     * @param width 幅。
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * 下落のローソク足の色を設定します。
     *
     * @param color 色。
     */
    public void setDownColor(int color) {
        downColor = color;
    }

    /**
     * 始値・終値の横線の長さの比率を設定します。1を上限とします。
     *
     * @param opacity 比率。
     */
    public void setOpacity(float opacity) {
        // Values above 1 are cut to 1; smaller values, zero or negative ones included, are kept as
        // given.
        this.opacity = Math.min(opacity, 1.0F);
    }

    /**
     * 上昇のローソク足の色を設定します。
     *
     * @param color 色。
     */
    public void setUpColor(int color) {
        upColor = color;
    }
}
