/*
 * Declares one call that draws a string on a canvas inside given bounds, using a horizontal
 * alignment.
 */
package simplex.macaron.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import simplex.macaron.chart.util.TextUtility;

public interface AlignedTextDrawer {

  void drawAlignedText(Canvas canvas, Paint paint, String text, RectF bounds,
          TextUtility.HorizontalAlignment HorizontalAlignment);
}
