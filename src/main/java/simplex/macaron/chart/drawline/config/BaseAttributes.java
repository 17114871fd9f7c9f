/*
 * Holds the identity and hit-test settings that every drawing element shares. load reads id, name
 * and hitTestMargin from a config section, with defaults of 0, null and 0. The margin is converted
 * through the context's coordinate mapper before it is stored.
 */
package simplex.macaron.chart.drawline.config;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;

public class BaseAttributes {

    private int id;
    private String name;
    private float hitTestMargin;

    public float getHitTestMargin() {
        return hitTestMargin;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * StyledComponent.load calls this once per component. The circle and shape attribute classes
     * override it and call it before reading their own keys.
     */
    protected void load(DrawLineContext context, ConfigReader configReader) {
        ChartCoordinateMapper coordinateMapper = context.getInteraction();
        setId(configReader.getIntOr("id", 0));
        setName(configReader.getStringOr("name", null));
        // hitTestMargin is read in config units and stored in pixels after toIntPixels. A missing
        // key gives 0, which converts to a margin of zero.
        setHitTestMargin(coordinateMapper.toIntPixels(configReader.getFloatOr("hitTestMargin", 0.0F)));
    }

    public void setHitTestMargin(float hitTestMargin) {
        this.hitTestMargin = hitTestMargin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
