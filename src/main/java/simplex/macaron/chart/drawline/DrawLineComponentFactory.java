/*
 * Turns type keys into concrete drawing objects. createComponent builds a DrawComponent from a
 * DrawLineType, bound to the given context and arguments. createAnnotation picks the attribute
 * collection for an annotation name. createElement reads elementType from a style config, then
 * builds and loads a StyledComponent. All three methods are static and keep no state. An unknown
 * type in createComponent or createElement throws, while createAnnotation falls back to the base
 * collection.
 */
package simplex.macaron.chart.drawline;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.component.ChannelLineComponent;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.component.EllipseComponent;
import simplex.macaron.chart.drawline.component.HorizontalLineComponent;
import simplex.macaron.chart.drawline.component.RectangleComponent;
import simplex.macaron.chart.drawline.component.TrendLineComponent;
import simplex.macaron.chart.drawline.component.TriangleComponent;
import simplex.macaron.chart.drawline.component.VerticalLineComponent;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.config.ElementCollection;
import simplex.macaron.chart.drawline.config.StyledComponent;
import simplex.macaron.chart.drawline.config.annotation.ChannelLineAttributes;
import simplex.macaron.chart.drawline.config.element.BoxComponent;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.config.element.ExtendLineComponent;
import simplex.macaron.chart.drawline.config.element.LineComponent;
import simplex.macaron.chart.drawline.config.element.PathComponent;
import simplex.macaron.chart.drawline.config.element.ShapeComponent;
import simplex.macaron.chart.drawline.config.element.TextComponent;

public class DrawLineComponentFactory {
    public static DrawComponent createComponent(
        DrawLineContext context,
        DrawLineType type,
        ComponentArgument args
    ) {
        // Each of the seven DrawLineType constants has a case. A null type throws
        // NullPointerException at the switch, before default is reached.
        switch (type) {
            case TREND_LINE:
                return new TrendLineComponent(context, args);
            case CHANNEL_LINE:
                return new ChannelLineComponent(context, args);
            case HORIZONTAL_LINE:
                return new HorizontalLineComponent(context, args);
            case VERTICAL_LINE:
                return new VerticalLineComponent(context, args);
            case TRIANGLE:
                return new TriangleComponent(context, args);
            case RECTANGLE:
                return new RectangleComponent(context, args);
            case ELLIPSE:
                return new EllipseComponent(context, args);
            default:
                // Not reachable for the seven current constants; a constant added to DrawLineType
                // without a case here lands on this line.
                throw new IllegalArgumentException(type.name());
        }
    }

    public static ElementCollection createAnnotation(
        DrawLineContext context,
        String annotationName,
        ConfigReader config
    ) {
        // Only "channelLine" has its own attributes class; any other name gets the base
        // ElementCollection. A null name throws NullPointerException.
        switch (annotationName) {
            case "channelLine":
                return new ChannelLineAttributes(context, config);
        }

        return new ElementCollection(context, config);
    }

    /**
     * The caller chooses T, so a style whose elementType builds a different class than the caller
     * expects fails with ClassCastException at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T extends StyledComponent<?, ?>> T createElement(DrawLineContext context, ConfigReader styles) {
        // elementType picks the class, and matching is case-sensitive; for example, "axisMarker"
        // builds a BoxComponent and "axisLine" builds a LineComponent.
        String type = styles.getString("elementType");
        StyledComponent<?, ?> component;

        switch (type) {
            case "axisLine":
                component = new LineComponent();
                break;
            case "shape":
                component = new ShapeComponent();
                break;
            case "segmentedLine":
                component = new ExtendLineComponent();
                break;
            case "text":
                component = new TextComponent();
                break;
            case "axisMarker":
                component = new BoxComponent();
                break;
            case "path":
                component = new PathComponent();
                break;
            case "circle":
                component = new CircleComponent();
                break;
            default:
                // An unrecognized elementType ends here, and the message repeats the value; for
                // example, "line" gives Unknown elementType='line'.
                throw new RuntimeException(String.format("Unknown elementType='%s'", type));
        }

        // Each element is built with no arguments and receives its context and style only through
        // load, so the returned object is already configured.
        component.load(context, styles);

        return (T) component;
    }
}
