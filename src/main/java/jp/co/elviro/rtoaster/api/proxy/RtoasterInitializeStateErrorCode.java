/*
 * Error codes for initialization-state failures, each carrying a fixed integer that getCode
 * returns.
 */
package jp.co.elviro.rtoaster.api.proxy;

public enum RtoasterInitializeStateErrorCode {
	UNINITIALIZED(100101);

	private final int code;

	private RtoasterInitializeStateErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
}
