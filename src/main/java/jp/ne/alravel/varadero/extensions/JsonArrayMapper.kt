package jp.ne.alravel.varadero.extensions

import org.json.JSONArray
import org.json.JSONObject

/**
 * Maps every index in order. getJSONObject throws if an element is not an object.
 */
inline fun <T> JSONArray.mapJsonObjects(mapper: (JSONObject) -> T) = (0 until length()).map {
    mapper(getJSONObject(it))
}

/** [mapJsonObjects] for callers that reach it through an object. */
object JsonArrayMapper {
    fun <T> mapJsonObjects(array: JSONArray, mapper: (JSONObject) -> T): List<T> = array.mapJsonObjects(mapper)
}
