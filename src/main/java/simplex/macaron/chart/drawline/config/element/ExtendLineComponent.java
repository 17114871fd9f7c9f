/*
 * Extension-line element whose style, per status, holds a color, the startExtension and
 * stopExtension flags, and a PathEffect for the extended segment. loadStroke runs the base stroke
 * loading and then sets each field only when its key is present. The default section's values
 * therefore hold unless the status section names the same key. Attributes add nothing to the base.
 */
package simplex.macaron.chart.drawline.config.element;

import android.graphics.PathEffect;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.helper.AttributeParser;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;
import simplex.macaron.chart.drawline.config.StyledComponent;

public class ExtendLineComponent extends StyledComponent<ExtendLineComponent.ExtendLineAttributes, ExtendLineComponent.ExtendLineStyle> {

    @Override
    protected ExtendLineAttributes createAttributes() {
        return new ExtendLineAttributes();
    }

    @Override
    protected ExtendLineStyle createStyle() {
        return new ExtendLineStyle();
    }

    /**
     * Adds nothing beyond id, name and hitTestMargin.
     */
    public static class ExtendLineAttributes extends BaseAttributes {

    }

    public static class ExtendLineStyle extends BaseStyle {
        /**
         * Holds the int returned by getColor, kept apart from any ColorSet. It is 0 when no
         * section has color.
         */
        private int color;
        private boolean startExtension;
        /**
         * Both extension flags start false and become true only when a section sets them.
         */
        private boolean stopExtension;
        /**
         * Null until some section has extendPathEffect, so readers of getExtendPathEffect must
         * handle null.
         */
        private PathEffect extendPathEffect;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            super.loadStroke(context, configReader, status);
            if (configReader.has("color")) {
                setColor(configReader.getColor("color"));
            }
            if (configReader.has("startExtension")) {
                setStartExtension(configReader.getBoolean("startExtension"));
            }
            if (configReader.has("stopExtension")) {
                setStopExtension(configReader.getBoolean("stopExtension"));
            }
            if (configReader.has("extendPathEffect")) {
                // extendPathEffect is a nested section rather than a string, and it is parsed into
                // a PathEffect through the context.
                setExtendPathEffect(AttributeParser.parsePathEffect(context, configReader.getSection("extendPathEffect")));
            }
        }

        public int getColor() {
            return color;
        }

        public PathEffect getExtendPathEffect() {
            return extendPathEffect;
        }

        public boolean isStartExtension() {
            return startExtension;
        }

        public boolean isStopExtension() {
            return stopExtension;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setStartExtension(boolean startExtension) {
            this.startExtension = startExtension;
        }

        public void setStopExtension(boolean stopExtension) {
            this.stopExtension = stopExtension;
        }

        public void setExtendPathEffect(PathEffect extendPathEffect) {
            this.extendPathEffect = extendPathEffect;
        }
    }
}
