/*
 * Path element whose style, per status, combines the base stroke settings, a ColorSet filled from
 * color, strokeColor, fillColor and fillResource, and an optional PathEffect. Attributes add
 * nothing to the base. Both the brush and the effect follow the default-then-status layering that
 * StyledComponent drives.
 */
package simplex.macaron.chart.drawline.config.element;

import android.graphics.PathEffect;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.helper.AttributeParser;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;
import simplex.macaron.chart.drawline.config.StyledComponent;

public class PathComponent extends StyledComponent<PathComponent.PathAttributes, PathComponent.PathStyle> {

    @Override
    protected PathAttributes createAttributes() {
        return new PathAttributes();
    }

    @Override
    protected PathStyle createStyle() {
        return new PathStyle();
    }

    public static class PathStyle extends BaseStyle {

        /**
         * loadBrush writes into this one object on every call, so a status section overrides only
         * the colors it names.
         */
        private final ColorSet brush = new ColorSet();
        /**
         * Null unless some section has pathEffect. A status section without the key keeps the
         * default section's effect.
         */
        private PathEffect pathEffect;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            super.loadStroke(context, configReader, status);
            loadBrush(context, configReader, status, brush);
            if (configReader.has("pathEffect")) {
                // pathEffect is a nested section parsed through the context, not a plain value.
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

    public static class PathAttributes extends BaseAttributes {

    }
}
