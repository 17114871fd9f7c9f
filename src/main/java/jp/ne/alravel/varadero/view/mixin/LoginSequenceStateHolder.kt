/*
 * Holds the current step of a login sequence as an observable value that starts at IDLE. The
 * BehaviorSubject replays the latest step to each new subscriber.
 */
package jp.ne.alravel.varadero.view.mixin

import io.reactivex.subjects.BehaviorSubject

class LoginSequenceStateHolder {
    val stateSubject = BehaviorSubject.createDefault(State.IDLE)

    /**
     * No transitions are enforced here, so any state may be pushed in any order.
     */
    enum class State {
        IDLE,
        CREATE_SESSION,
        DISPLAY_LOGIN_ERROR_CHANGE_PASSWORD,
        WAITING_LOGIN_ERROR_CHANGE_PASSWORD,
        DISPLAY_LOGIN_ERROR_CHANGE_TRADE_PIN,
        WAITING_LOGIN_ERROR_CHANGE_TRADE_PIN,
        DISPLAY_INTERCEPTION,
        WAITING_INTERCEPTION,
        COMMIT_SESSION,
        SEND_CLIENT_INFO,
        CACHE_CLEAR,
        FETCH_INFORMATION,
        FAILURE,
        CANCEL_INTERCEPTION,
        SUCCESS,
    }

}
