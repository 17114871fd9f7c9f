/*
 * A checked exception used across the request and proxy code for bad parameters and failed
 * requests alike. It carries an RtoasterInvalidParameterErrorCode that names the kind of failure,
 * such as TRACK_IO_ERROR or RECOMMEND_RESPONSE_PARSE_ERROR.
 */
package jp.co.elviro.rtoaster.api.proxy;

public class RtoasterInvalidParameterException extends Exception {
    private RtoasterInvalidParameterErrorCode errorCode;
    /**
     * RtoasterInvalidParameterException
     * @param detailMessage detailMessage
     * @param errorCode errorCode
     */
    public RtoasterInvalidParameterException(String detailMessage, RtoasterInvalidParameterErrorCode errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
    
    /**
     * getErrorCode
     * @return errorCode
     */
    public RtoasterInvalidParameterErrorCode getErrorCode(){
        return this.errorCode;
    }
}
