package jp.ne.alravel.varadero.app

import io.reactivex.functions.Consumer

import jp.ne.alravel.varadero.empty.EmptyHolder

import simplex.laguna.util.api.APITaskManager

internal class AppEventEmitter<T> : Consumer<EmptyHolder> {
  companion object {
    val instance = AppEventEmitter<Any>()
  }

  override fun accept(event: EmptyHolder) {
    // The registry is read on every accept, so each event reaches the current eventSubject.
    APITaskManager.eventSubject.onNext(event)
  }
}
