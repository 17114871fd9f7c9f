/*
 * Converts a DrawLineModel to and from a JSON object holding a "components" array, where each
 * component records a drawLineType key, an optional componentStyleName and a "timePlotPoints"
 * array of objects with a "date" in epoch milliseconds, a "value", or both. Both directions catch
 * JSONException and return null instead of a partial result. Reading sets every component's status
 * to IDLE, and writing drops components whose status level is below IDLE, so a write and read trip
 * keeps only those components and resets their status.
 */
package simplex.macaron.chart.drawline.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import simplex.macaron.chart.TimePlotPoint;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;

public class DrawLineJson {
    public static DrawLineModel fromJson(JSONObject jsonObject) {
        try {
            DrawLineModel drawLineModel = new DrawLineModel();
            ArrayList<DrawLineComponentModel> components = new ArrayList<>();
            // The list is attached before it is filled; the getter returns this same list, so the
            // components added below appear in the model.
            drawLineModel.setDrawLineComponentModels(components);
            JSONArray componentArray = jsonObject.getJSONArray("components");
            for (int i = 0; i < componentArray.length(); i++) {
                JSONObject component = componentArray.getJSONObject(i);
                components.add(DrawLineComponentJson.fromJson(component));
            }
            return drawLineModel;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject toJson(DrawLineModel drawLineModel) {
        try {
            JSONObject result = new JSONObject();
            JSONArray components = new JSONArray();
            for (DrawLineComponentModel componentModel : drawLineModel.getDrawLineComponentModels()) {
                // Every component must have a status, and each kept one a line type, since both
                // are dereferenced here without null checks.
                if (componentModel.getComponentStatus().getStatusLevel() < DrawComponentStatus.IDLE.getStatusLevel()) {
                    // skip components whose status level is below IDLE
                    continue;
                }
                components.put(DrawLineComponentJson.toJson(componentModel));
            }
            result.put("components", components);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    private static class TimePlotPointJson {
        static TimePlotPoint parsePoint(JSONObject point) throws JSONException {
            // An object with neither key falls to the last branch, where getLong("date") throws
            // JSONException and the whole fromJson returns null.
            if (isDateOnly(point)) {
                return TimePlotPoint.createXTimePlotPoint(new Date(point.getLong("date")));
            } else if (isValueOnly(point)) {
                return TimePlotPoint.createYTimePlotPoint(point.getDouble("value"));
            } else {
                return new TimePlotPoint(new Date(point.getLong("date")), point.getDouble("value"));
            }
        }

        private static boolean hasDate(JSONObject point) {
            return point.has("date");
        }

        private static boolean hasValue(JSONObject point) {
            return point.has("value");
        }

        private static boolean isDateOnly(JSONObject point) {
            return hasDate(point) && !hasValue(point);
        }

        private static boolean isValueOnly(JSONObject point) {
            return !hasDate(point) && hasValue(point);
        }

        static JSONObject toJson(TimePlotPoint timePlotPoint) throws JSONException {
            JSONObject result = new JSONObject();
            if (timePlotPoint.isXPlotPoint()) {
                // Dates are written as Date.getTime() milliseconds, matching the getLong read in
                // parsePoint.
                result.put("date", timePlotPoint.date.getTime());
            } else if (timePlotPoint.isYPlotPoint()) {
                // JSONObject.put rejects NaN or infinite doubles with JSONException, so such a y
                // makes DrawLineJson.toJson return null.
                result.put("value", timePlotPoint.y);
            } else {
                result.put("date", timePlotPoint.date.getTime());
                result.put("value", timePlotPoint.y);
            }
            return result;
        }
    }

    private static class DrawLineComponentJson {
        static DrawLineComponentModel fromJson(JSONObject jsonObject) throws JSONException {
            DrawLineComponentModel drawLineComponentModel = new DrawLineComponentModel();
            // drawLineType and timePlotPoints are required keys; either one missing throws and
            // voids the whole model, while componentStyleName is optional.
            drawLineComponentModel.setDrawLineType(DrawLineType.fromKey(jsonObject.getString("drawLineType")));

            if (jsonObject.has("componentStyleName")) {
                drawLineComponentModel.setComponentStyleName(jsonObject.getString("componentStyleName"));
            }

            // Status is not stored in the JSON, so every loaded component starts as IDLE
            // regardless of its status when saved.
            drawLineComponentModel.setComponentStatus(DrawComponentStatus.IDLE);

            ArrayList<TimePlotPoint> timePlotPoints = new ArrayList<>();
            drawLineComponentModel.setTimePlotPoints(timePlotPoints);
            JSONArray timePlotPointsArray = jsonObject.getJSONArray("timePlotPoints");
            int arrayLength = timePlotPointsArray.length();
            for (int k = 0; k < arrayLength; k++) {
                JSONObject point = timePlotPointsArray.getJSONObject(k);
                TimePlotPoint timePlotPoint = TimePlotPointJson.parsePoint(point);
                timePlotPoints.add(timePlotPoint);
            }
            return drawLineComponentModel;
        }

        static JSONObject toJson(DrawLineComponentModel drawLineComponentModel) throws JSONException {
            JSONObject result = new JSONObject();
            result.put("drawLineType", drawLineComponentModel.getDrawLineType().key);
            // A null or empty style name is left out, so an empty name read back becomes null.
            if (!TextUtils.isEmpty(drawLineComponentModel.getComponentStyleName())) {
                result.put("componentStyleName", drawLineComponentModel.getComponentStyleName());
            }
            JSONArray timePlotPoints = new JSONArray();
            for (TimePlotPoint timePlotPoint : drawLineComponentModel.getTimePlotPoints()) {
                timePlotPoints.put(TimePlotPointJson.toJson(timePlotPoint));
            }
            result.put("timePlotPoints", timePlotPoints);
            return result;
        }
    }
}
