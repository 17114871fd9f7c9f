/*
 * Draws a text label as a background shape (always a rectangle here) with the text laid out inside
 * it, centered on a stored position. It also hit-tests that rectangle. The label box is rebuilt on
 * each draw or hit test: computeRect measures the text with the TextPainter, then sizes and
 * centers the box using the padding and minimum size. draw paints the box with the ShapePainter,
 * shrinks it by the padding, and hands the inner area to the TextPainter. Styling comes either
 * from the individual setters or from applyTextStyle.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.ShapeType;
import simplex.macaron.chart.drawline.config.element.TextComponent;
import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.helper.RectPoints;
import simplex.macaron.chart.drawline.model.Brush;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.painter.ShapePainter;
import simplex.macaron.chart.drawline.painter.TextPainter;
import simplex.macaron.chart.util.TextUtility;

public class TextLabel extends BaseChartItem {
    private String text = "";
    /**
     * Held as a final instance and updated through set(), so later changes to the caller's PointF
     * do not move the label.
     */
    private final PointF position;
    private final RectF padding = new RectF();
    private final RectF bounds = new RectF();
    /**
     * x is the minimum box width and y the minimum box height; both are 0 until set, so by default
     * the box just fits the text plus padding.
     */
    private final PointF minSize = new PointF();
    private final ShapePainter shapePainter = new ShapePainter(ShapeType.RECTANGLE);
    private final TextPainter textPainter = new TextPainter();

    public TextLabel(DrawLineContext drawLineContext) {
        super(drawLineContext);
        position = new PointF(0, 0);
    }

    public void setPaintStyle(Paint.Style style) {
        shapePainter.setStyle(style);
    }

    public void setPosition(PointF position) {
        this.position.set(position);
    }

    public void setBorderWidth(float width) {
        this.shapePainter.setStrokeWidth(width);
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setAntiAliasEnabled(boolean aa) {
        this.textPainter.setAntiAlias(aa);
    }


    public void setTextColor(int color) {
        this.textPainter.setTextColor(color);
    }

    public void setFontSize(float textSize) {
        this.textPainter.setTextSize(textSize);
    }

    /**
     * A positive width switches the text paint to FILL_AND_STROKE, which makes TextPainter outline
     * the glyphs as well; 0 or less draws them filled only.
     */
    public void applyBorder(float width) {
        textPainter.setStyle(width > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        textPainter.setStrokeWidth(width);
    }
    public void setVerticalAlignment(TextUtility.VerticalAlignment alignment) {
        textPainter.setVerticalAlignment(alignment);
    }


    @Override
    public void draw(DrawLineContext dc, Canvas canvas) {
        if (!hasData()) {
            return;
        }
        // computeRect returns a new RectF, so shrinking it below does not affect any stored state.
        RectF rect = getLayoutRect(dc);

        // The shape is drawn on the full box first and the text second, so the text sits on top of
        // the fill and border.
        shapePainter.drawShape(canvas, rect);
        RectF padding = getPadding();
        rect.left += padding.left;
        rect.top += padding.top;
        rect.right -= padding.right;
        rect.bottom -= padding.bottom;

        textPainter.drawText(canvas, getText(), rect);

    }

    @Override
    public boolean hitTest(DrawLineContext dc, float x, float y) {
        if (isEmpty()) return false;

        RectF rect = getLayoutRect(dc);
        PointF p = new PointF(x, y);
        // A point counts as a hit when it is inside the box or within the inherited tolerance of
        // any of its four edges, so points just outside the border also select the label.
        return rect.contains(x, y)
                || LineGeometry.distanceToLineSegment(p, RectPoints.leftEdge(rect)) <= tolerance
                || LineGeometry.distanceToLineSegment(p, RectPoints.topEdge(rect)) <= tolerance
                || LineGeometry.distanceToLineSegment(p, RectPoints.rightEdge(rect)) <= tolerance
                || LineGeometry.distanceToLineSegment(p, RectPoints.bottomEdge(rect)) <= tolerance;
    }

    @Override
    public boolean isEmpty() {
        // A NaN in either coordinate marks the label as unplaced; hitTest uses this to report no
        // hit.
        return Float.isNaN(position.x)
                || Float.isNaN(position.y);
    }

    public <T extends TextLabel> T applyBase(TextComponent.TextAttributes style) {
        super.applyStyle(style);
        return (T) this;
    }

    public <T extends TextLabel> T applyTextStyle(TextComponent.TextStyle config) {
        super.applyConfig(config);
        // The fill style is applied before padding is read anywhere, because getPadding prefers
        // the fill brush's padding rect over the configured padding.
        setFillStyle(config.getBrush());
        setBorderWidth(config.getStrokeWidth());
        if (config.getPaintStyle() != null) {
            setPaintStyle(config.getPaintStyle());
        }


        setTextColor(config.getTextColor());
        setFontSize(config.getTextSize());
        setAntiAliasEnabled(config.isTextAntiAlias());
        applyBorder(config.getTextStrokeWidth());
        setPadding(config.getPadding());
        // The config's margin is stored as the label's bounds.
        setBounds(config.getMargin());
        setMinWidth(config.getMinWidth());
        setMinHeight(config.getMinHeight());
        setHorizontalAlignment(config.getHorizontalAlignment());
        setVerticalAlignment(config.getVerticalAlignment());
        return (T) this;
    }


    protected PointF measureText() {
        // The returned PointF holds the text width in x and height in y.
        return this.textPainter.measureText(this.getText());
    }

    public RectF computeRect(PointF p) {
        PointF size = measureText();
        RectF rect = new RectF();
        layoutHorizontal(rect, p.x, size);
        layoutVertical(rect, p.y, size);
        return rect;
    }

    protected RectF getLayoutRect(DrawLineContext dc) {
        return computeRect(position);
    }

    // Centers the rect horizontally on p, widening it to the minimum width if needed
    protected void layoutHorizontal(RectF rect, float p, PointF size) {
        RectF padding = getPadding();
        float actualWidth = size.x + padding.left + padding.right;
        float minWidth = minSize.x;
        if (actualWidth >= minWidth) {
            rect.left = p - size.x / 2 - padding.left;
            rect.right = p + size.x / 2 + padding.right;
        } else {
            rect.left = p - minWidth / 2;
            rect.right = p + minWidth / 2;
        }

    }

    // Centers the rect vertically on p, enlarging it to the minimum height if needed
    protected void layoutVertical(RectF rect, float p, PointF size) {
        // Uses the same rule as the horizontal pass, applied to the text height, top and bottom
        // padding, and the minimum height.
        RectF padding = getPadding();
        float actualHeight = size.y + padding.top + padding.bottom;
        float minHeight = minSize.y;
        if (actualHeight >= minHeight) {
            rect.top = p - size.y / 2 - padding.top;
            rect.bottom = p + size.y / 2 + padding.bottom;
        } else {
            rect.top = p - minHeight / 2;
            rect.bottom = p + minHeight / 2;
        }
    }

    public RectF getBounds() {
        return bounds;
    }

    public RectF getPadding() {
        // The fill brush's own padding rect takes precedence when one exists; otherwise the value
        // from setPadding is used.
        Brush brush = shapePainter.getBrush();
        if (brush == null) {
            return padding;
        }

        RectF ret = brush.getPaddingRect();
        return ret == null
                ? padding
                : ret;
    }

    public String getText() {
        return text;
    }


    public void setFillStyle(ColorSet style) {
        shapePainter.updateStyle(style);
    }

    public void setHorizontalAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
        this.textPainter.setHorizontalAlignment(horizontalAlignment);
    }

    public void setBounds(RectF bounds) {
        this.bounds.set(bounds);
    }

    public void setMinHeight(float height) {
        this.minSize.y = height;
    }

    public void setMinWidth(float width) {
        this.minSize.x = width;
    }

    public void setPadding(RectF padding) {
        this.padding.set(padding);
    }
}
