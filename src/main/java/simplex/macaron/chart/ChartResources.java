/*
 * Loads chart settings from JSON files in one directory and serves typed lookups by key. The
 * constructor reads JsonFileDefine.json there, takes its FILES_FOR_EXECUTE and FILES_FOR_RESTORE
 * name lists, and opens each listed file as a JsonConfig in list order. Every getter and setColor
 * search only the execute list and stop at the first file that has the key, so a key repeated
 * across files resolves to the earliest one. A null or missing key surfaces as
 * ChartResourceException, which ChartSettingsLoader catches to fall back to defaults.
 */
package simplex.macaron.chart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class ChartResources {

    public ChartResources(String jsonDirectoryPath) {
        if (jsonDirectoryPath == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'jsonDirectoryPath'")));
        }

        // The separator is appended here so the definition file and every listed name are joined
        // as directory/name.
        directoryPath = jsonDirectoryPath + "/";

        JsonConfig defs = new JsonConfig(directoryPath + "JsonFileDefine.json");
        executeFileNames = defs.getStringArray("FILES_FOR_EXECUTE");
        restoreFileNames = defs.getStringArray("FILES_FOR_RESTORE");
        executeResources = loadResources(directoryPath, executeFileNames);
        restoreResources = loadResources(directoryPath, restoreFileNames);
    }

    private String directoryPath;

    private String[] executeFileNames;
    private String[] restoreFileNames;

    private List<JsonConfig> executeResources;
    private List<JsonConfig> restoreResources;

    /**
     * Throws rather than returning null, so a caller gets either a holder of the key or a
     * ChartResourceException wrapping a JSONException that names the key.
     */
    private static JsonConfig findResource(List<JsonConfig> resources, String key) {
        for (JsonConfig resource: resources) {
            if (resource.hasKey(key)) {
                return resource;
            }
        }

        throw(new ChartResourceException(new JSONException("Key not found[ " + key + "]")));
    }

    /**
     * Keeps the file-name order, which sets lookup priority for findResource and
     * findResourceOrNull.
     */
    private static List<JsonConfig> loadResources(String directoryPath, String[] fileNames) {
        List<JsonConfig> result = new ArrayList<>();
        for (String name: fileNames) {
            result.add(new JsonConfig(directoryPath + name));
        }
        return result;
    }

    // キーにひもづくリソースを取得します。
    // 見つからない場合(→キーが存在しない場合)は、nullを返します。
    private static JsonConfig findResourceOrNull(List<JsonConfig> resources, String key) {
        for (JsonConfig resource: resources) {
            if (resource.hasKey(key)) {
                return resource;
            }
        }

        return null;
    }

    public boolean getBoolean(String key) {

        // Wrapping the null-key error in ChartResourceException lets callers handle it the same
        // way as a missing key.
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return findResource(executeResources, key).getBoolean(key);
    }

    public int getColor(String key) {

        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        // Expects four entries in red, green, blue, alpha order. Color.argb takes alpha first, so
        // [255, 0, 0, 128] becomes argb(128, 255, 0, 0).
        int[] values = findResource(executeResources, key).getIntArray(key);
        if (values.length != 4) {
            throw(new ChartResourceException(new JSONException("'Color element num != 4'[" + key + "]")));
        }

        return Color.argb(values[3], values[0], values[1], values[2]);
    }

    public double getDouble(String key) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return findResource(executeResources, key).getDouble(key);
    }

    public int getInt(String key) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return findResource(executeResources, key).getInt(key);
    }

    public int[] getIntArray(String key) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return findResource(executeResources, key).getIntArray(key);
    }

    /**
     * The cast is unchecked, so a value of another type fails only where the caller assigns it,
     * with a ClassCastException.
     */
    public <T> T get(String key) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return (T)findResource(executeResources, key).getValue(key);
    }

    public String getString(String key) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return findResource(executeResources, key).getString(key);
    }

    public String[] getStringArray(String key) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        return findResource(executeResources, key).getStringArray(key);
    }

    // 指定したキーに対応するリソースが存在するかを調べます。
    public boolean containsKey(String key) {
        // FindしてnullではないならOK
        return findResourceOrNull(executeResources, key) != null;
    }

    public void setColor(String key, int color) {
        if (key == null) {
            throw(new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'")));
        }

        // Writes the same red, green, blue, alpha order that getColor reads, so a color
        // round-trips. The key must already exist in an execute file, because findResource throws
        // otherwise.
        int[] colorElements = new int[] { Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) };
        findResource(executeResources, key).putIntArray(key, colorElements);
    }
}
