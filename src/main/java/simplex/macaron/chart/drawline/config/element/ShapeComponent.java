/*
 * Shape element whose attributes add a ShapeType, defaulting to RECTANGLE. Each status style adds
 * a ColorSet brush and an optional PathEffect. Loading follows the same layering as the other
 * elements: the default style section first, then the status section, each writing only the keys
 * it holds.
 */
package simplex.macaron.chart.drawline.config.element;

import android.graphics.PathEffect;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.ShapeType;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.helper.AttributeParser;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;
import simplex.macaron.chart.drawline.config.StyledComponent;

public class ShapeComponent extends StyledComponent<ShapeComponent.ShapeAttributes, ShapeComponent.ShapeStyle> {

    @Override
    protected ShapeAttributes createAttributes() {
        return new ShapeAttributes();
    }

    @Override
    protected ShapeStyle createStyle() {
        return new ShapeStyle();
    }

    public static class ShapeAttributes extends BaseAttributes {

        /**
         * Remains RECTANGLE when the config has no shapeType key, because load sets it only when
         * the key is present.
         */
        private ShapeType shapeType = ShapeType.RECTANGLE;

        @Override
        protected void load(DrawLineContext context, ConfigReader configReader) {
            // Base fields are read first. shapeType is then parsed from its string form by
            // AttributeParser.
            super.load(context, configReader);
            if (configReader.has("shapeType")) {
                setShapeType(AttributeParser.parseShapeType(configReader.getString("shapeType")));
            }
        }

        public ShapeType getShapeType() {
            return shapeType;
        }

        public void setShapeType(ShapeType shapeType) {
            this.shapeType = shapeType;
        }
    }

    public static class ShapeStyle extends BaseStyle {
        /**
         * Shared across both loadStroke calls for this status, so colors from the default section
         * survive unless the status section names them again.
         */
        private final ColorSet brush = new ColorSet();
        /**
         * Null when no section supplies pathEffect.
         */
        private PathEffect pathEffect;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            super.loadStroke(context, configReader, status);
            // Brush colors come from the same section as the stroke keys, after strokeWidth and
            // paintStyle have been applied.
            loadBrush(context, configReader, status, brush);
            if (configReader.has("pathEffect")) {
                setPathEffect(AttributeParser.parsePathEffect(context, configReader.getSection("pathEffect")));
            }
        }

        public ColorSet getBrush() {
            return brush;
        }

        public PathEffect getPathEffect() {
            return pathEffect;
        }

        public void setPathEffect(PathEffect pathEffect) {
            this.pathEffect = pathEffect;
        }
    }
}
