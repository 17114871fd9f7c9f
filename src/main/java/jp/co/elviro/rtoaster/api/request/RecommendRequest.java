/*
 * Carries a recommendation request: the base parameters, URL and task, plus a recommend ID,
 * element IDs and extras stored as given without checks or copies. The fields are package-private,
 * so classes in this package can change them after construction.
 */
package jp.co.elviro.rtoaster.api.request;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.HttpRequest;
import jp.co.elviro.rtoaster.api.proxy.ResultInfo;

final public class RecommendRequest extends BaseRequest {
    String recommendId;
    List<String> elementIds;
    Map<String,String> extras;

    public RecommendRequest(
            Map<String, String> parameters,
            String baseUrl,
            String recommendId,
            List<String> elementIds,
            Map<String,String> extras,
            AsyncTask<HttpRequest, Integer, ResultInfo> task) {
        super(parameters, baseUrl, task);
        this.elementIds = elementIds;
        this.extras = extras;
        this.recommendId = recommendId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public List<String> getElementIds() {
        return elementIds;
    }

    public Map<String,String> getExtras() {
        return extras;
    }
}
