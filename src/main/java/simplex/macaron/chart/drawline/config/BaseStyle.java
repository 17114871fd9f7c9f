/*
 * Holds the stroke settings shared by every element style, plus a helper that fills a ColorSet
 * from config. Both loaders write only the keys present in the section they are given.
 * StyledComponent calls loadStroke first with the default section and then with a status section,
 * so the second call overrides only the keys it names. Subclasses extend loadStroke and call
 * loadBrush from it with their own ColorSet.
 */
package simplex.macaron.chart.drawline.config;

import android.graphics.Paint;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.helper.AttributeParser;
import simplex.macaron.chart.drawline.model.Brush;
import simplex.macaron.chart.drawline.model.ColorSet;

public class BaseStyle {

    /**
     * Stays null until some section supplies a paintStyle key.
     */
    private Paint.Style paintStyle;
    private float strokeWidth;

    public Paint.Style getPaintStyle() {
        return paintStyle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Copies color, strokeColor, fillColor and fillResource into the given ColorSet one key at a
     * time. A key missing from this section leaves the value an earlier call put there, so a
     * status section can change one color and keep the rest from the default section.
     */
    protected void loadBrush(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status,
                             ColorSet brush) {
        if (configReader.has("color")) {
            brush.setColor(configReader.getColor("color"));
        }
        if (configReader.has("strokeColor")) {
            brush.setStrokeColor(configReader.getColor("strokeColor"));
        }
        if (configReader.has("fillColor")) {
            brush.setFillColor(configReader.getColor("fillColor"));
        }
        if (configReader.has("fillResource")) {
            // fillResource is a style name, not a color, and is turned into a Brush through the
            // context.
            brush.setFillBrush(Brush.fromStyleName(context, configReader.getString("fillResource")));
        }
    }

    protected void loadStroke(DrawLineContext context, ConfigReader configReader, DrawComponentStatus status) {
        ChartCoordinateMapper coordinateMapper = context.getInteraction();
        if (configReader.has("strokeWidth")) {
            // strokeWidth is given in config units and stored in pixels after toIntPixels. It
            // stays 0 when neither section has the key.
            setStrokeWidth(coordinateMapper.toIntPixels(configReader.getFloat("strokeWidth")));
        }
        if (configReader.has("paintStyle")) {
            setPaintStyle(AttributeParser.parsePaintStyle(configReader.getString("paintStyle")));
        }
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        this.paintStyle = paintStyle;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
