/*
 * Plain line element. Its attributes are just the base id, name and hit margin. Each status style
 * adds only a line color, read from the color key after the base stroke width and paint style.
 */
package simplex.macaron.chart.drawline.config.element;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;
import simplex.macaron.chart.drawline.config.StyledComponent;

public class LineComponent extends StyledComponent<LineComponent.LineAttributes, LineComponent.LineStyle> {

    @Override
    protected LineAttributes createAttributes() {
        return new LineAttributes();
    }

    @Override
    protected LineStyle createStyle() {
        return new LineStyle();
    }

    public static class LineAttributes extends BaseAttributes {
    }

    public static class LineStyle extends BaseStyle {

        /**
         * Stays 0 until a section supplies color. The status section replaces the default
         * section's value only when it has its own color key.
         */
        private int lineColor;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            // Unlike the other element styles, this one calls no loadBrush. color goes straight
            // into lineColor, and strokeColor and fillColor are ignored.
            super.loadStroke(context, configReader, status);
            if (configReader.has("color")) {
                setLineColor(configReader.getColor("color"));
            }
        }

        public int getLineColor() {
            return lineColor;
        }

        public void setLineColor(int lineColor) {
            this.lineColor = lineColor;
        }
    }
}
