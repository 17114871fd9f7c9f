/*
 * In-memory EnvironmentStore backed by a mutable map. A key set to null keeps its entry, but
 * getValue returns null for it, just as for a missing key.
 */
package simplex.laguna.util.environment

class MapProvider : EnvironmentStore {

    private var entries: MutableMap<String, String?> = mutableMapOf()

    override fun getValue(key: String): String? {

        return entries[key]
    }

    override fun setValue(value: String?, key: String) {

        entries[key] = value
    }
}
