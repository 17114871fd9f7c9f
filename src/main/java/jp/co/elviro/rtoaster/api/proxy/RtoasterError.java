package jp.co.elviro.rtoaster.api.proxy;

/**
 * Outcome of one HTTP exchange: OK when a reply (of any status) was read, CONNECTION_ERROR when
 * the URL was malformed or the connection failed.
 */
public enum RtoasterError {
	OK,
	CONNECTION_ERROR
}
