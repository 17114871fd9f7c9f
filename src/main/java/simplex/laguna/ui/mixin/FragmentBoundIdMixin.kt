/*
 * Gives the host fragment a stable random id per string key. getOrCreateId returns the stored id
 * for a key, or creates, stores and returns a new UUID. The map is saved to and restored from the
 * instance state, so a key keeps its id across recreation.
 */
package simplex.laguna.ui.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.HashMap
import java.util.UUID

class FragmentBoundIdMixin(fragment: Fragment) : BaseFragmentMixin(fragment), FitLayoutController {

    private lateinit var idMap: MutableMap<String, String>

    /**
     * This can only run after onCreate, which assigns idMap.
     */
    override fun getOrCreateId(key: String): String {
        val id = idMap[key]
        return if (id == null) {
            UUID.randomUUID().toString().also {
                idMap[key] = it
            }
        } else {
            id
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_ID_MAP, HashMap(idMap))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing or non-map saved value leaves an empty map, so every key gets a new id.
        idMap = (bundle?.getSerializable(KEY_ID_MAP) as? Map<String, String>)?.toMutableMap() ?: mutableMapOf()
    }

    companion object {
        private const val KEY_ID_MAP = "FragmentBoundIdMixin:idMap"
    }
}
