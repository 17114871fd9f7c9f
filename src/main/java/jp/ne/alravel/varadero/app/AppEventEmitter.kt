package jp.ne.alravel.varadero.app

import io.reactivex.functions.Consumer

import jp.ne.alravel.varadero.empty.EmptyHolder

import simplex.laguna.util.api.APITaskManager

internal class AppEventEmitter<T> : Consumer<EmptyHolder> {
  companion object {
    val instance = AppEventEmitter<Any>()
  }

  override fun accept(event: EmptyHolder) {
    // Each event goes on to the one eventSubject that APITaskManager keeps for the process.
    APITaskManager.eventSubject.onNext(event)
  }
}
