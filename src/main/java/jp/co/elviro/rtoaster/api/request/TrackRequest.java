/*
 * Track-event request that adds an event name to BaseRequest's parameters, base URL and task. The
 * name is stored unchecked and can be null.
 */
package jp.co.elviro.rtoaster.api.request;

import android.os.AsyncTask;

import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.HttpRequest;
import jp.co.elviro.rtoaster.api.proxy.ResultInfo;

final public class TrackRequest extends BaseRequest {
    private String eventName = null;

    public TrackRequest(Map<String, String> parameters, String baseUrl, String eventName, AsyncTask<HttpRequest, Integer, ResultInfo> task) {
        super(parameters, baseUrl, task);
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
