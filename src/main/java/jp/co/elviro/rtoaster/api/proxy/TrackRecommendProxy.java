package jp.co.elviro.rtoaster.api.proxy;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import jp.co.elviro.rtoaster.api.request.BaseRequest;
import jp.co.elviro.rtoaster.api.request.ProxyContext;
import jp.co.elviro.rtoaster.api.request.RecommendRequest;
import jp.co.elviro.rtoaster.api.request.TrackRequest;

/**
 * Turns track and recommend requests into JSON POSTs to the server of its context and runs each
 * request's HttpTask. The placeholder scheme "app://" of a bare host name is sent as https.
 */
public final class TrackRecommendProxy extends RequestBase {
	private String userName = null;
	private String password = null;
	private String baseUrl = null;

	TrackRecommendProxy(ProxyContext context) {
		super(context);
	}

	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/** Sends to this URL instead of the context's. */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void sendTrack(TrackRequest request) {
		try {
			JSONObject body = commonBody(request);
			body.put("query", request.getEventName());
			send(request, body);
		} catch (JSONException e) {
			recordError(e);
		}
	}

	/** A post-only recommend carries no user id (the dispatcher added none of its keys either). */
	public void sendRecommend(RecommendRequest request, boolean postOnly) {
		try {
			JSONObject body = commonBody(request);
			if (postOnly) {
				body.remove("user");
			}
			body.put("recommendId", request.getRecommendId());
			body.put("elementIds", new JSONArray(request.getElementIds()));
			body.put("extras", toJson(request.getExtras()));
			send(request, body);
		} catch (JSONException e) {
			recordError(e);
		}
	}

	private JSONObject commonBody(BaseRequest request) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("account", callback.getAccountId());
		body.put("user", callback.getUserId());
		body.put("params", toJson(request.getParameters()));
		return body;
	}

	private static JSONObject toJson(Map<String, String> map) throws JSONException {
		JSONObject json = new JSONObject();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				json.put(e.getKey(), e.getValue());
			}
		}
		return json;
	}

	private void send(BaseRequest request, JSONObject body) {
		String url = baseUrl != null ? baseUrl : callback.getUrl();
		if (url.startsWith("app://")) {
			url = "https://" + url.substring("app://".length());
		}
		HttpRequest http = new HttpRequest(url, body.toString(), userName, password);
		request.getTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, http);
	}
}
