/*
 * Declares one call that paints a string on a canvas within a rectangle, aligned horizontally as
 * requested.
 */
package simplex.macaron.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import simplex.macaron.chart.util.TextUtility;

public interface AlignedTextPainter {

  void paintAlignedText(Canvas canvas, Paint paint, String text, RectF rect,
          TextUtility.HorizontalAlignment alignment);
}
