/*
 * Step axis that caps the number of steps by the drawing area's height and a scale factor, not by
 * the fixed count of six.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

/**
 * 描画領域の高さと表示倍率から最大ステップ数を決める縦軸定義
 *
 */
public final class HeightStepAxis extends StepAxis {

  private final float scale;
  
  public HeightStepAxis(int precision, float scale) {
    super(precision);
    this.scale = scale;
  }

  @Override
  protected int getMaxSteps(RectF area) {
    // Allows one step per 30 scaled pixels, with at least one; height 300 and scale 1 give 10, and
    // height 20 gives floor(0.67) = 0, which is raised to 1.
    return Math.max(1, (int) Math.floor(area.height() / 30f / scale));
  }
}
