/*
 * Reads configuration from a primary reader but lets any value that is a whole-string placeholder,
 * by default of the form ${name}, stand for a value kept in a fallback reader. Each getter first
 * checks whether the primary value under the key matches the pattern. If it does not, the getter
 * delegates straight to the primary. Otherwise resolve strips the placeholder to a key, follows
 * further placeholders inside the fallback, and the getter reads the final key from the fallback.
 * Sections from getSection and getSectionAt are wrapped again with the same fallback and pattern,
 * so nested values resolve the same way.
 */
package simplex.macaron.chart.config;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.config.json.JsonConfigSection;

public class PlaceholderConfigReader implements ConfigReader {
    /**
     * Reader whose keys callers ask for; has and keys consult only this one.
     */
    private final ConfigReader primary;
    /**
     * Holds the targets of placeholders; its own keys are never listed by keys or checked by has.
     */
    private final ConfigReader fallback;
    private final Pattern placeholderPattern;

    /**
     * The default pattern accepts a string that is exactly ${...} with at least one character
     * inside, and captures that inner text as group 1.
     */
    public PlaceholderConfigReader(JSONObject primaryJson, JSONObject fallbackJson) {
        this(primaryJson, fallbackJson, "^\\$\\{(.+)\\}$");
    }

    /**
     * A custom regex must capture the referenced key in group 1, since substitute replaces the
     * match with $1.
     */
    public PlaceholderConfigReader(JSONObject primaryJson, JSONObject fallbackJson, String regex) {
        this(new JsonConfigSection(primaryJson), new JsonConfigSection(fallbackJson), Pattern.compile(regex));
    }

    private PlaceholderConfigReader(ConfigReader primary, ConfigReader fallback, Pattern pattern) {
        this.primary = primary;
        this.fallback = fallback;
        this.placeholderPattern = pattern;
    }

    /**
     * A missing key yields null through getOr, so it counts as no placeholder and the caller falls
     * back to the primary's own handling.
     */
    private boolean isPlaceholder(ConfigReader configReader, String str) {
        return isPlaceholderValue(configReader.getOr(str, null));
    }

    private boolean isPlaceholderValue(Object obj) {
        // matches requires the whole string to fit the pattern, so text that merely contains ${x}
        // is not a placeholder.
        return (obj instanceof String) && this.placeholderPattern.matcher((String) obj).matches();
    }

    // Follows placeholder references into the fallback reader and returns the final key there.
    private String resolve(String str) {
        ConfigReader configReader = this.primary;
        String value;
        // Example: primary x = "${a}", fallback a = "${b}", b = 3. The first pass reads "${a}"
        // from primary and gives a. Fallback's a is a placeholder, so the loop switches to
        // fallback, reads "${b}" and gives b. b holds 3, so b is returned.
        while (true) {
            value = configReader.getString(str);
            str = substitute(value);
            if (!isPlaceholder(this.fallback, str)) {
                break;
            }

            configReader = this.fallback;
        }
        return str;
    }

    private String substitute(String str) {
        return this.placeholderPattern.matcher(str).replaceAll("$1");
    }

    @Override
    public float getFloatOr(String str, float defaultValue) {
        // Once the key holds a placeholder the default is not used: the fallback's strict getter
        // runs, so a missing or mistyped target throws ChartResourceException from the underlying
        // JsonConfigSection.
        if (!isPlaceholder(this.primary, str)) {
            return this.primary.getFloatOr(str, defaultValue);
        }
        ConfigReader fallback = this.fallback;
        String resolvedKey = resolve(str);
        float value = fallback.getFloat(resolvedKey);
        return value;
    }

    @Override
    public double getDouble(String str) {
        ConfigReader fallback;
        if (!isPlaceholder(this.primary, str)) {
            fallback = this.primary;
        } else {
            fallback = this.fallback;
            str = resolve(str);
        }
        return fallback.getDouble(str);
    }

    @Override
    public Object getObject(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getObject(str);
    }

    @Override
    public String getStringOr(String str, String defaultValue) {
        if (!isPlaceholder(this.primary, str)) {
            return this.primary.getStringOr(str, defaultValue);
        }
        return this.fallback.getString(resolve(str));
    }

    @Override
    public Object getOr(String key, Object defaultValue) {
        if (!isPlaceholder(this.primary, key)) {
            return this.primary.getOr(key, defaultValue);
        }
        return this.fallback.getObject(resolve(key));
    }

    @Override
    public JSONArray getArray(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getArray(str);
    }

    @Override
    public int getIntOr(String str, int defaultValue) {
        if (!isPlaceholder(this.primary, str)) {
            defaultValue = this.primary.getIntOr(str, defaultValue);
        } else {
            ConfigReader fallback = this.fallback;
            String resolvedKey = resolve(str);
            defaultValue = fallback.getInt(resolvedKey);
        }
        return defaultValue;
    }

    @Override
    public double getDoubleOr(String str, double defaultValue) {
        if (!isPlaceholder(this.primary, str)) {
            return this.primary.getDoubleOr(str, defaultValue);
        }
        ConfigReader fallback = this.fallback;
        String resolvedKey = resolve(str);
        return fallback.getDouble(resolvedKey);
    }

    @Override
    public ConfigReader getSection(String str) {
        // getJsonObject already resolves a placeholder key, so a section can itself be referenced
        // from the fallback; the new reader keeps this reader's fallback and pattern.
        return new PlaceholderConfigReader(new JsonConfigSection(getJsonObject(str)), this.fallback, this.placeholderPattern);
    }

    @Override
    public boolean has(String str) {
        // Reports only primary keys; a key present only in the fallback counts as absent.
        return this.primary.has(str);
    }

    @Override
    public boolean getBooleanOr(String str, boolean defaultValue) {
        if (!isPlaceholder(this.primary, str)) {
            return this.primary.getBooleanOr(str, defaultValue);
        }
        return this.fallback.getBoolean(resolve(str));
    }

    @Override
    public JSONObject getJsonObject(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getJsonObject(str);
    }

    @Override
    public int getInt(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getInt(str);
    }

    @Override
    public boolean getBoolean(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getBoolean(str);
    }

    @Override
    public ConfigReader getSectionAt(String str, int i) {
        try {
            // getArray resolves placeholders before indexing; an index out of range or an element
            // that is not an object raises JSONException, rethrown as ChartResourceException.
            return new PlaceholderConfigReader(new JsonConfigSection(getArray(str).getJSONObject(i)), this.fallback, this.placeholderPattern);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public float getFloat(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getFloat(str);
    }

    @Override
    public String getString(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getString(str);
    }

    @Override
    public int getColor(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getColor(str);
    }

    @Override
    public float[] getFloatArray(String str) {
        ConfigReader primary;
        if (!isPlaceholder(this.primary, str)) {
            primary = this.primary;
        } else {
            primary = this.fallback;
            str = resolve(str);
        }
        return primary.getFloatArray(str);
    }

    @Override
    public Iterator<String> keys() {
        return this.primary.keys();
    }
}
