/*
 * Answers ConfigReader calls from one org.json JSONObject. Strict getters call the matching
 * JSONObject get method and rethrow any JSONException as ChartResourceException. Getters ending in
 * Or use the opt methods, which return the default when the key is absent or its value cannot be
 * converted. Sections, arrays and colors are built from the same object on each call, and nothing
 * is cached.
 */
package simplex.macaron.chart.config.json;

import android.graphics.Color;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.config.ConfigSection;

public class JsonConfigSection implements ConfigSection {
    /**
     * Backing object; the section reads it but never changes it.
     */
    private final JSONObject json;

    public JsonConfigSection(JSONObject json) {
        this.json = json;
    }

    /**
     * Narrows each double to float in order; a null input gives null.
     */
    private float[] toFloatArray(double[] doubles) {
        if (doubles == null) {
            return null;
        }
        float[] r = new float[doubles.length];
        for (int i = 0; i < doubles.length; i++) {
            r[i] = (float) doubles[i];
        }
        return r;
    }

    @Override
    public float getFloatOr(String key, float defaultValue) {
        // Widens the default to double for optDouble, then narrows the result; the round trip
        // returns a float default unchanged.
        return (float) getDoubleOr(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public Object getObject(String key) {
        try {
            return json.get(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public String getStringOr(String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    @Override
    public Object getOr(String key, Object defaultValue) {
        // Checks has first, so an absent key gives the default instead of a ChartResourceException
        // from getObject.
        return json.has(key) ? getObject(key) : defaultValue;
    }

    @Override
    public JSONArray getArray(String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public int getIntOr(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    @Override
    public double getDoubleOr(String key, double defaultValue) {
        return json.optDouble(key, defaultValue);
    }

    @Override
    public ConfigReader getSection(String key) {
        return getNestedSection(key);
    }

    @Override
    public boolean has(String key) {
        return json.has(key);
    }

    @Override
    public boolean getBooleanOr(String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    @Override
    public JSONObject getJsonObject(String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public ConfigReader getSectionAt(String key, int index) {
        try {
            JSONArray jsonArray = getArray(key);
            // getArray already wraps its own failure; this catch covers getJSONObject, whose index
            // may be out of range or point at a non-object.
            return new JsonConfigSection(jsonArray.getJSONObject(index));
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    @Override
    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    @Override
    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    // Colors are stored as [r, g, b, a].
    @Override
    public int getColor(String key) {
        // Example: [255, 0, 0, 128] passes the length check and becomes Color.argb(128, 255, 0,
        // 0), half-transparent red.
        int[] colorInfo = getIntArray(key);
        // Any other length, including an empty array, is rejected with a ChartResourceException
        // naming the key.
        if (colorInfo.length != 4) {
            throw new ChartResourceException(new JSONException("'Color element num != 4'" + "[" + key + "]"));
        }
        return Color.argb(colorInfo[3], colorInfo[0], colorInfo[1], colorInfo[2]);
    }

    @Override
    public float[] getFloatArray(String key) {
        return toFloatArray(getDoubleArray(key));
    }

    @Override
    public Iterator<String> keys() {
        return json.keys();
    }

    /**
     * Each element goes through JSONArray.getDouble, so one non-numeric element fails the whole
     * read with ChartResourceException; an empty array gives an empty result.
     */
    public double[] getDoubleArray(String key) {
        try {
            JSONArray jsonArray = json.getJSONArray(key);
            double[] values = new double[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                values[i] = jsonArray.getDouble(i);
            }
            return values;
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    /**
     * Same as getDoubleArray but through getInt; getColor relies on it.
     */
    public int[] getIntArray(String str) {
        try {
            JSONArray jsonArray = json.getJSONArray(str);
            int[] values = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                values[i] = jsonArray.getInt(i);
            }
            return values;
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    /**
     * Returns the narrower ConfigSection type that getSection widens to ConfigReader; a missing
     * key or non-object value raises ChartResourceException.
     */
    public ConfigSection getNestedSection(String str) {
        return new JsonConfigSection(getJsonObject(str));
    }
}
