/*
 * Builds the elements of one component from the elements section of its config. Each key becomes
 * one StyledComponent made by DrawLineComponentFactory, except anchors, whose array entries become
 * an ordered list. Callers then fetch elements by key and anchors by position, casting to the
 * subclass they expect.
 */
package simplex.macaron.chart.drawline.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineComponentFactory;
import simplex.macaron.chart.drawline.DrawLineContext;

public class ElementCollection {

    /**
     * Kept in array order, so index i matches the i-th entry of the anchors array in config.
     */
    private final List<StyledComponent> anchors = new ArrayList<>();
    /**
     * Keyed by the config key, so each element name maps to exactly one component.
     */
    private final Map<String, StyledComponent> elements = new HashMap<>();

    public ElementCollection(DrawLineContext context,
                             ConfigReader config) {
        ConfigReader elementsSectionReader = config.getSection("elements");
        Iterator<String> iterator = elementsSectionReader.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // "anchors" holds an array of element sections; every other key is a single named element
            if (key.equals("anchors")) {
                JSONArray anchorArray = elementsSectionReader.getArray(key);
                for (int i = 0; i < anchorArray.length(); i++) {
                    anchors.add(DrawLineComponentFactory.createElement(context, elementsSectionReader.getSectionAt(key, i)));
                }
            } else {
                elements.put(key, DrawLineComponentFactory.createElement(context, elementsSectionReader.getSection(key)));
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the anchors read. The cast is
     * unchecked, so a wrong T fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends StyledComponent> T getAnchor(int index) {
        return (T) anchors.get(index);
    }

    /**
     * Returns null for a key that was not in the elements section. The cast is unchecked, as in
     * getAnchor.
     */
    @SuppressWarnings("unchecked")
    public <T extends StyledComponent> T getElement(String key) {
        return (T) elements.get(key);
    }

}
