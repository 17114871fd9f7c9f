/*
 * Shared base for chart items: it holds the name, hit-test tolerance and visibility flag that
 * subclasses read in draw and hitTest, copies name and tolerance from attribute objects, and
 * derives hasData as the inverse of each subclass's isEmpty.
 */
package simplex.macaron.chart.drawline.item;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;

public abstract class BaseChartItem implements ChartItem {

    protected String name;
    /**
     * Hit-test margin that subclasses compare against distances in mapped canvas coordinates.
     */
    protected float tolerance;
    protected boolean visible = true;

    BaseChartItem(DrawLineContext context) {}

    protected void applyStyle(BaseAttributes attrs) {
        setOpacity(attrs.getId());
        setName(attrs.getName());
        setTolerance(attrs.getHitTestMargin());
    }

    protected void applyConfig(BaseStyle config) {}

    public boolean hasData(){
        return !isEmpty();
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
    }

    public void setOpacity(int opacity) {
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
