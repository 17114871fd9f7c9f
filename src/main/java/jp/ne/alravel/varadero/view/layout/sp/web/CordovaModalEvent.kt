/*
 * Carries a modal's outcome as an action type plus an untyped payload that may be null.
 */
package jp.ne.alravel.varadero.view.layout.sp.web

import java.util.Locale

data class CordovaModalEvent(val actionType: ActionType, val payload: Any?) {
    enum class ActionType {
        OK,
        CANCEL,
        ERROR,
        CLOSE;

        companion object {
            fun parse(str: String?): ActionType {
                // Matching ignores case under Locale.US; null or unrecognized text, such as
                // "done", falls back to CLOSE.
                return when (str?.lowercase(Locale.US)) {
                    "ok" -> OK
                    "cancel" -> CANCEL
                    "error" -> ERROR
                    else -> CLOSE
                }
            }
        }
    }
}
