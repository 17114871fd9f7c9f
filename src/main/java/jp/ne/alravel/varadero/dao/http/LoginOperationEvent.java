/*
 * Enum with a single constant, USER_LOGOUT, and no fields or methods.
 */
package jp.ne.alravel.varadero.dao.http;

public enum LoginOperationEvent {
   USER_LOGOUT;
}
