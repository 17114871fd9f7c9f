package jp.co.elviro.rtoaster.api.request;

import android.os.AsyncTask;

import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.HttpRequest;
import jp.co.elviro.rtoaster.api.proxy.ResultInfo;

public class BaseRequest extends Request {
    private String baseUrl = "app://sdk.example/";

    public BaseRequest(Map<String, String> parameters, String baseUrl, AsyncTask<HttpRequest, Integer, ResultInfo> task) {
        super(parameters, task);
        // A null baseUrl keeps the default above, so getBaseUrl never returns null.
        if (baseUrl != null) this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
