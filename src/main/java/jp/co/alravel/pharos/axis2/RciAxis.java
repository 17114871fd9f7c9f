/*
 * Vertical axis for the RCI indicator. The constructor reads the overbought and oversold levels
 * from the technical settings, and their colors and widths from chart resources. The range is
 * stretched to take in both levels as well as the data, with 15% padding on each side. getLines
 * then turns the two levels into labelled marker lines.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.ChartSetting;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.marker.ValueMarker;

/**
 * RCIテクニカル軸を生成するためのクラス
 *
 *
 */
public class RciAxis extends BaseIndicatorAxis {

  //買われすぎ線・売られすぎ線の値と色、表示幅定義
  private int buyLevel;
  private int sellLevel;
  private int buyColor;
  private int sellColor;
  private int buyLabelColor;
  private int sellLabelColor;
  private float buyWidth;
  private float sellWidth;
  
  /**
   * All values are read once here, so later setting changes are not seen by this instance.
   */
  public RciAxis(ChartResources chart, ChartManager manager) {
    //買われすぎ/売られすぎのデータ線を表示するのに必要な定義の読み込み場
    ChartSetting setting = manager.getSetting();

    //RCIの買われすぎ/売られすぎラインの設定値
    buyLevel = setting.getTechnicalSettingValue(IndicatorType.RCI, "RCI_TOO_BUY_VALUE");
    sellLevel = setting.getTechnicalSettingValue(IndicatorType.RCI, "RCI_TOO_SELL_VALUE");
    
    //RCIの買われすぎ/売られすぎラインの色
    buyColor = chart.getColor("RCI_TOO_BUY_COLOR");
    sellColor = chart.getColor("RCI_TOO_SELL_COLOR");
    buyLabelColor = chart.getColor("RCI_TOO_BUY_LABEL_COLOR");
    sellLabelColor = chart.getColor("RCI_TOO_SELL_LABEL_COLOR");
    
    //RCIの買われすぎ/売られすぎラインの幅
    buyWidth = (float)chart.getDouble("RCI_TOO_BUY_WIDTH");
    sellWidth = (float)chart.getDouble("RCI_TOO_SELL_WIDTH");
  }
 
  @Override
  public double getStepSize(double maxData, double minData, RectF area) {
    //指定されたステップ幅とする
    return 200;
  }
  
  @Override
  public double getMaxValue(double maxData, double minData, RectF area) {
    //買われすぎ線/売られすぎ線もグラフ内の線とみなし、
    //  表示領域の上部に実際には存在しないデータの余白部分を設ける
    double baseMin = Math.min(Math.min(buyLevel, sellLevel), minData);
    double baseMax = Math.max(Math.max(buyLevel, sellLevel), maxData);     
    // For example buy 80, sell -80 and data -60 to 70 give baseMin -80 and baseMax 80; padding is
    // 160 * 0.15 = 24, so the maximum is 104.
    return baseMax + (baseMax - baseMin) * 0.15;
  }

  @Override
  public double getMinValue(double maxData, double minData, RectF area) {
    //買われすぎ線/売られすぎ線もグラフ内の線とみなし、
    //  表示領域の下方向に実際には存在しないデータの余白部分を設ける
    double baseMin = Math.min(Math.min(buyLevel, sellLevel), minData);
    double baseMax = Math.max(Math.max(buyLevel, sellLevel), maxData);     
    // With the same example the minimum is -80 - 24 = -104, which keeps the padding symmetric.
    return baseMin - (baseMax - baseMin) * 0.15;
  }

  @Override
  public double getStartValue(double maxData, double minData, RectF area) {
    return -200;
  }

  @Override
  public NumberFormat getNumberFormat() {
    return new DecimalFormat("##0");
  }
  
  @Override
  public List<ValueMarker> getLines() {
    // The parent returns a fresh list, so each call yields exactly two new markers, the buy line
    // first and then the sell line.
    List<ValueMarker> lines = super.getLines();
    lines.add(createLine(buyLevel, buyColor, buyLabelColor, buyWidth));
    lines.add(createLine(sellLevel, sellColor, sellLabelColor, sellWidth));
    
    return lines;
  }
}
