/*
 * Maps a drag point onto candle data. Both public methods return the input unchanged when it lacks
 * x or y or when the dataset is null or empty. Otherwise they take reference prices from each
 * candle through an extractor chosen by renderer type and magnetic setting, and keep the price
 * nearest the point's y. findNearestPoint searches a window of candle indices for the closest
 * price, while clampToDataPoint clamps x and snaps y within that single candle.
 */
package simplex.macaron.chart.drawline.drag;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.renderer.RendererType;
import simplex.macaron.chart.drawline.MagneticPosition;

/**
 * 将拖拽坐标吸附到数据点附近。
 */
public class MagneticSnap {
    private static final ValueExtractor closeValuesExtractor = candle -> new double[]{candle.close};
    private static final ValueExtractor middleValuesExtractor = candle -> new double[]{candle.high, candle.low};
    private static final ValueExtractor allValuesExtractor = candle -> new double[]{candle.open, candle.high, candle.low,
            candle.close};

    /**
     * 在可见范围内查找最接近的数据点。
     */
    public static ChartPoint findNearestPoint(DragContext event, MagneticPosition type, ChartPoint point) {
        if (!point.hasX() || !point.hasY()) return point;
        AbstractTimeDataset dataset = event.getChart().getDataset();
        if (dataset == null || dataset.size() == 0) return point;
        double[] range = event.getChart().getVerticalRange();
        // The window runs from ceil(range[1]) to floor(range[0]), limited to valid indices; for
        // example, range {12.4, 3.2} on 10 candles gives start 4 and end 9.
        int start = (int) Math.max(Math.ceil(range[1]), 0);
        int end = (int) Math.min(Math.floor(range[0]), dataset.size() - 1);
        if (start >= dataset.size() || end < 0) return point;

        // The close of the first candle in the window seeds the best match, so if start exceeds
        // end the loop is skipped and that close is returned.
        double xValue = start, yValue = ((Candle) dataset.getItem(start)).close;
        ValueExtractor extractor = selectExtractor(dataset, type);
        for (int i = start; i <= end; i++) {
            Candle candle = (Candle) dataset.getItem(i);
            double neareast = nearestValue(extractor.extract(candle), point.yValue);
            double srcDistance = distance(neareast, point.yValue);
            double curDistance = distance(yValue, point.yValue);
            double delta = srcDistance - curDistance;
            if (delta < 0) {
                xValue = i;
                yValue = neareast;
            } else if (delta == 0) {
                if (distance(i, point.xValue) - distance(xValue, point.xValue) < 0) {
                    yValue = neareast;
                    xValue = i;
                }
            }
        }

        return new ChartPoint(xValue, yValue);
    }

    /**
     * 计算两个浮点数的绝对误差。
     */
    private static double distance(double a, double b) {
        return Math.abs(a - b);
    }


    /**
     * 将任意坐标限制为数据点坐标。
     */
    public static ChartPoint clampToDataPoint(DragContext event, MagneticPosition type, ChartPoint point) {
        if (!point.hasX() || !point.hasY()) return point;
        AbstractTimeDataset dataset = event.getChart().getDataset();
        if (dataset == null || dataset.size() == 0) return point;

        // The x limits are the indices of the first and last dates, and the cast below truncates,
        // so an x of 3.7 reads candle 3 while the returned x stays 3.7.
        double minX = dataset.indexOf(dataset.getFirst().date);
        double maxX = dataset.indexOf(dataset.getLast().date);
        double xValue = clamp(point.xValue, minX, maxX);
        ValueExtractor extractor = selectExtractor(dataset, type);
        Candle candle = (Candle) dataset.getItem((int) xValue);
        double yValue = nearestValue(extractor.extract(candle), point.yValue);

        return new ChartPoint(xValue, yValue);
    }

    /**
     * 根据序列类型选择对应的取值策略。
     */
    private static ValueExtractor selectExtractor(AbstractTimeDataset dataset, MagneticPosition type) {
        CandleSeriesModel series = (CandleSeriesModel) dataset;
        // Line series snap only to the close; otherwise OHLC uses all four prices and any other
        // setting uses high and low.
        if (series.getRendererType() == RendererType.LINE_RENDERER) return closeValuesExtractor;
        return type == MagneticPosition.OHLC ? allValuesExtractor : middleValuesExtractor;
    }


    /**
     * 在批量数值中选择最接近目标的值。
     */
    private static double nearestValue(double[] values, double target) {
        // Only a strictly smaller distance replaces the choice, so ties keep the earlier value;
        // every extractor returns at least one value, so index 0 exists.
        double value = values[0];
        double minDistance = Double.MAX_VALUE;
        for (double i : values) {
            double distance = distance(i, target);
            if (distance < minDistance) {
                value = i;
                minDistance = distance;
            }
        }

        return value;
    }

    /**
     * 将数值限制在给定区间内。
     */
    private static double clamp(double value, double min, double max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    private interface ValueExtractor {
        /**
         * 从蜡烛中提取用于吸附的参考值集合。
         */
        double[] extract(Candle candle);
    }
}
