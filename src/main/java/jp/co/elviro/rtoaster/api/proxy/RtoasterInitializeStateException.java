/*
 * A checked exception that pairs its message with an RtoasterInitializeStateErrorCode, so handlers
 * can branch on the code rather than the text.
 */
package jp.co.elviro.rtoaster.api.proxy;

public class RtoasterInitializeStateException extends Exception {
	
	private RtoasterInitializeStateErrorCode errorCode;

	public RtoasterInitializeStateException(String detailMessage, RtoasterInitializeStateErrorCode errorCode) {
		super(detailMessage);
		this.errorCode = errorCode;
	}
	
	public RtoasterInitializeStateErrorCode getErrorCode(){
		return this.errorCode;
	}
}
