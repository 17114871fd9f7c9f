package simplex.macaron.chart.drawline.model;

import android.text.TextUtils;

/**
 * This class is convenient wrapper for component style name.
 */
public class ComponentArgument {
    private String styleName;

    public ComponentArgument(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Given the component argument wrapper and a default style name,
     * return the style name that must be used.
     *
     * @param componentArgument nullable. The argument that takes higher priority than styleName.
     * @param styleName         the base style name. Always be returned if argument is null, or style name is empty.
     * @return the resolved style name according to priority described above.
     */
    public static String resolveStyleName(ComponentArgument componentArgument, String styleName) {
        // A null argument, or an argument with a null or empty style name, falls back to
        // styleName, which may itself be null.
        String name = (componentArgument != null && !TextUtils.isEmpty(componentArgument.styleName)) ?
                componentArgument.styleName : styleName;
        return name;
    }

    /**
     * Get the style name of this component argument.
     *
     * @return the style name.
     */
    public String getStyleName() {
        return styleName;
    }
}
