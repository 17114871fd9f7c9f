/*
 * Read-only access to keyed configuration values: plain getters for required values, getters
 * ending in Or that take a default, nested sections by key or by array index, and helpers for
 * colors and float arrays.
 */
package simplex.macaron.chart.config;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ConfigReader {
    float getFloatOr(String key, float defaultValue);

    double getDouble(String key);

    Object getObject(String key);

    String getStringOr(String key, String defaultValue);

    Object getOr(String key, Object defaultValue);

    JSONArray getArray(String key);

    int getIntOr(String key, int defaultValue);

    double getDoubleOr(String key, double defaultValue);

    ConfigReader getSection(String key);

    boolean has(String key);

    boolean getBooleanOr(String key, boolean defaultValue);

    JSONObject getJsonObject(String key);

    int getInt(String key);

    boolean getBoolean(String key);

    /**
     * Reads the object at the given index of the array stored under key as a reader of its own.
     */
    ConfigReader getSectionAt(String key, int index);

    float getFloat(String key);

    String getString(String key);

    int getColor(String key);

    float[] getFloatArray(String key);

    Iterator<String> keys();
}
