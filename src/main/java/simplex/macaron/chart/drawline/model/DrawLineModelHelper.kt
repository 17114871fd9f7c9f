package simplex.macaron.chart.drawline.model

import org.json.JSONObject

/** Stores draw lines as JSON (see [DrawLineJson]). */
object DrawLineModelHelper {
    @JvmStatic
    fun toJSON(model: DrawLineModel): JSONObject = DrawLineJson.toJson(model)

    @JvmStatic
    fun fromJSON(json: JSONObject): DrawLineModel = DrawLineJson.fromJson(json)
}
