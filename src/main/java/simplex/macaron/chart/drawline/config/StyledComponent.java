/*
 * Base for every drawable element, pairing one attributes object with one style object per
 * DrawComponentStatus. load fills the attributes first. Then, for each status, it builds a new
 * style from the style section's default entry and applies the entry named after that status on
 * top. getStyle returns null for any status until load has run.
 */
package simplex.macaron.chart.drawline.config;

import java.util.HashMap;
import java.util.Map;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;

public abstract class StyledComponent<IATTR extends BaseAttributes, SATTR extends BaseStyle> {

    private final Map<DrawComponentStatus, SATTR> styles = new HashMap<>();
    /**
     * This initializer calls the abstract createAttributes while the base class is being
     * constructed, before any subclass field initializers run. Implementations must therefore not
     * rely on their own instance fields.
     */
    private final IATTR attributes = createAttributes();

    protected abstract IATTR createAttributes();

    protected abstract SATTR createStyle();

    public IATTR getAttributes() {
        return attributes;
    }

    public SATTR getStyle(DrawComponentStatus status) {
        return styles.get(status);
    }

    /**
     * Returns this, cast to the caller's type, so loading can be chained onto construction. A
     * wrong T fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends StyledComponent> T load(DrawLineContext context, ConfigReader configReader) {
        attributes.load(context, configReader);
        ConfigReader styleConfig = configReader.getSection("style");
        for (DrawComponentStatus status : DrawComponentStatus.values()) {
            // start from the default style, then apply the status-specific overrides if present
            SATTR style = createStyle();
            style.loadStroke(context, styleConfig.getSection("default"), status);
            if (styleConfig.has(status.getName())) {
                style.loadStroke(context, styleConfig.getSection(status.getName()), status);
            }
            styles.put(status, style);
        }
        return (T) this;
    }

}
