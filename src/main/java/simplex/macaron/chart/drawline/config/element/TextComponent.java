/*
 * Text element whose style, per status, holds everything needed to lay out and paint a label. That
 * covers a ColorSet brush, the text color, size, anti-alias and stroke width, padding and margin
 * rectangles, a minimum size, and alignment. loadStroke reads each key only when it is present, so
 * values from the default style section remain unless the status section names the same key.
 * Different keys go through different pixel conversions, as noted at each one. The box element
 * extends both nested classes.
 */
package simplex.macaron.chart.drawline.config.element;

import android.graphics.RectF;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.helper.AttributeParser;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.BaseAttributes;
import simplex.macaron.chart.drawline.config.BaseStyle;
import simplex.macaron.chart.drawline.config.StyledComponent;
import simplex.macaron.chart.util.TextUtility;

public class TextComponent extends StyledComponent<TextComponent.TextAttributes, TextComponent.TextStyle> {

    @Override
    protected TextAttributes createAttributes() {
        return new TextAttributes();
    }

    @Override
    protected TextStyle createStyle() {
        return new TextStyle();
    }


    /**
     * Adds nothing to BaseAttributes; BoxAttributes builds on it.
     */
    public static class TextAttributes extends BaseAttributes {

    }

    /**
     * Also the base of BoxStyle, whose loadStroke calls this one before reading wrapContent.
     */
    public static class TextStyle extends BaseStyle {

        private final ColorSet brush = new ColorSet();
        /**
         * padding and margin are final objects updated with set. Any reference obtained from
         * getPadding or getMargin therefore sees later loads into this style.
         */
        private final RectF padding = new RectF();
        private final RectF margin = new RectF();
        /**
         * Both alignments start at CENTER and change only when a section names them. These two
         * fields are package-private, unlike the rest.
         */
        TextUtility.HorizontalAlignment horizontalAlignment = TextUtility.HorizontalAlignment.CENTER;
        TextUtility.VerticalAlignment verticalAlignment = TextUtility.VerticalAlignment.CENTER;
        private int textColor;
        /**
         * In pixels after dpToPixels. It is 0 until a section supplies textSize.
         */
        private float textSize;
        private boolean textAntiAlias;
        /**
         * Kept in raw config units, with no mapper conversion, unlike strokeWidth and textSize.
         */
        private float textStrokeWidth;
        /**
         * minWidth and minHeight are pixel values from toIntPixels. Both are 0 when unset.
         */
        private float minWidth;
        private float minHeight;

        @Override
        protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
            super.loadStroke(context, configReader, status);
            ChartCoordinateMapper coordinateMapper = context.getInteraction();
            // Brush colors are read from the same section as the text keys. A status section
            // naming only textColor therefore keeps the default section's brush.
            loadBrush(context, configReader, status, brush);
            if (configReader.has("textColor")) {
                setTextColor(configReader.getColor("textColor"));
            }
            if (configReader.has("textSize")) {
                // textSize uses dpToPixels, while minWidth, minHeight and the base strokeWidth use
                // toIntPixels. Sizes given with the same number in config can therefore be
                // converted by different methods.
                setTextSize(coordinateMapper.dpToPixels(configReader.getFloat("textSize")));
            }
            if (configReader.has("textAntiAlias")) {
                setTextAntiAlias(configReader.getBoolean("textAntiAlias"));
            }
            if (configReader.has("textStrokeWidth")) {
                // textStrokeWidth is stored exactly as read.
                setTextStrokeWidth(configReader.getFloat("textStrokeWidth"));
            }
            if (configReader.has("padding")) {
                // parseRectF reads the padding section through the context. The result is copied
                // into the existing rectangle, so the field's object never changes.
                padding.set(AttributeParser.parseRectF(context, configReader.getSection("padding")));
            }
            if (configReader.has("margin")) {
                margin.set(AttributeParser.parseRectF(context, configReader.getSection("margin")));
            }
            if (configReader.has("minWidth")) {
                // The minimum sizes are converted with toIntPixels, the same as strokeWidth and
                // radius elsewhere.
                setMinWidth(coordinateMapper.toIntPixels(configReader.getFloat("minWidth")));
            }
            if (configReader.has("minHeight")) {
                setMinHeight(coordinateMapper.toIntPixels(configReader.getFloat("minHeight")));
            }
            if (configReader.has("horizontalAlignment")) {
                // Alignments are given as strings and turned into TextUtility enums by
                // AttributeParser.
                setHorizontalAlignment(AttributeParser.parseHorizontalAlignment(configReader.getString("horizontalAlignment")));
            }
            if (configReader.has("verticalAlignment")) {
                setVerticalAlignment(AttributeParser.parseVerticalAlignment(configReader.getString("verticalAlignment")));
            }
        }

        public ColorSet getBrush() {
            return brush;
        }

        public TextUtility.HorizontalAlignment getHorizontalAlignment() {
            return horizontalAlignment;
        }

        /**
         * Returns the stored rectangle itself, not a copy, so changes made by the caller alter
         * this style.
         */
        public RectF getMargin() {
            return margin;
        }

        public float getMinHeight() {
            return minHeight;
        }

        public float getMinWidth() {
            return minWidth;
        }

        /**
         * Same as getMargin: the caller gets the live rectangle.
         */
        public RectF getPadding() {
            return padding;
        }

        public int getTextColor() {
            return textColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public float getTextStrokeWidth() {
            return textStrokeWidth;
        }

        public TextUtility.VerticalAlignment getVerticalAlignment() {
            return verticalAlignment;
        }

        public boolean isTextAntiAlias() {
            return textAntiAlias;
        }

        public void setHorizontalAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
        }

        public void setMinHeight(float minHeight) {
            this.minHeight = minHeight;
        }

        public void setMinWidth(float minWidth) {
            this.minWidth = minWidth;
        }

        public void setTextAntiAlias(boolean textAntiAlias) {
            this.textAntiAlias = textAntiAlias;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setTextStrokeWidth(float textStrokeWidth) {
            this.textStrokeWidth = textStrokeWidth;
        }

        public void setVerticalAlignment(TextUtility.VerticalAlignment verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
        }
    }
}
