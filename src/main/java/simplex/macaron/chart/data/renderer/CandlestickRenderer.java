/*
 * Draws candlesticks for the candles between two dates, split by the series into up indices and
 * down indices. Each group first gets its vertical high-low lines, either whole or cut at the
 * body, and then its bodies on top, drawn as vertical lines whose stroke width is the body width.
 * One Paint serves every pass, so each pass sets its own style and color and restores the alpha
 * and stroke width it changes.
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
 * ローソクをチャート上に出力するクラスです。
 *
 */
public class CandlestickRenderer implements DatasetRenderer {
    // common.
    private Paint paint;

    // up.
    private int upFillColor;
    private int upStrokeColor;

    // down.
    private int downFillColor;
    private int downStrokeColor;

    // width.
    private float bodyWidth;

    /**
     * インスタンスを構築します。
     */
    public CandlestickRenderer() {
        // Defaults are red for up and cyan for down in both fill and stroke, a 1 px wick width,
        // and bodies 0.8 of one index unit wide so neighbouring candles stay apart.
        paint = new Paint();
        // アンチエイリアスを適用しないようにします。
        paint.setAntiAlias(false);

        // 上昇色、下落色。
        upFillColor = Color.RED;
        upStrokeColor = Color.RED;
        downFillColor = Color.CYAN;
        downStrokeColor = Color.CYAN;

        // 高値・安値の線幅。
        paint.setStrokeWidth(1.0F);

        // 始値・終値の直線。前後のデータと離間します。
        bodyWidth = 0.8F;
    }

    /**
     * Each body is a vertical line from open to close at the candle's x, made thick by setting the
     * stroke width to the body width in pixels, never below 1. Stroke width and alpha are restored
     * afterwards because the wick width set by setStrokeWidth lives on the same Paint.
     */
    private void drawBodies(
        Canvas canvas, AxisMapper mapper, boolean up,
        CandleSeriesModel series, ArrayList<DatePoint> dates, float pixelWidth, List<Integer> indices
    ) {
        paint.setStyle(Paint.Style.FILL);
        int count = indices.size();
        paint.setColor(up ? upFillColor : downFillColor);
        int backup1 = paint.getAlpha();
        paint.setAlpha((int) (backup1 * series.getOpacity()));
        float backup2 = paint.getStrokeWidth();
        paint.setStrokeWidth(Math.max(pixelWidth, 1.0F));
        for (int i = 0; i < count; i++) {
            int candleIndex = indices.get(i);
            // Every element at these indices must be a Candle, or the cast throws.
            Candle candle = (Candle) dates.get(candleIndex);
            float candleLeft = mapper.toPixelX(candleIndex);

            // 始値、終値を描きます。
            float yOpen = mapper.toPixelY(candle.open);
            float yClose = mapper.toPixelY(candle.close);
            // Open and close on the same pixel row would give a zero-length line; stretching it by
            // one pixel keeps a flat candle visible.
            if (yOpen == yClose) yClose++;
            canvas.drawLine(candleLeft, yOpen, candleLeft, yClose, paint);
        }
        paint.setAlpha(backup1);
        paint.setStrokeWidth(backup2);
    }

    /**
     * Collects one full high-to-low segment per candle, 4 floats each, and draws them in a single
     * drawLines call; used when the bodies are opaque and hide the part they cover.
     */
    private void drawWicks(
        Canvas canvas, AxisMapper mapper, boolean up,
        CandleSeriesModel series, ArrayList<DatePoint> dates, List<Integer> indices
    ) {
        paint.setStyle(Paint.Style.STROKE);
        int count = indices.size();
        paint.setColor(up ? upStrokeColor : downStrokeColor);

        float[] points = new float[count * 4];
        int k = 0;
        for (int i = 0; i < count; i++) {
            int candleIndex = indices.get(i);
            Candle candle = (Candle) dates.get(candleIndex);
            float candleLeft = mapper.toPixelX(candleIndex);

            // high から low + 一直線の高値・安値用
            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(candle.high);
            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(candle.low);
        }

        // 透過、高値・安値の描画。
        {
            int backup = paint.getAlpha();
            paint.setAlpha((int) (backup * series.getOpacity()));
            canvas.drawLines(points, paint);
            paint.setAlpha(backup);
        }
    }

    /**
     * Draws two segments per candle, 8 floats each: from the high to one body edge and from the
     * low to the other, so no line runs through a see-through body. For up candles the high joins
     * the close, for down candles the open.
     */
    private void drawOutlines(
        Canvas canvas, AxisMapper mapper, boolean up,
        CandleSeriesModel series, ArrayList<DatePoint> dates, List<Integer> indices
    ) {
        paint.setStyle(Paint.Style.STROKE);
        int count = indices.size();
        paint.setColor(up ? upStrokeColor : downStrokeColor);

        // up: high - close, low - open. down: high - open, low - close.
        float[] points = new float[count * 8];
        int k = 0;
        double open;
        double close;
        for (int i = 0; i < count; i++) {
            int candleIndex = indices.get(i);
            Candle candle = (Candle) dates.get(candleIndex);
            float candleLeft = mapper.toPixelX(candleIndex);
            close = up ? candle.close : candle.open;
            open = up ? candle.open : candle.close;

            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(candle.high);
            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(close);

            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(candle.low);
            points[k++] = candleLeft;
            points[k++] = mapper.toPixelY(open);
        }

        // 透過、高値・安値から実体までの描画。
        {
            int backup = paint.getAlpha();
            paint.setAlpha((int) (backup * series.getOpacity()));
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
    public void draw(
        Canvas canvas, AxisMapper mapper, CandleSeriesModel series,
        ArrayList<DatePoint> dates, int first, int current
    ) {
        // 期間内のインデックスを上昇・下落に分けて取得します。
        Date firstDate = dates.get(first).date;
        Date currentDate = dates.get(current).date;
        List<Integer>[] indicesArray = series.partitionIndices(firstDate, currentDate);

        // 空の場合、描画しません。
        if (indicesArray[0].size() == 0 && indicesArray[1].size() == 0) return;

        // 塗り色が不透明な場合は高値・安値の線のみ、そうでない場合は実体と重ならない線を描画します。
        if (Color.alpha(upFillColor) == Color.alpha(downFillColor) &&
            Color.alpha(upFillColor) == 255
        ) {
            // Whole wicks are drawn only when both fill colors are fully opaque, since the bodies
            // painted next cover the overlap; any translucency in either fill switches both groups
            // to cut outlines.
            drawWicks(canvas, mapper, true, series, dates, indicesArray[0]);
            drawWicks(canvas, mapper, false, series, dates, indicesArray[1]);
        } else {
            drawOutlines(canvas, mapper, true, series, dates, indicesArray[0]);
            drawOutlines(canvas, mapper, false, series, dates, indicesArray[1]);
        }

        // 本体を描画します。
        float bodyWidth = mapper.pixelsPerUnit * this.bodyWidth;
        // Bodies go last so they lie over the wicks; with pixelsPerUnit 10 and the default 0.8
        // each body is 8 px wide.
        drawBodies(canvas, mapper, true, series, dates, bodyWidth, indicesArray[0]);
        drawBodies(canvas, mapper, false, series, dates, bodyWidth, indicesArray[1]);
    }

    /**
     * 始値・終値の幅を設定します。
     *
     * @param width 幅。0を指定すると線で表示します。
     */
    public void setBodyWidth(float width) {
        // Zero is allowed and yields a 1 px body through the minimum applied in drawBodies; NaN
        // needs its own check because it fails the negative comparison.
        if (width < 0) throw new IllegalArgumentException("'width < 0' is not permitted.");
        if (Double.isNaN(width)) throw new IllegalArgumentException("'NaN' is not permitted. : 'width'");

        bodyWidth = width;
    }

    /**
     * 始値・終値の下落の塗り色付きのローソク足の色を設定します。
     *
     * @param color 色。
     */
    public void setDownFillColor(int color) {
        downFillColor = color;
    }

    /**
     * 始値・終値の下落の線鉛筆の色を設定します。
     *
     * @param color 色。
     */
    public void setDownStrokeColor(int color) {
        downStrokeColor = color;
    }

    /**
     * 上昇の塗り色付きのローソク足の色を設定します。
     *
     * @param color 色。
     */
    public void setUpFillColor(int color) {
        upFillColor = color;
    }

    /**
     * 上昇の線鉛筆のローソク足の色を設定します。
     *
     * @param color 色。
     */
    public void setUpStrokeColor(int color) {
        upStrokeColor = color;
    }

    /**
     * 枠・高値・安値の鉛筆の線幅を設定します。
     *
     * @param width 幅。
     */
    public void setStrokeWidth(float width) {
        // This width applies to wicks and outlines; drawBodies overrides it only while drawing
        // bodies.
        paint.setStrokeWidth(width);
    }
}
