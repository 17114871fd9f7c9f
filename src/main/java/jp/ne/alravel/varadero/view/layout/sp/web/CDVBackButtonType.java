/*
 * Enumerates three back-button kinds, CLOSE, CANCEL and BACK, with no fields or behavior.
 */
package jp.ne.alravel.varadero.view.layout.sp.web;

public enum CDVBackButtonType {
    CLOSE,
    CANCEL,
    BACK;
}
