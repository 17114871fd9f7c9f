/*
 * Unchecked chart resource failure, built from a message, a cause or both; as a RuntimeException
 * it needs no throws clause.
 */
package simplex.macaron.chart;

/**
 * チャートのリソース(色・数値・文字列など)の取得・解釈に失敗したことを示す例外です。
 */
public class ChartResourceException extends RuntimeException {

    public ChartResourceException(String message) {
        super(message);
    }

    public ChartResourceException(Throwable cause) {
        super(cause);
    }

    public ChartResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
