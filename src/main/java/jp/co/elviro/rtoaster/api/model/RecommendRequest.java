/*
 * Wraps one recommendation call. The constructor builds a request task from the URL, query, app
 * keys, element ids and extra app keys, paired with an HttpTask whose callback turns the server
 * reply into a list of string maps. execute hands that task to a TrackRecommendProxy. When the
 * HTTP task finishes, onComplete either parses the JSON and calls onRecommendResult, or maps the
 * failure to an RtoasterInvalidParameterException and calls onRecommendError. Cancellation reports
 * an empty result instead, and every failure path also goes through Rtoaster.recordError.
 */
package jp.co.elviro.rtoaster.api.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.elviro.rtoaster.api.Logger;
import jp.co.elviro.rtoaster.api.Rtoaster;
import jp.co.elviro.rtoaster.api.proxy.HttpTask;
import jp.co.elviro.rtoaster.api.proxy.HttpTaskCallback;
import jp.co.elviro.rtoaster.api.proxy.ResultInfo;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import jp.co.elviro.rtoaster.api.proxy.TrackRecommendProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRequest extends ParameterHolder {
    /**
     * Built once in the constructor and reused by execute. It carries both the request data and
     * the HttpTask, which uses a 60000 ms connect timeout and reports back through the callbacks
     * below.
     */
    private jp.co.elviro.rtoaster.api.request.RecommendRequest task = null;

    /**
     * RecommendRequest
     * 
     * @param url
     *            url
     * @param processed_query
     *            processed_query
     * @param appKeys
     *            appKeys
     * @param listener
     *            listener
     */
    public RecommendRequest(RequestUrl url, String processed_query, AppKeysMap appKeys, ElementIdList Idparams,
            RecommendAppKeysMap besidesAppkeys, RecommendListener listener) {
        // リクエストタスク
        task = new jp.co.elviro.rtoaster.api.request.RecommendRequest(appKeys.getValues(), url.getUrl(), processed_query, Idparams.getElementIds(),
                besidesAppkeys.getValues(), new HttpTask(new HttpTaskCallback() {

                    // Start and progress events carry nothing this request uses, so they are left
                    // empty.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(ResultInfo resultInfo) {
                        // Starts empty so that a reply with an empty recommendResponseList still
                        // reaches the listener as a zero-length list rather than null.
                        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
                        try {
                            Exception e = resultInfo.getException();
                            String responseString = resultInfo.getBody();
                            // ステータスコードをログに吐き出す
                            if (Rtoaster.isDebugEnabled()) {
                                Logger.info("StatusCode: " + resultInfo.getStatusCode());
                            }

                            // Only a reply with a body and no exception is parsed. HttpTask fills
                            // the body only for status 200, so any other status falls through to
                            // the error branch below. A 200 with an empty body gives "", which the
                            // JSONObject constructor rejects, and that ends in the parse-error
                            // catch.
                            if (responseString != null && e == null) {
                                if (Rtoaster.isDebugEnabled()) {
                                    Logger.info("Response: " + responseString);
                                }
                                JSONObject jsonObject = new JSONObject(responseString);
                                // getJSONArray throws when the key is missing or is not an array,
                                // so such a reply is reported as RECOMMEND_RESPONSE_PARSE_ERROR by
                                // the outer catch.
                                JSONArray jsonRecommendResponseList = jsonObject.getJSONArray("recommendResponseList");

                                // エラーメッセージ
                                String strErrorMessage = null;
                                if (jsonObject.has("errorMessage")) {
                                    strErrorMessage = jsonObject.getString("errorMessage");
                                }

                                // errorMessage is only used when the list is empty, and then only
                                // if it is neither absent nor the literal text "null". It is
                                // recorded, but the listener still gets onRecommendResult with the
                                // empty list.
                                if (jsonRecommendResponseList.length() > 0) {

                                    // hashmapにまとめる。
                                    for (int i = 0; i < jsonRecommendResponseList.length(); i++) {
                                        // 一つのitems
                                        JSONObject itemObject = jsonRecommendResponseList.getJSONObject(i);

                                        HashMap<String, String> itemKeyValue = new HashMap<String, String>();

                                        // Every key of the item becomes an entry whose value is
                                        // read with getString. For an item {"id":"a1","score":"3"}
                                        // the map holds id=a1 and score=3, with key order as
                                        // keys() yields it.
                                        Iterator<?> iterator = itemObject.keys();
                                        while (iterator.hasNext()) {

                                            String key = (String) iterator.next();
                                            // 対応する値
                                            String value = itemObject.getString(key);
                                            // key,valueをハッシュマップに詰める。
                                            itemKeyValue.put(key, value);
                                        }
                                        items.add(itemKeyValue);
                                    }
                                } else {
                                    // 0件の時はエラーメッセージを記録する
                                    if (strErrorMessage != null && !strErrorMessage.equals("null")) {
                                        Rtoaster.recordError(new Exception(strErrorMessage));
                                    }
                                }
                                // Results with items and empty results both end here, so the
                                // listener tells them apart only by the list size and the
                                // ResultInfo.
                                listener.onRecommendResult(RecommendRequest.this, items, resultInfo);
                            } else {
                                // 例外の場合
                                if (e != null) {
                                    Rtoaster.recordError(e);
                                    Logger.logException(e);
                                    RtoasterInvalidParameterException ripe;
                                    RtoasterInvalidParameterErrorCode code;
                                    // IOException and its subclasses map to RECOMMEND_IO_ERROR;
                                    // any other exception type stored in the ResultInfo maps to
                                    // RECOMMEND_MALFORMED_URL_ERROR.
                                    if (e instanceof IOException) {
                                        code = RtoasterInvalidParameterErrorCode.RECOMMEND_IO_ERROR;
                                    } else {
                                        code = RtoasterInvalidParameterErrorCode.RECOMMEND_MALFORMED_URL_ERROR;
                                    }
                                    ripe = new RtoasterInvalidParameterException(e.getMessage(), code);
                                    listener.onRecommendError(RecommendRequest.this, ripe);
                                } else {
                                    // ステータスコードエラーはそのままエラーを出す
                                    String detailMsg = resultInfo.getError().toString();
                                    // No exception and no body means the server answered with a
                                    // status other than 200. The message is the text of
                                    // resultInfo.getError(), wrapped as
                                    // RECOMMEND_HTTP_REQUEST_ERROR.
                                    RtoasterInvalidParameterException ripe = new RtoasterInvalidParameterException(
                                            detailMsg, RtoasterInvalidParameterErrorCode.RECOMMEND_HTTP_REQUEST_ERROR);

                                    Rtoaster.recordError(ripe);
                                    Logger.error(detailMsg);
                                    listener.onRecommendError(RecommendRequest.this, ripe);
                                }
                            }

                        } catch (Exception e) {
                            // Catches JSON failures thrown while parsing above. It also catches
                            // anything thrown by the listener's own onRecommendResult, since that
                            // call sits inside the same try. Both reach the listener as
                            // RECOMMEND_RESPONSE_PARSE_ERROR.
                            Rtoaster.recordError(e);
                            Logger.logException(e);
                            RtoasterInvalidParameterException ripe = new RtoasterInvalidParameterException(
                                    e.getMessage(), RtoasterInvalidParameterErrorCode.RECOMMEND_RESPONSE_PARSE_ERROR);
                            listener.onRecommendError(RecommendRequest.this, ripe);
                        }
                    }

                    @Override
                    public void onProgress(Integer[] percent) {
                    }

                    @Override
                    public void cancel() {
                        // On cancellation the listener gets an empty list and a null ResultInfo
                        // rather than onRecommendError, so onRecommendResult must accept a null
                        // third argument.
                        Rtoaster.recordError(new Exception("Rtoaster track-recommend cancelled"));
                        listener.onRecommendResult(RecommendRequest.this, new ArrayList<HashMap<String, String>>(),
                                null);
                    }
                }, 60000L));
    }

    /**
     * execute
     * 
     * @param clinet
     *            client
     */
    public void execute(TrackRecommendProxy clinet, boolean isalone) {
        // Sending is left entirely to the proxy, and the isalone flag is passed through unchanged.
        clinet.sendRecommend(task, isalone);
    }

    /**
     * RecommendListener
     */
    public interface RecommendListener {
        /**
         * onRecommendResult
         * 
         * @param sender
         *            sender
         * @param jsonresultslist
         *            jsonresultslist
         * @param resultInfo
         *            resultInfo
         */
        void onRecommendResult(RecommendRequest sender, ArrayList<HashMap<String, String>> jsonresultslist,
                ResultInfo resultInfo);

        /**
         * onRecommendError
         * 
         * @param sender
         *            sender
         * @param e
         *            RtoasterInvalidParameterException
         */
        void onRecommendError(RecommendRequest sender, RtoasterInvalidParameterException e);
    }
}
