package jp.co.alravel.pharos.indicator;

import simplex.macaron.chart.data.Candle;

/**
 * 標準偏差
 */
public class StdDevCalculator {

  /**
   * 標準偏差を算出する
   *
   * @param candles ローソク足一覧
   * @return 標準偏差（2本未満の場合はNaN）
   */
  public static double stdDev(Candle[] candles) {
    int length = candles.length;
    if (length < 2) {
      return Double.NaN;
    }
    // 平均値
    double avg = 0;
    for (int i = 0; i < candles.length; i++) {
      avg += candles[i].close;
    }
    avg /= candles.length;

    double powerSum = 0;
    for (int i = 0; i < candles.length; i++) {
      powerSum += Math.pow(candles[i].close - avg, 2);
    }
    // Sample deviation, dividing by n - 1. Closes 1 and 3 give mean 2 and squared sum 2, so the
    // result is sqrt(2) ≈ 1.414.
    return Math.sqrt(powerSum / (candles.length - 1));
  }

  /**
   * 添え字{@code i}から遡って直近{@code period}本の標準偏差を算出する
   *
   * @param candles   ローソク足一覧
   * @param i         計算に使用するローソク足一覧の直近添え字
   * @param period    標準偏差を計算する時間
   * @return 標準偏差
   */
  public static double rollingStdDev(Candle[] candles, int i, int period) {
    // Collects candles newest first; the order does not affect the result. i must be a valid
    // index. If fewer than period candles are available the result is NaN, and a period below 2
    // always gives NaN through stdDev.
    Candle[] candlesBetween = new Candle[period];
    int count = 0;
    while (i >= 0 && count < period) {
      candlesBetween[count] = candles[i--];
      count++;
    }
    if (count < period) { // 期間分のデータが揃わない場合
      return Double.NaN;
    } else {
      return stdDev(candlesBetween);
    }
  }
}
