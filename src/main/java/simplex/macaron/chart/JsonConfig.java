/*
 * Reads a JSON object from a file path in the constructor, then serves typed reads of its
 * top-level keys. A missing file, an I/O error or malformed JSON therefore fails construction.
 * Loading failures, and null keys or missing or mistyped values in the getters, are rethrown as
 * ChartResourceException wrapping the cause. putIntArray replaces an existing array in memory
 * only; nothing in this class writes back to the file.
 */
package simplex.macaron.chart;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig
{
    /**
     * Set only by parseStream, so it is non-null once the constructor returns.
     */
    private JSONObject json;

    public JsonConfig(String filename)
    {
        // Rejected before any file access.
        if (filename == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'jsonFilePath'"));
        }
        loadFile(filename);
    }

    private void parseStream(BufferedReader reader, String resname) {

        // Rebuilds the text line by line, adding a newline after each because readLine strips line
        // endings. The reader is closed even when reading fails, and a failure to close is
        // ignored.
        StringBuffer buf = new StringBuffer();
        String line = null;
        try {
            while ((line = reader.readLine()) != null)
                buf.append(line).append("\n");
        } catch (IOException ex) {
            throw new ChartResourceException(ex);
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException ex) {
                }

        }

        String source = buf.toString();

        try {
            // The whole text must be one JSON object; a file whose top level is an array fails
            // here.
            json = new JSONObject(source);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
    }

    private void loadFile(String jsonFilePath) {
        BufferedReader reader = null;
        try {
            // Only opens the file; parseStream reads the reader and closes it.
            reader = new BufferedReader(new FileReader(jsonFilePath));
        } catch (FileNotFoundException ex) {
            throw new ChartResourceException(ex);
        }

        parseStream(reader, jsonFilePath);
    }


    public boolean getBoolean(String key)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
        try {
            // Conversion rules are those of org.json; an absent key or a value it cannot convert
            // raises the JSONException wrapped below.
            return json.getBoolean(key);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
    }

	public double getDouble(String key) {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
		try {
			return json.getDouble(key);
		} catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
	}

	public int getInt(String key)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
        try {
            // org.json converts a stored number to int by truncation, so 2.9 reads as 2.
            return json.getInt(key);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
	}

	public int[] getIntArray(String key)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
        int[] values = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // The first element that cannot be read as an int aborts the whole call, and no
                // partial array is returned.
                values[i] = jsonArray.getInt(i);
            } catch (JSONException ex) {
                throw new ChartResourceException(ex);
            }
        }
        return values;
	}

	public Object getValue(String key)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
        try {
            // Returns the raw org.json value, which may be a JSONObject, JSONArray, String,
            // Number, Boolean or JSONObject.NULL.
            return json.get(key);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
	}

	public String getString(String key)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not premitted. : 'key'"));
        }
        try {
            return json.getString(key);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
	}

	public String[] getStringArray(String key)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (JSONException ex) {
            throw new ChartResourceException(ex);
        }
		String[] values = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // As in getIntArray, one unreadable element fails the whole call.
                values[i] = jsonArray.getString(i);
            } catch (JSONException ex) {
                throw new ChartResourceException(ex);
            }
        }
        return values;
	}

	public boolean hasKey(String key)
	{
		// Unlike the getters, this does no null check and wraps nothing.
		return json.has(key);
	}

    public void putIntArray(String key, int[] items)
    {
        if (key == null) {
            throw new ChartResourceException(new IllegalArgumentException("Null is not permitted. : 'key'"));
        }
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < items.length; i++) {
            jarray.put(items[i]);
        }
        // Only an existing key can be replaced; an absent key raises a wrapped JSONException
        // instead of adding an entry.
        if (hasKey(key)) {
            try {
                json.put(key, jarray);
            } catch (JSONException ex) {
                throw new ChartResourceException(ex);
            }
        } else {
            throw new ChartResourceException(new JSONException("Key not found [ " + key + " ]."));
        }
    }
}
