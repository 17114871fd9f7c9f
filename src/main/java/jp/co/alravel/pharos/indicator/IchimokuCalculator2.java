/*
 * Computes Ichimoku lines from candle highs, lows and closes. Tenkan, kijun and the senkou-B
 * source are each the midpoint of the highest high and lowest low over a trailing window; chikou
 * takes a later close; senkou A averages tenkan and kijun. computeFull fills one double array per
 * line, writes NaN wherever a line cannot or should not be drawn, then copies the arrays into an
 * IchimokuResult and onto each candle, which must be a CandleModel, with NaN stored as null.
 * Candles whose close is infinite are treated as gaps via isInfinite.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePair;
import simplex.macaron.chart.data.ValuePoint;

/**
 * 一目均衡表<br>
 * 転換線、基準線、遅行線、先行スパンA、先行スパンBを算出
 */
public final class IchimokuCalculator2 {

  /**
   * tenkanLine, kijunLine and chikouSpan get one point per candle; senkouCloud pairs senkou A with
   * senkou B and only holds candles from the later of the two start offsets onward.
   */
  public static class IchimokuResult {
    public Date date = null;
    public List<ValuePoint> tenkanLine = new ArrayList<>();
    public List<ValuePoint> kijunLine = new ArrayList<>();
    public List<ValuePoint> chikouSpan = new ArrayList<>();
    public List<ValuePair> senkouCloud = new ArrayList<>();
  }

  /**
   * <pre>
   * 一目均衡表の計算を行う。
   * 転換線、基準線はそれぞれ直近{@code tenkanPeriod}、{@code kijunPeriod}本の値から算出する。
   * 遅行線、先行スパンA、先行スパンBのシフトには{@code tenkanPeriod}を使う。
   * </pre>
   *
   * @param candles   ローソク足一覧 左が古いデータで右が新しいデータ
   * @param run       未使用パラメータ
   * @param kijunPeriod   基準線時間
   * @param tenkanPeriod   転換線時間
   * @param senkouPeriod 先行線B時間
   * @return [転換線]と[基準線]と[遅行線]と[先行スパンA]と[先行スパンB]
   */
  public static IchimokuResult compute(Candle[] candles, int run, int kijunPeriod, int tenkanPeriod, int senkouPeriod) {
    // The argument order differs: compute takes kijunPeriod before tenkanPeriod but passes
    // tenkanPeriod first, as computeFull expects, and reuses it for the chikou, senkou-A and
    // senkou-shift periods.
    return computeFull(candles, run, tenkanPeriod, kijunPeriod, tenkanPeriod, tenkanPeriod, senkouPeriod, tenkanPeriod);
  }

  /**
   * 一目均衡表の計算を行う。
   *
   * @param candles   ローソク足一覧 左が古いデータで右が新しいデータ
   * @param run       未使用パラメータ
   * @param tenkanPeriod   転換線時間
   * @param kijunPeriod   基準線時間
   * @param chikouPeriod   遅行線時間
   * @param senkouAPeriod 先行スパンA時間
   * @param senkouPeriod 先行線B時間
   * @param senkouShift 先行スパンシフト
   * @return [転換線]と[基準線]と[遅行線]と[先行スパンA]と[先行スパンB]
   */
  public static IchimokuResult computeFull(Candle[] candles, int run, int tenkanPeriod, int kijunPeriod, int chikouPeriod, int senkouAPeriod, int senkouPeriod, int senkouShift) {
    int candleLen = candles.length;
    IchimokuResult result = new IchimokuResult();

    double[] tenkan = new double[candleLen]; // 転換線
    double[] kijun = new double[candleLen]; // 基準線
    double[] chikou = new double[candleLen]; // 遅行スパン
    double[] senkouA = new double[candleLen]; // 先行スパンA
    double[] senkouB = new double[candleLen]; // 先行スパンB
    double[] tempSenkouB = new double[candleLen]; // 先行スパンBの先行用

    // 転換線計算
    if (tenkanPeriod > 0) {
      double highMax = Double.MIN_VALUE;
      double lowMin = Double.MAX_VALUE;
      boolean containLeft = true;

      int i = candleLen - 1;
      // Windows are evaluated from the newest candle back, one index per pass; scanning stops once
      // fewer than tenkanPeriod candles remain to the left.
      while (i >= tenkanPeriod - 1) {

        // Steps back over candles with an infinite close, marking each NaN, so a value is only
        // computed at an index whose own close is finite; the window itself may still include the
        // high and low of gap candles.
        for (; i >= 0; i--) {
          if (isInfinite(candles[i])) {
            tenkan[i] = Double.NaN;
          } else {
            break;
          }
        }
        // If skipping gaps pushed i below the first full-window index, the rest of the left side
        // is filled with NaN below.
        if (i < tenkanPeriod - 1) {
          containLeft = false;
          break;
        }

        // Reset for each index because every window is scanned from scratch, costing tenkanPeriod
        // steps per candle.
        highMax = Double.MIN_VALUE;
        lowMin = Double.MAX_VALUE;
        for (int j = 0; j < tenkanPeriod; j++) {
          if (candles[i - j].high > highMax) {
            highMax = candles[i - j].high;
          }
          if (candles[i - j].low < lowMin) {
            lowMin = candles[i - j].low;
          }
        }
        // Example: tenkanPeriod 9 with a highest high of 110 and a lowest low of 100 among candles
        // i-8..i gives 105.
        tenkan[i] = (highMax + lowMin) / 2;
        i--;
      }
      if (!containLeft) { // 表示できる範囲の一番左までNaNで埋める
        while (i > 0) {
          tenkan[i] = Double.NaN;
          i--;
        }
      }

      // Indices before the first full window become NaN when candles outnumber the period; when
      // candleLen is at most tenkanPeriod every entry is NaN, so the line needs at least
      // tenkanPeriod+1 candles.
      i = tenkanPeriod - 2;
      if (candleLen > tenkanPeriod) { // 転換線の一番左は表示されないためNaN
        while (i >= 0) {
          tenkan[i] = Double.NaN;
          i--;
        }
      } else { // 表示できる範囲が一本もない場合
        i = candleLen - 1;
        while (i >= 0) {
          tenkan[i] = Double.NaN;
          i--;
        }
      }
    } else {
      // A period of zero or less leaves the line entirely NaN.
      for (int i = 0; i < candleLen; i++) {
        tenkan[i] = Double.NaN;
      }
    }

    // 基準線計算
    if (kijunPeriod > 0) {
      double highMax = Double.MIN_VALUE;
      double lowMin = Double.MAX_VALUE;
      boolean containLeft = true;
      int i = candleLen - 1;
      // Same right-to-left midpoint scan as the tenkan block, over kijunPeriod candles.
      while (i >= kijunPeriod - 1) {
        for (; i >= 0; i--) {
          if (isInfinite(candles[i])) {
            kijun[i] = Double.NaN;
          } else {
            break;
          }
        }
        if (i < kijunPeriod - 1) {
          containLeft = false;
          break;
        }
        highMax = Double.MIN_VALUE;
        lowMin = Double.MAX_VALUE;
        for (int j = 0; j < kijunPeriod; j++) {
          if (candles[i - j].high > highMax) {
            highMax = candles[i - j].high;
          }
          if (candles[i - j].low < lowMin) {
            lowMin = candles[i - j].low;
          }
        }
        kijun[i] = (highMax + lowMin) / 2;
        i--;
      }
      if (!containLeft) {
        while (i > 0) {
          kijun[i] = Double.NaN;
          i--;
        }
      }
      i = kijunPeriod - 2;
      if (candleLen > kijunPeriod) {
        while (i >= 0) {
          kijun[i] = Double.NaN;
          i--;
        }
      } else {
        i = candleLen - 1;
        while (i >= 0) {
          kijun[i] = Double.NaN;
          i--;
        }
      }
    } else { // 基準線表示なし
      for (int i = 0; i < candleLen; i++) {
        kijun[i] = Double.NaN;
      }
    }

    // 先行スパンB計算
    if (senkouPeriod - 1 >= 0) {
      double highMax = Double.MIN_VALUE;
      double lowMin = Double.MAX_VALUE;
      boolean containLeft = true;
      int i = candleLen - 1;
      // Same scan over senkouPeriod candles, written to tempSenkouB; senkouB is taken from it
      // after the shift handling below.
      while (i >= senkouPeriod - 1) {
        for (; i >= 0; i--) {
          if (isInfinite(candles[i])) {
            tempSenkouB[i] = Double.NaN;
          } else {
            break;
          }
        }
        if (i < senkouPeriod - 1) {
          containLeft = false;
          break;
        }
        highMax = Double.MIN_VALUE;
        lowMin = Double.MAX_VALUE;
        for (int j = 0; j < senkouPeriod; j++) {
          if (candles[i - j].high > highMax) {
            highMax = candles[i - j].high;
          }
          if (candles[i - j].low < lowMin) {
            lowMin = candles[i - j].low;
          }
        }
        tempSenkouB[i] = (highMax + lowMin) / 2;
        i--;
      }
      if (!containLeft) {
        while (i > 0) {
          tempSenkouB[i] = Double.NaN;
          i--;
        }
      }
      i = senkouPeriod - 2;
      // Here the prefix is cleared whenever candleLen exceeds senkouPeriod-1, so with exactly
      // senkouPeriod candles the single full-window value is kept.
      if (candleLen > senkouPeriod - 1) {
        while (i >= 0) {
          tempSenkouB[i] = Double.NaN;
          i--;
        }
      } else {
        i = candleLen - 1;
        while (i >= 0) {
          tempSenkouB[i] = Double.NaN;
          i--;
        }
      }
    } else { // 先行線B表示なし
      for (int i = 0; i < candleLen; i++) {
        tempSenkouB[i] = Double.NaN;
      }
    }

    // 遅行線計算
    if (chikouPeriod - 1 >= 0) {
      // chikou[i] takes the close of the candle chikouPeriod-1 positions later, or NaN if that
      // close is infinite; with chikouPeriod 26 and 100 candles, entries 0..74 come from closes
      // 25..99.
      for (int i = 0; i < candleLen - (chikouPeriod - 1); i++) {
        if (isInfinite(candles[i + (chikouPeriod - 1)])) {
          chikou[i] = Double.NaN;
        } else {
          chikou[i] = candles[i + (chikouPeriod - 1)].close;
        }
      }
      // The last chikouPeriod-1 entries have no later candle and become NaN; the i >= 0 check
      // keeps the index in range when chikouPeriod-1 exceeds candleLen.
      for (int i = candleLen - (chikouPeriod - 1); i < candleLen; i++) {
        if (i >= 0) {
          chikou[i] = Double.NaN;
        }
      }
    } else { // 遅行線表示なし
      for (int i = 0; i < candleLen; i++) {
        chikou[i] = Double.NaN;
      }
    }

    // 先行スパンA計算
    if (senkouAPeriod - 1 >= 0) {
      for (int i = candleLen - 1; i >= senkouAPeriod - 1; i--) {
        // Senkou A stays at the same index and averages tenkan and kijun there, so NaN in either
        // gives NaN; tenkan 105 and kijun 101 give 103.
        senkouA[i] = (tenkan[i] + kijun[i]) / 2;
      }
      for (int i = 0; i < senkouAPeriod - 1 && i < candleLen; i++) { // 先行スパンA表示
        // なし
        senkouA[i] = Double.NaN;
      }
    } else { // 先行スパンA表示なし
      for (int i = 0; i < candleLen; i++) {
        senkouA[i] = Double.NaN;
      }
    }

    // 先行スパンB計算
    if (senkouShift - 1 >= 0) {
      // Senkou B also keeps its index; senkouShift only decides how many leading entries are NaN
      // and where the cloud list starts.
      for (int i = candleLen - 1; i >= senkouShift - 1; i--) {
        senkouB[i] = tempSenkouB[i];
      }
      for (int i = 0; i < senkouShift - 1 && i < candleLen; i++) { // 先行スパンB表示
        // なし
        senkouB[i] = Double.NaN;
      }
    } else { // 先行スパンB表示なし
      for (int i = 0; i < candleLen; i++) {
        senkouB[i] = Double.NaN;
      }
    }

    // データセット
    for (int i = 0; i < candleLen; i++) {
      // 転換線
      result.tenkanLine.add(new ValuePoint(tenkan[i]));
      // 基準線
      result.kijunLine.add(new ValuePoint(kijun[i]));
      // 遅行線
      result.chikouSpan.add(new ValuePoint(chikou[i]));
      // 先行線
      if (i >= senkouAPeriod - 1 && i >= senkouShift - 1) { // 表示する範囲のみセット
        // Example: senkouAPeriod 9 and senkouShift 26 start the cloud at index 25, so its first
        // pair belongs to the 26th candle.
        result.senkouCloud.add(new ValuePair(senkouA[i], senkouB[i]));
      }

      // Set from candle 0, the oldest one, whenever at least one candle is given.
      if (result.date == null) {
        result.date = candles[i].date;
      }

      // ローソク足インスタンスに値をセット
      ((CandleModel) candles[i]).ichimokuTenkan = Double.isNaN(tenkan[i]) ? null : tenkan[i];
      ((CandleModel) candles[i]).ichimokuKijun = Double.isNaN(kijun[i]) ? null : kijun[i];
      ((CandleModel) candles[i]).ichimokuChikou = Double.isNaN(chikou[i]) ? null : chikou[i];
      ((CandleModel) candles[i]).ichimokuSenkouA = Double.isNaN(senkouA[i]) ? null : senkouA[i];
      ((CandleModel) candles[i]).ichimokuSenkouB = Double.isNaN(senkouB[i]) ? null : senkouB[i];
    }
    return result;
  }

  /**
   * Only the close is checked; a candle with a finite close but an infinite high or low is not
   * treated as a gap.
   */
  private static boolean isInfinite(Candle candle) {
    return Double.isInfinite(candle.close);
  }

}
