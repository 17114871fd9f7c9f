/*
 * Builds draw-line annotation components from the DRAW_LINE entry of the chart resources. The
 * constructor keeps that entry's components and variant objects. Each loadComponent call wraps
 * both in a new PlaceholderConfigReader, takes the section named by type, and passes it to
 * DrawLineComponentFactory.
 */
package simplex.macaron.chart.drawline.config;

import org.json.JSONException;
import org.json.JSONObject;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.config.PlaceholderConfigReader;
import simplex.macaron.chart.drawline.DrawLineComponentFactory;
import simplex.macaron.chart.drawline.DrawLineContext;

public class ComponentLoader {

    private JSONObject components;
    private JSONObject variant;

    public ComponentLoader(DrawLineContext context, ChartResources assets) throws JSONException {
        // The cast fails with ClassCastException if DRAW_LINE is not a JSONObject. getJSONObject
        // throws JSONException, which the constructor passes on, when components or variant is
        // absent.
        JSONObject drawLineObject = (JSONObject) assets.get("DRAW_LINE");
        components = drawLineObject.getJSONObject("components");
        variant = drawLineObject.getJSONObject("variant");
    }

    /**
     * T is not checked against the class the factory builds for type. A mismatch shows up as
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends ElementCollection> T loadComponent(DrawLineContext context, String type) {
        return (T) DrawLineComponentFactory.createAnnotation(context, type,
                new PlaceholderConfigReader(components, variant).getSection(type));
    }
}
