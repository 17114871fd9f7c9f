/*
 * Memoizes the strings a java.text.Format produces, keyed by the formatted value in a HashMap, so
 * repeated values skip formatting.
 */
package simplex.macaron.chart.util;

import java.text.Format;
import java.util.HashMap;

public final class FormatCache<T extends Format, O> {

    private T format;
    private HashMap<Object, String> cache;

    /**
     * Null is rejected here and in setFormat, so format is never null.
     */
    public FormatCache(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'format'");
        }
        this.format = t;
        this.cache = new HashMap<>();
    }

    public String formatValue(O value) {
        if (this.cache.containsKey(value)) {
            return this.cache.get(value);
        }
        String format = this.format.format(value);
        this.cache.put(value, format);
        return format;
    }

    public T getFormat() {
        return this.format;
    }

    /**
     * An equal format keeps the cache; a different one clears it, so no string from the old format
     * is returned.
     */
    public void setFormat(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'format'");
        } else if (!this.format.equals(t)) {
            this.format = t;
            this.cache.clear();
        }
    }
}
