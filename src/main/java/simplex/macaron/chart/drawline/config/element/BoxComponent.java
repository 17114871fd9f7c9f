/*
 * Box element that reuses the text element's attributes and style. Its style adds one wrapContent
 * flag, which is read per status together with all the text settings.
 */
package simplex.macaron.chart.drawline.config.element;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.config.StyledComponent;

public class BoxComponent extends StyledComponent<BoxComponent.BoxAttributes, BoxComponent.BoxStyle> {

    @Override
    protected BoxAttributes createAttributes() {
        return new BoxAttributes();
    }

    @Override
    protected BoxStyle createStyle() {
        return new BoxStyle();
    }

    /**
     * Adds no fields to TextAttributes; it only gives the box its own attribute type.
     */
    public static class BoxAttributes extends TextComponent.TextAttributes {

    }

    public static class BoxStyle extends TextComponent.TextStyle {
        private boolean wrapContent;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            // Runs all text, brush and stroke loading first. wrapContent keeps its earlier value,
            // false by default, when the section omits the key.
            super.loadStroke(context, configReader, status);
            if (configReader.has("wrapContent")) {
                wrapContent = configReader.getBoolean("wrapContent");
            }
        }

        public boolean isWrapContent() {
            return wrapContent;
        }
    }
}
