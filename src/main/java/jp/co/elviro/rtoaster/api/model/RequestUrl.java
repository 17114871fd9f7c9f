/*
 * Builds absolute request URLs. A static base URL, shared by every instance and changed through
 * setBaseUrl, is prefixed to any value that has no "://". The constructor then checks the length
 * and a host pattern and keeps the result, throwing RtoasterInvalidParameterException when either
 * check fails.
 */
package jp.co.elviro.rtoaster.api.model;

import android.text.TextUtils;

import java.util.regex.Pattern;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import lombok.SneakyThrows;

public class RequestUrl {
    private static String baseUrl = "app://app-host.example/";
    /**
     * The pattern needs "://", an optional user part ending in @, a host of 1 to 253 characters
     * with no colon or slash, an optional numeric port, and then either a path starting with / or
     * the end of the string. It is used with find, so the match need not start at the beginning.
     */
    private static final Pattern urlPattern = Pattern.compile(
            "://(?:[^/]*?@)?[^:/]{1,253}(?::\\d+)?(?:/.*|$)");

    /**
     * Urlパラメータ
     */
    private String url = "";

    /**
     * ベースURLを設定
     * 
     * @param value
     *            値
     * @throws RtoasterInvalidParameterException
     */
    public static void setBaseUrl(String value) throws RtoasterInvalidParameterException {
        if (TextUtils.isEmpty(value)) {
            throw new RtoasterInvalidParameterException("An host name must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_HOSTNAME);
        }
        
        if(!value.contains("://")){
            value = "app://" + value;
        }
        
        if(!value.endsWith("/")){
            value = value + "/";
        }
        
        if (value.length() > 253) {
            throw new RtoasterInvalidParameterException("An host name must be less than or equal to 253 bytes", RtoasterInvalidParameterErrorCode.HOSTNAME_LENGTH_EXCEEDED_MAXIMUM);
        }
        
        RequestUrl.baseUrl = value;
    }

    public static String getBaseUrl(){
        return RequestUrl.baseUrl;
    }
    /**
     * Urlパラメータを設定
     * 
     * @param value
     *            値
     * @throws RtoasterInvalidParameterException
     */
    @SneakyThrows
    public RequestUrl(String value) {
        // A null or empty value leaves url as "" and skips every check.
        if (value == null || value.length() == 0) {
            return;
        }
        if(!value.contains("://")){
            if(baseUrl == null){
                baseUrl = "app://app-host.example/";
            }
            
            if(value.length() > 0 && value.startsWith("/")){
                value = value.substring(1);
            }
            value = baseUrl + value;
        }
        
        if (value.length() > 8192) {
            throw new RtoasterInvalidParameterException("An url must be less than or equal to 8192 bytes", RtoasterInvalidParameterErrorCode.URL_LENGTH_EXCEEDED_MAXIMUM);
        } else if (isMalformed(value)) {
            throw new RtoasterInvalidParameterException("Malformed url", RtoasterInvalidParameterErrorCode.MALFORMED_URL_ERROR);
        } else {
            this.url = value;
        }
    }
    
    public RequestUrl(){
    }

    private boolean isMalformed(String value) {
        return !urlPattern.matcher(value).find();
    }

    /**
     * Get url
     * @return url
     */
    public String getUrl() {
        return this.url;
    }

}
