/*
 * Runs API work as coroutines tagged with a string key and publishes each key's state (Loading,
 * Success, Failure, Idle) as one map in a BehaviorSubject. exec first cancels and joins earlier
 * tasks with the same key and loading flag, starts the new task on mainContext, and records a
 * TaskHolder both in activeTasks and in the companion's weak registry. A second coroutine awaits
 * the task, sets its final state, calls the weakly held ApiLogger, and removes both records.
 * Callers watch one key through requestStateObservable or observeIsDone, while Rx disposables are
 * kept apart by key until replaced or disposeAll.
 */
package simplex.laguna.util.api

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchWithSupervisorScope
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.Logger
import simplex.laguna.core.utils.ObjectRegistry
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

/**
 * In memory task manager.
 * Keeps weak references to running tasks in a concurrent hashmap for global task checking.
 */
open class APITaskManager {

  /**
   * Held weakly so the manager does not keep the logger alive, and the getter returns null once
   * the logger has been collected.
   */
  private var callbackRef: WeakReference<ApiLogger>? = null

  var callback: ApiLogger?
    get() = callbackRef?.get()
    set(value) {
      if (value != null) {
        callbackRef = WeakReference(value)
      } else {
        callbackRef?.clear()
        callbackRef = null
      }
    }

  val activeTasks = mutableListOf<TaskHolder>()
  private val disposables = mutableMapOf<String, Disposable>()
  /**
   * Starts with an empty map so someValue has a value before any mark call, and each update emits
   * a whole new map.
   */
  private val requestStateMap =
    BehaviorSubject
      .createDefault<Map<String, ApiState>>(mapOf())

  /**
   * Loading tasks are cancelled before non-loading ones, and a null key cancels every active task
   * of both kinds.
   */
  suspend fun cancelAllTask(key: String? = null) {
    cancelTasks(key, true)
    cancelTasks(key, false)
  }

  /**
   * A null key matches by loading flag alone, otherwise key and flag must both match, so key "a"
   * with loading true leaves a non-loading "a" task running. Matched keys are set to Idle before
   * waiting on the tasks.
   */
  suspend fun cancelTasks(key: String?, loading: Boolean) {
    val taskToCancel =
      activeTasks.filter { if (key == null) it.loading == loading else it.key == key && it.loading == loading }
    taskToCancel.apply {
      if (isNotEmpty()) {
        forEach {
          if (it.task.isActive) {
            it.task.cancel()
          }
        }
        resetRequestStates(map { it.key })
        activeTasks.removeAll(this)
      }
    }.forEach {
      // join suspends until each cancelled task has ended, so exec starts a replacement only after
      // the old task with that key is gone.
      it.task.join()
    }
  }

  suspend fun <T> exec(
    scope: CoroutineScope,
    isLoadingTask: Boolean = true,
    key: String? = null,
    options: Any? = null,
    preWaitingProcess: (suspend CoroutineScope.() -> Unit)? = null,
    ignorePreWaitingProcessError: Boolean = true,
    block: suspend CoroutineScope.() -> T
  ): Deferred<T> {
    // Calls without a key share one key per kind, so a new keyless call replaces the previous
    // keyless call of the same kind.
    val anyKey = key ?: (if (isLoadingTask) "key_common" else "key_common_post")
    cancelTasks(anyKey, isLoadingTask)

    markRequestLoading(anyKey)
    val logId = UUID.randomUUID().toString()

    callback?.logWarning(logId, anyKey, options)

    val task = scope.async(mainContext) {
      // Applying supervisor scope for prewaiting process child's exception will not be
      // propagated to parent.
      supervisorScope {
        preWaitingProcess?.apply {
          try {
            this()
          } catch (e: Exception) {
            if (!ignorePreWaitingProcessError) throw e
            Logger.instance.logVerboseTagged("APITaskManager", "PreWaitingProcessError:", e)
          }
        }
      }
      // Runs only after the pre-waiting step, whose exception is logged and dropped unless
      // ignorePreWaitingProcessError is false.
      block()
    }

    val holder = TaskHolder(anyKey, task, isLoadingTask)
    activeTasks.add(holder)

    // Add entry in registry for global checking.
    putEntry(logId, holder)

    // Runs in its own coroutine so exec can return the Deferred at once. Success marks Success, a
    // cancellation or closed channel marks Idle, and any other exception marks Failure and is
    // passed to logError.
    mainContext.launchWithSupervisorScope(null) {
      try {
        task.await()
        markRequestDone(anyKey)
      } catch (e: Exception) {
        if (e is ClosedReceiveChannelException || e is CancellationException) {
          markRequestIdle(anyKey)
        } else {
          markRequestError(anyKey, e)
          callback?.logError(logId, anyKey, e, options)
        }
      } finally {
        callback?.logInfo(logId, anyKey, options)
        // Cleanup
        activeTasks.remove(holder)
        deleteEntry(logId)
      }
    }

    return task
  }

  /**
   * Launches exec and awaits it on mainContext without handing back the Deferred, dropping the
   * awaited exception.
   */
  fun <T> execNoReturn(
    isLoadingTask: Boolean = true,
    key: String? = null,
    options: Any? = null,
    preWaitingProcess: (suspend CoroutineScope.() -> Unit)? = null,
    ignorePreWaitingProcessError: Boolean = true,
    block: suspend CoroutineScope.() -> T
  ) {
    mainContext.launchWithSupervisorScope(null) {
      try {
        exec(this, isLoadingTask, key, options, preWaitingProcess, ignorePreWaitingProcessError, block).await()
      } catch (_: Exception) {
        // Failures are already tracked by exec.
      }
    }
  }

  fun observeIsDone(key: String): Observable<Boolean> =
    requestStateObservable(key)
      .map<Boolean> {
        it == ApiState.Success
      }

  fun requestStateObservable(key: String): Observable<ApiState> =
    requestStateMap
      .map {
        // A key that was never set reads as Idle, and distinctUntilChanged drops emissions where
        // only other keys changed.
        it[key] ?: ApiState.Idle
      }
      .distinctUntilChanged()

  fun resetRequestStates(keys: List<String>?) {
    val next = requestStateMap.someValue.toMutableMap()
    // With null, every key already in the map is reset, and listed keys not yet present are added
    // as Idle.
    for (key in keys ?: requestStateMap.someValue.keys) {
      next[key] = ApiState.Idle
    }
    requestStateMap.onNext(next.toMap())
  }

  fun markRequestDone(key: String) {
    // Adding a Pair builds a new map, so the map emitted earlier stays unchanged.
    requestStateMap.onNext(requestStateMap.someValue + Pair(key, ApiState.Success))
  }

  fun markRequestError(key: String, error: Exception) {
    requestStateMap.onNext(requestStateMap.someValue + Pair(key, ApiState.Failure(error)))
  }

  fun markRequestLoading(key: String) {
    requestStateMap.onNext(requestStateMap.someValue + Pair(key, ApiState.Loading))
  }

  fun markRequestIdle(key: String) {
    requestStateMap.onNext(requestStateMap.someValue + Pair(key, ApiState.Idle))
  }

  fun registerDisposable(disposable: Disposable, key: String): Disposable {
    // Disposes any earlier disposable under the same key, so at most one is stored per key.
    disposables[key]?.dispose()
    disposables[key] = disposable
    return disposable
  }

  /**
   * The main context.
   * Can be overridden by subclasses.
   */
  open val mainContext: CoroutineContext
    get() = Dispatchers.Main

  fun disposeAll() {
    disposables.values.forEach {
      it.dispose()
    }
    disposables.clear()
  }

  /**
   * Holder for task reference.
   *
   * @property key The key of the task.
   * @property task The task.
   * @property loading Whether the task is a loading task.
   */
  class TaskHolder(val key: String, val task: Deferred<*>, val loading: Boolean)

  companion object {

    init {
      // Registers the companion object once, when it is first initialized.
      ObjectRegistry.instance.register(this)
    }

    /**
     * Global block for APITaskManager.
     */
    var globalBlock: (suspend CoroutineScope.() -> Unit)? = null

    val eventSubject = PublishSubject.create<Any>()

    /**
     * Keyed by each call's logId, not the task key, so tasks sharing a key get separate entries;
     * the weak values alone do not keep a holder alive.
     */
    val weakTasks = ConcurrentHashMap<String, WeakReference<TaskHolder>>()

    /**
     * Puts a task holder into the registry.
     *
     * @param key The key of the task holder.
     * @param holder The task holder.
     */
    private fun putEntry(key: String, holder: TaskHolder) {
      weakTasks[key] = WeakReference(holder)
    }

    /**
     * Delete the task holder from the registry.
     *
     * @param key The key of the task holder.
     */
    private fun deleteEntry(key: String) {
      weakTasks.remove(key)
    }
  }
}
