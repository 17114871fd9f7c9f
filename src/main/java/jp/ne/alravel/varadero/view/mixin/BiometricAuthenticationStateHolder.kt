/*
 * Holds the biometric flow's state in a BehaviorSubject that starts at IDLE, so each subscriber
 * gets the latest value at once.
 */
package jp.ne.alravel.varadero.view.mixin

import io.reactivex.subjects.BehaviorSubject

class BiometricAuthenticationStateHolder {
  val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(State.IDLE)
  enum class State {
    IDLE,
    RUNNING,

    /**
     * 認証中に画面のライフサイクルにより認証が中断された状態
     */
    PAUSE,
    SUCCESS,
    FAILURE,
    USER_CANCEL,
    FORCE_CLOSE
  }
}
