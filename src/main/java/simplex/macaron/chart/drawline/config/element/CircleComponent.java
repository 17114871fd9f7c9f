/*
 * Circle element whose attributes add a point-name format and whose style adds a ColorSet brush
 * and a radius. For each status, the style runs the base stroke loading, fills the brush from the
 * color keys, and reads radius in config units converted to pixels. Keys missing from a status
 * section keep the values loaded from the default section.
 */
package simplex.macaron.chart.drawline.config.element;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;
import simplex.macaron.chart.drawline.config.StyledComponent;

public class CircleComponent extends StyledComponent<CircleComponent.CircleAttributes, CircleComponent.CircleStyle> {


    @Override
    protected CircleAttributes createAttributes() {
        return new CircleAttributes();
    }

    @Override
    protected CircleStyle createStyle() {
        return new CircleStyle();
    }

    public static class CircleAttributes extends BaseAttributes {
        /** Format of the point names; %d is the 1-based point number. */
        private String nameFormat = "%d";

        @Override
        protected void load(DrawLineContext context, ConfigReader configReader) {
            super.load(context, configReader);
            // An absent nameFormat resets the field to "%d", the same value as its initializer. A
            // reload never keeps an older format.
            setNameFormat(configReader.getStringOr("nameFormat", "%d"));
        }

        public String getNameFormat() {
            return nameFormat;
        }

        public void setNameFormat(String nameFormat) {
            this.nameFormat = nameFormat;
        }
    }

    public static class CircleStyle extends BaseStyle {
        /**
         * One ColorSet per style instance. loadBrush changes it in place, so the default and
         * status sections merge into the same object.
         */
        private final ColorSet brush = new ColorSet();
        private float radius;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            super.loadStroke(context, configReader, status);
            // Fetched before loadBrush, but used only for the radius conversion below.
            ChartCoordinateMapper coordinateMapper = context.getInteraction();
            loadBrush(context, configReader, status, brush);
            if (configReader.has("radius")) {
                // radius is converted with toIntPixels. It stays 0 if neither the default nor the
                // status section supplies it.
                setRadius(coordinateMapper.toIntPixels(configReader.getFloat("radius")));
            }
        }

        public ColorSet getBrush() {
            return brush;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }
}
