/*
 * A rectangle drawn through ShapeComponent's two-corner frame. Its type name "rectangle" is passed
 * to style resolution when the constructor looks up its style.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentArgument;

/**
 * 矩形
 */

public class RectangleComponent extends ShapeComponent {
    public RectangleComponent(DrawLineContext chart, ComponentArgument argument) {
        super(chart, DrawLineType.RECTANGLE, argument);
    }

    @Override
    protected String getTypeName() {
        return "rectangle";
    }
}
