/*
 * Draws a rectangle or an ellipse inside a given RectF in the style held by its ColorSet.
 * drawShape picks the StyleDrawer that matches the shape type and runs it through drawStyled. The
 * stroke steps outline the shape in the stroke color, and the fill steps paint it with the fill
 * brush through the shared renderer. The fill brush is also exposed through getBrush, which
 * TextLabel uses to read padding.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.ShapeType;
import simplex.macaron.chart.drawline.model.Brush;
import simplex.macaron.chart.drawline.model.ColorSet;

public class ShapePainter extends BasePainter {
    private final ColorSet style = new ColorSet();
    private ShapeType shapeType;

    public ShapePainter() {
        super();
    }

    public ShapePainter(ShapeType shapeType) {
        super();
        setShapeType(shapeType);
    }

    private class RectDrawer implements StyleDrawer {
        RectF rectF;

        RectDrawer(RectF rectF) {
            this.rectF = rectF;
        }

        @Override
        public void drawStroke(Canvas c) {
            paint.setColor(style.getStrokeColor());
            c.drawRect(rectF, paint);
        }

        @Override
        public void drawFill(Canvas c) {
            if (style.getFillBrush() != null) {
                drawRectBrush(c, style.getFillBrush(), rectF);
            }
        }
    }

    private class EllipseDrawer implements StyleDrawer {
        private final RectF rectF;

        EllipseDrawer(RectF rectF) {
            this.rectF = rectF;
        }

        @Override
        public void drawStroke(Canvas c) {
            paint.setColor(style.getStrokeColor());
            c.drawOval(rectF, paint);
        }

        @Override
        public void drawFill(Canvas c) {
            if (style.getFillBrush() != null) {
                drawOvalBrush(c, style.getFillBrush(), rectF);
            }
        }
    }


    public void drawShape(Canvas c, RectF rectF) {
        StyleDrawer sd;
        // The shape type must be set before drawing, since a switch on a null enum throws; any
        // type other than RECTANGLE or ELLIPSE draws nothing.
        switch (shapeType) {
            case RECTANGLE:
                sd = new RectDrawer(rectF);
                break;
            case ELLIPSE:
                sd = new EllipseDrawer(rectF);
                break;
            default:
                return;
        }

        super.drawStyled(c, sd);
    }

    public Brush getBrush() {
        // Returns the fill brush, which may be null when the style has none.
        return getStyle().getFillBrush();
    }

    public ColorSet getStyle() {
        // Returns the painter's live ColorSet, so changes made by the caller affect later draws.
        return style;
    }


    public ShapeType getShapeType() {
        return shapeType;
    }


    public void updateStyle(ColorSet style) {
        this.style.copyFrom(style);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
    }
}
