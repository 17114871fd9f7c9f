/*
 * Abstract holder that pairs a request's parameter map with the AsyncTask that runs it. Both
 * references are stored as given, are not checked for null and have no setters.
 */
package jp.co.elviro.rtoaster.api.request;

import android.os.AsyncTask;

import java.util.Map;

import jp.co.elviro.rtoaster.api.proxy.HttpRequest;
import jp.co.elviro.rtoaster.api.proxy.ResultInfo;

abstract public class Request {
    private Map<String,String> parameters;
    private AsyncTask<HttpRequest, Integer, ResultInfo> task;

    protected Request(Map<String,String> parameters, AsyncTask<HttpRequest, Integer, ResultInfo> task) {
        this.parameters = parameters;
        this.task = task;
    }

    public Map<String,String> getParameters() {
        return parameters;
    }

    public AsyncTask<HttpRequest, Integer, ResultInfo> getTask() {
        return task;
    }
}
