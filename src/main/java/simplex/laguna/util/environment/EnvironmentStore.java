/*
 * String key-value store contract with get and set by key.
 */
package simplex.laguna.util.environment;

public interface EnvironmentStore {
    String getValue(String key);

    void setValue(String key, String value);
}
