/*
 * Defines the triangle drawing as a path component created with the TRIANGLE type and the value 3,
 * with its label shown from construction and "triangle" as its type name.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentArgument;

/**
 * 三角形组件。
 */
public class TriangleComponent extends PathComponent {
    /**
     * 创建三角形组件。
     */
    public TriangleComponent(DrawLineContext ctx, ComponentArgument args) {
        super(ctx, DrawLineType.TRIANGLE, 3, args);
        this.setLabelVisible(true);
    }

    /**
     * 返回组件类型名称。
     */
    @Override
    protected String getTypeName() {
        return "triangle";
    }
}
