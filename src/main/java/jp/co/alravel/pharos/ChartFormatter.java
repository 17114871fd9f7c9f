/*
 * Turns chart display choices into renderer settings and text. It maps a bar presentation to a
 * renderer type and builds DecimalFormat patterns with a chosen number of fraction digits. It
 * formats doubles through per-digit, per-thread cached formats and derives dataset keys by adding
 * an interval suffix to a label. Every member is static, and the only shared state is the format
 * cache keyed by digit count.
 */
package jp.co.alravel.pharos;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.alravel.pharos.enums.BarPresentationType;

import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.renderer.RendererType;

public class ChartFormatter {

    /**
     * Keyed by fraction-digit count. Each value is a ThreadLocal, so every thread formats with its
     * own DecimalFormat, because DecimalFormat instances are not synchronized.
     */
    private static Map<Integer, DecimalFormatHolder> decimalFormatCache = new ConcurrentHashMap<Integer,
            DecimalFormatHolder>();

    /**
     * LINE and BAR map one-to-one, and every other presentation value falls to BOX_RENDERER. A
     * null argument throws NullPointerException at the enum switch.
     */
    public static RendererType toRendererType(BarPresentationType barPresentationType) {
        RendererType rendererType;
        switch (barPresentationType) {
            case LINE:
                rendererType = RendererType.LINE_RENDERER;
                break;
            case BAR:
                rendererType = RendererType.BAR_RENDERER;
                break;
            default:
                rendererType = RendererType.BOX_RENDERER;
        }
        return rendererType;
    }

    /**
     * For example, 2 gives "0.00", while 0 or a negative count gives "0".
     */
    public static String buildPattern(int decimalDigits) {
        StringBuilder patternBuilder = new StringBuilder("0");
        return appendDecimals(patternBuilder, decimalDigits);
    }

    /**
     * Adds a grouping separator every three integer digits, so 3 gives "#,##0.000".
     */
    public static String buildGroupedPattern(int decimalDigits) {
        StringBuilder patternBuilder = new StringBuilder("#,##0");
        return appendDecimals(patternBuilder, decimalDigits);
    }

    /**
     * The point is appended only when decimalDigits is positive, so zero or negative counts yield
     * an integer-only pattern with no trailing point.
     */
    private static String appendDecimals(StringBuilder patternBuilder, int decimalDigits) {
        if (decimalDigits > 0) {
            patternBuilder.append(".");
            for (int i = 0; i < decimalDigits; i++) {
                patternBuilder.append("0");
            }
        }
        return patternBuilder.toString();
    }

    /**
     * The holder for this digit count is created and stored on first use, and its get() builds the
     * calling thread's DecimalFormat lazily. For example, (1234.5, 2) uses "#,##0.00" and gives
     * "1,234.50" with default-locale symbols.
     */
    public static String formatDecimal(double dval, int digits) {
        DecimalFormatHolder formatHolder = decimalFormatCache.get(digits);
        if (formatHolder == null) {
            formatHolder = new DecimalFormatHolder(digits);
            decimalFormatCache.put(digits, formatHolder);
        }
        DecimalFormat format = formatHolder.get();
        return format.format(dval);
    }

    /**
     * initialValue runs once per thread on that thread's first get(), building the grouped pattern
     * for the stored digit count.
     */
    private static class DecimalFormatHolder extends ThreadLocal<DecimalFormat> {
        private int digits;

        public DecimalFormatHolder(int digits) {
            super();
            this.digits = digits;
        }

        @Override
        protected DecimalFormat initialValue() {
            String threadPattern = ChartFormatter.buildGroupedPattern(digits);
            return new DecimalFormat(threadPattern);
        }
    }

    /**
     * For example, ("7203", DAY) gives "7203_DAY". Any interval not listed, including null since
     * only == comparisons are made, gives the "_TICK" suffix.
     */
    public static String buildIntervalKey(AbstractTimeDataset.Interval interval, String label) {
        String key;
        if (interval == AbstractTimeDataset.Interval.MINUTE) {
            key = label + "_1MIN";
        } else if (interval == AbstractTimeDataset.Interval.FIVE_MINUTES) {
            key = label + "_5MIN";
        } else if (interval == AbstractTimeDataset.Interval.DAY) {
            key = label + "_DAY";
        } else if (interval == AbstractTimeDataset.Interval.WEEK) {
            key = label + "_WEEK";
        } else if (interval == AbstractTimeDataset.Interval.MONTH) {
            key = label + "_MONTH";
        } else {
            key = label + "_TICK";
        }

        return key;
    }
}
