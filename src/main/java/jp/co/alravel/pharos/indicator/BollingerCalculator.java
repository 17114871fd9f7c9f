/*
 * Computes Bollinger bands from candle closes: a moving-average middle line, three upper/lower
 * pairs offset by integer multiples of a rolling standard deviation, and a lagging span taken from
 * later closes. computeBands fills a BollingerResult and writes the same values back onto each
 * candle, with NaN stored as null. Every candle must be a CandleModel or the casts fail.
 * MovingAverageCalculator.average and StdDevCalculator.rollingStdDev are both called with the same
 * index and middlePeriod, so the middle line and the deviation cover the same trailing window.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

/**
 * ボリンジャー<br>
 * 中間線、上位線1,2,3、下位線1,2,3、遅行スパンを算出する
 */
public final class BollingerCalculator {
  /**
   * Per-candle output series; when the full calculation runs, each list gets exactly one point per
   * input candle, in input order.
   */
  public static class BollingerResult {
    public Date date = null;
    public List<ValuePoint> middleBand = new ArrayList<>(); // 中間線
    public List<ValuePoint> upperBand1 = new ArrayList<>(); // 上位線1
    public List<ValuePoint> lowerBand1 = new ArrayList<>(); // 下位線1
    public List<ValuePoint> upperBand2 = new ArrayList<>(); // 上位線2
    public List<ValuePoint> lowerBand2 = new ArrayList<>(); // 下位線2
    public List<ValuePoint> upperBand3 = new ArrayList<>(); // 上位線3
    public List<ValuePoint> lowerBand3 = new ArrayList<>(); // 下位線3
    public List<ValuePoint> chikouSpan = new ArrayList<>(); // 遅行スパン
  }

  /**
   * ボリンジャーバンドの計算を行う。<br>
   * Bollinger Band (SMA + standard devitation * bands)
   *
   * @param candles        ローソク足一覧
   * @param run            未使用パラメータ
   * @param middlePeriod middle band 時間
   * @param bandWidth1      up/low-band 1
   * @param bandWidth2      up/low-band 2
   * @param bandWidth3      up/low-band 3
   * @param chikouPeriod   遅行スパン時間
   *
   * @return ボリンジャーバンド算出結果
   */
  public static BollingerResult computeBands(Candle[] candles, int run, int middlePeriod, int bandWidth1, int bandWidth2, int bandWidth3, int chikouPeriod) {
    BollingerResult result = new BollingerResult();
    // With fewer candles than middlePeriod no band can be formed: only topBand1/botBand1 are
    // cleared on the candles, smaLine and the other band fields are left untouched, and an empty
    // result with a null date is returned.
    if (candles.length < middlePeriod) {
      for (int i = 0; i < candles.length; i++) {
        ((CandleModel) candles[i]).topBand1 = null; // 上位線1
        ((CandleModel) candles[i]).botBand1 = null; // 下位線1
      }
      return result;
    }
    double[] price = new double[candles.length]; // 途中フィールド 終値データ
    double[] sma = new double[candles.length]; // 途中フィールド 単純移動平均(sma)データ
    // 変数初期化
    for (int i = 0; i < candles.length; i++) {
      price[i] = candles[i].close;
    }
    for (int i = 0; i < candles.length; i++) {
      // Called for every index, including those before a full window exists; whatever NaN it
      // returns is stored on the candle as null.
      sma[i] = MovingAverageCalculator.average(price, i, middlePeriod);
      // ローソク足のデータとして格納
      ((CandleModel) candles[i]).smaLine = Double.isNaN(sma[i]) ? null : sma[i];
    }
    // 表示範囲以外の項目をnullで埋める
    int i = 0;
    // The first middlePeriod-1 candles still contribute their sma value to the middle line, but
    // every band is NaN; on the candle only topBand1/botBand1 are cleared here, and bands 2 and 3
    // keep their previous values.
    while (i < middlePeriod - 1) {
      result.middleBand.add(new ValuePoint(sma[i])); // 中間線
      result.upperBand1.add(new ValuePoint(Double.NaN)); // 上位線1
      result.lowerBand1.add(new ValuePoint(Double.NaN)); // 下位線1
      result.upperBand2.add(new ValuePoint(Double.NaN)); // 上位線2
      result.lowerBand2.add(new ValuePoint(Double.NaN)); // 下位線2
      result.upperBand3.add(new ValuePoint(Double.NaN)); // 上位線3
      result.lowerBand3.add(new ValuePoint(Double.NaN)); // 下位線3
      // result.date ends up as candle 0's date, whichever of the two loops handles index 0.
      if (result.date == null) {
        result.date = candles[i].date;
      }
      ((CandleModel) candles[i]).topBand1 = null; // 上位線1
      ((CandleModel) candles[i]).botBand1 = null; // 下位線1
      i++;
    }
    // ボリンジャーバンド
    i = middlePeriod - 1;
    while (i < candles.length) {
      // Takes the closes of candles i, i-1, ... back middlePeriod entries and returns the sample
      // deviation (divided by n-1); with middlePeriod 1 it is always NaN, so every band and its
      // candle field become NaN/null.
      double stdDev = StdDevCalculator.rollingStdDev(candles, i, middlePeriod);
      // Example: sma 100, stdDev 2 and widths 1, 2, 3 give bands 102/98, 104/96 and 106/94.
      double upperBand1 = sma[i] + bandWidth1 * stdDev;
      double lowerBand1 = sma[i] - bandWidth1 * stdDev;
      double upperBand2 = sma[i] + bandWidth2 * stdDev;
      double lowerBand2 = sma[i] - bandWidth2 * stdDev;
      double upperBand3 = sma[i] + bandWidth3 * stdDev;
      double lowerBand3 = sma[i] - bandWidth3 * stdDev;
      result.middleBand.add(new ValuePoint(sma[i])); // 中間線
      result.upperBand1.add(new ValuePoint(upperBand1)); // 上位線1
      result.lowerBand1.add(new ValuePoint(lowerBand1)); // 下位線1
      result.upperBand2.add(new ValuePoint(upperBand2)); // 上位線2
      result.lowerBand2.add(new ValuePoint(lowerBand2)); // 下位線2
      result.upperBand3.add(new ValuePoint(upperBand3)); // 上位線3
      result.lowerBand3.add(new ValuePoint(lowerBand3)); // 下位線3
      if (result.date == null) {
        result.date = candles[i].date;
      }
      // ローソク足のデータとして格納
      ((CandleModel) candles[i]).topBand1 = (Double.isNaN(upperBand1)) ? null : upperBand1;
      ((CandleModel) candles[i]).botBand1 = (Double.isNaN(lowerBand1)) ? null : lowerBand1;
      ((CandleModel) candles[i]).topBand2 = (Double.isNaN(upperBand2)) ? null : upperBand2;
      ((CandleModel) candles[i]).botBand2 = (Double.isNaN(lowerBand2)) ? null : lowerBand2;
      ((CandleModel) candles[i]).topBand3 = (Double.isNaN(upperBand3)) ? null : upperBand3;
      ((CandleModel) candles[i]).botBand3 = (Double.isNaN(lowerBand3)) ? null : lowerBand3;
      i++;
    }

    // 遅行スパン値を挿入
    int j = chikouPeriod - 1;
    // k is the first index with no candle j positions ahead. Example: 100 candles with
    // chikouPeriod 26 give j = 25 and k = 75, so entries 0..74 take the closes of candles 25..99
    // and entries 75..99 are NaN.
    int k = candles.length - (chikouPeriod - 1);
    for (i = 0; i < candles.length; i++) {
      CandleModel model = (CandleModel) candles[i];
      if (i >= k) {
        result.chikouSpan.add(new ValuePoint(Double.NaN)); // 遅行スパン
        model.bollingerChikou = null;
      } else {
        // The span at index i is a later candle's close, so closes are plotted shifted back by j
        // positions.
        double nChikou = candles[i + j].close; // 遅行スパン
        result.chikouSpan.add(new ValuePoint(nChikou)); // 遅行スパン
        model.bollingerChikou = nChikou;
      }
    }
    return result;
  };
}
