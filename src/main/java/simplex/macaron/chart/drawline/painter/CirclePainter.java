/*
 * Draws circles in the style held in its own ColorSet: the stroke step outlines the circle in the
 * stroke color. The fill step paints it with the fill brush through the shared renderer, and is
 * skipped when there is no fill brush.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.PointF;

import simplex.macaron.chart.drawline.model.ColorSet;

public class CirclePainter extends BasePainter {
    private final ColorSet shapeStyle = new ColorSet();

    public void drawCircle(Canvas c, final float x, final float y, final float radius) {
        super.drawStyled(c, new StyleDrawer() {
            @Override
            public void drawStroke(Canvas c) {
                paint.setColor(shapeStyle.getStrokeColor());
                c.drawCircle(x, y, radius, paint);
            }

            @Override
            public void drawFill(Canvas c) {
                if (shapeStyle.getFillBrush() != null) {
                    drawCircleBrush(c, shapeStyle.getFillBrush(), x, y, radius);
                }
            }
        });
    }

    public void drawCircleAt(Canvas c, PointF point, float radius) {
        drawCircle(c, point.x, point.y, radius);
    }


    public void setShapeStyle(ColorSet shapeStyle) {
        // Values are taken in through copyFrom into this painter's own ColorSet instance rather
        // than by keeping the caller's object.
        this.shapeStyle.copyFrom(shapeStyle);
    }
}
