/*
 * An ellipse drawn through ShapeComponent's two-corner frame. Its type name "ellipse" is passed to
 * style resolution when the constructor looks up its style.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentArgument;

/**
 * 椭圆形
 */

public class EllipseComponent extends ShapeComponent {

    public EllipseComponent(DrawLineContext chart, ComponentArgument argument) {
        super(chart, DrawLineType.ELLIPSE, argument);
    }

    @Override
    protected String getTypeName() {
        return "ellipse";
    }
}
