package simplex.laguna.util.subscriber

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchWithSupervisorScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.someValue

/**
 * 주기적으로 값을 갱신하는 구독자.
 *
 * - 메인 폴링과 임시 폴링(temporary task)을 분리해 실행
 * - [lastStartTime] / [recentlyUpdated]로 마지막 폴링 상태를 노출
 * - [schedulePollingTask]는 이전 틱의 시작 시점을 기준으로 다음 지연을 계산
 * - [minIntervalHolders]로 키별 최소 갱신 간격을 지원
 */
abstract class PollingSubscriber<K : Any, V : Any> : KeySubscriber<K, V>(), SubscriptionMarker {

    var lastStartTime: Long? = null
        private set

    /**
     * [recentlyUpdated] 판단에 쓰는 유효 시간 (ms)
     */
    val staleThresholdMs: Long = 3000L

    /**
     * 차등 갱신을 지원할 때, 이전 폴링 시작 후 [staleThresholdMs]가 지나기 전에 다음 폴링이 시작되면 true.
     */
    var recentlyUpdated: Boolean = false
        private set

    private var pollingJob: Job? = null
    private var temporaryJob: Job? = null
    private var waitDeferred: CompletableDeferred<Unit>? = null
    private var nextExecWaiter: CompletableDeferred<Unit>? = null
    private var intervalMs: Long = 0L
    private var pollIntervalMs: Long = 1000L
    private var activeIntervalMs: Long = 3000L
    private var maxDelay: Long? = null
    private var currentTaskId: String? = null
    private val minIntervalHolders = ConcurrentHashMap<K, ThrottleState>()
    private val differentialCache = ConcurrentHashMap<K, V>()
    private var lastPollTime : Long? = null
    private var paused: Boolean = false

    val errorSubject: BehaviorSubject<RxOptional<Exception>> =
        BehaviorSubject.createDefault<RxOptional<Exception>>(RxOptional(null))

    private var waitJobMap = ConcurrentHashMap<String, Job>()

    val nextDelay: Long
        get() =
            Date().time
                .let {
                    // If lastPollTime is null the elapsed time is the whole epoch time, so the
                    // delay is 0. For example, pollIntervalMs 1000, maxDelay 500 and the last poll
                    // ending 200 ms ago gives min(1000, 500) - 200 = 300.
                    val lastPollTime = it - (lastPollTime ?: 0L)
                    val maxDelay = maxDelay ?: Long.MAX_VALUE
                    val intervalMs = min(pollIntervalMs, maxDelay)
                    max(intervalMs - lastPollTime, 0L)
                }

    /**
     * 현재 폴링 주기를 계산한다.
     * - 에러 없으면 [pollIntervalMs], 에러 있으면 [activeIntervalMs]를 반환한다.
     */
    private fun currentInterval(): Long =
        if (hasError()) activeIntervalMs else pollIntervalMs

    fun getCachedValue(key: K): V? = differentialCache[key]

    fun hasError(): Boolean = someValue(errorSubject).value != null

    fun restart() {
        clearState()
        disposeAll()
    }

    /**
     * Callers share one deferred until the next success or failure replaces it.
     */
    fun awaitIdle(): Deferred<Unit> =
        waitDeferred
            ?: CompletableDeferred<Unit>().also { waitDeferred = it }

    fun cancelWaitJobs() {
        // Clearing this makes nextDelay 0, so later waits return false at once.
        lastPollTime = null
        waitJobMap.values.forEach { it.cancel() }
    }

    /**
     * 상태를 초기화하고 폴링을 다시 예약한 뒤, 다음 폴링이 끝날 때까지 기다리는 [Deferred]를 반환한다.
     * @return 구독 중인 키가 없으면 이미 완료된 [Deferred], 그렇지 않으면 새로 만든 [CompletableDeferred]
     */
    fun awaitNextExec(): Deferred<Unit> {
        reset()
        // With no keys no tick will run, so a pending waiter would never complete.
        if (activeKeys.isEmpty()) return CompletableDeferred(Unit)

        return CompletableDeferred<Unit>().also {
            nextExecWaiter = it
        }
    }

    fun reset() {
        clearState()
        cancelWaitJobs()
        scheduleIfNeeded()
    }

    /**
     * 정상 상태에서의 폴링 간격을 설정한다.
     */
    fun setPollIntervalMs(pollIntervalMs: Long) {
        this.pollIntervalMs = pollIntervalMs
    }

    /**
     * 에러 상태에서의 폴링 간격을 설정한다.
     */
    fun setActiveIntervalMs(activeIntervalMs: Long) {
        this.activeIntervalMs = activeIntervalMs
    }

    fun setMaxDelay(maxDelay: Long?) {
        this.maxDelay = maxDelay
    }

    protected fun scheduleIfNeeded() {
        if (pollingJob == null && !paused && activeKeys.isNotEmpty()) {
            // A fresh id makes ticks from any earlier loop read as stale.
            val newTaskId = UUID.randomUUID().toString()
            currentTaskId = newTaskId
            schedulePollingTask(newTaskId)
        }
    }

    /**
     * 주어진 키들의 값을 비동기로 조회한다.
     */
    protected abstract fun fetchAsync(scope: CoroutineScope, keys: List<K>): Deferred<List<Pair<K, V>>>

    protected open fun supportsDifferentialUpdate(): Boolean = false

    companion object

    /**
     * 주어진 키들의 값을 조회해 발행하고, 실패 시 에러를 알린다.
     */
    internal suspend fun CoroutineScope.executePollingTask(keys: List<K>, taskId: String, isTempTask: Boolean) {
        supervisorScope {
            try {
                // isActiveTask is true when this id is no longer currentTaskId or the polling job
                // is null or cancelled, so a superseded main tick exits before fetching. Temporary
                // tasks skip this check.
                if (!isTempTask && isActiveTask(taskId)) return@supervisorScope
                val fetched = fetchAsync(this, keys).await()
                errorSubject.onNext(RxOptional(null))
                fetched.forEach { (key, rawValue) ->
                    val shouldUpdateCache = supportsDifferentialUpdate()
                    var mergedValue: V = rawValue
                    if (shouldUpdateCache) {
                        val previous = differentialCache[key]
                        mergedValue = mergeValue(key, previous, rawValue)
                        // The first value for a key is always published. Later values that
                        // shouldEmit rejects are neither cached nor published.
                        if (previous != null && !shouldEmit(key, previous, mergedValue)) {
                            return@forEach
                        }
                        // The cache is written only while this task is current, so a stale or
                        // replaced task cannot overwrite it.
                        if(!isActiveTask(taskId)) {
                            differentialCache[key] = mergedValue
                        }
                    }
                    publish(key, mergedValue)
                }
                releaseWaiters()
            } catch (e: Exception) {
                if (isTempTask || !isActiveTask(taskId)) // 임시 작업이거나 아직 현재 작업일 때만 에러를 알림
                    errorSubject.onNext(RxOptional(e))
                // Temporary tasks use the id "temporary", which never equals a UUID or null, so
                // their failures never fail waiters.
                if (taskId == currentTaskId) { // 현재 작업이면 대기 중인 waiter를 실패 처리
                    failWaiters(e)
                }
            }
        }
    }

    protected open fun shouldEmit(
        key: K,
        previous: V?,
        current: V,
    ): Boolean = true

    protected open fun mergeValue(
        key: K,
        previous: V?,
        current: V,
    ): V = current

    protected open fun getMinIntervalFor(key: K): Long? = null

    /**
     * 키 구독 시 키별 최소 주기를 등록한다.
     * 폴링 중이고 마지막 폴링 시작 후 현재 주기의 절반이 지나지 않았으면 새 키들만 임시로 한 번 폴링하고,
     * 그렇지 않으면 기존 작업을 모두 정리한 뒤 새 스케쥴로 polling timer를 생성한다.
     */
    override fun startUpstream(keys: List<K>): Map<K, Disposable> {
        keys.forEach { key ->
            getMinIntervalFor(key)?.let {
                minIntervalHolders[key] = ThrottleState(it, null)
            }
        }

        val lastStartTimeLocal = lastStartTime
        val isPolling = pollingJob != null
        // With a 1000 ms interval, keys added 400 ms after a tick started are fetched on their own
        // now. At 600 ms the loop is restarted with all keys instead.
        if (isPolling &&
            lastStartTimeLocal != null &&
            System.currentTimeMillis() - lastStartTimeLocal <= currentInterval() / 2
        ) {
            executeTemporaryTask(keys)
        } else {
            // clearState nulls pollingJob, and scheduleIfNeeded only starts a loop when pollingJob
            // is null. Without this the running loop would keep its old schedule.
            if (isPolling) clearState()
            scheduleIfNeeded()
        }
        return emptyMap()
    }

    /**
     * 내부 상태를 초기화한다.
     * - 메인/임시 job을 모두 취소하고,
     * - 미처리 waiter를 취소하며 [minIntervalHolders]와 차등 갱신 캐시를 비운다.
     * - Keys still subscribed get their minimum interval entries again, unfetched, so the next tick
     *   fetches them and their throttling goes on.
     */
    protected fun clearState() {
        pollingJob?.run {
            // The task id is cleared before cancel so the running tick already sees itself as
            // stale.
            currentTaskId = null
            cancel()
            pollingJob = null
            lastStartTime = null
        }
        temporaryJob?.cancel()
        // With a null cause the waiters are cancelled rather than failed.
        failWaiters(null)
        minIntervalHolders.clear()
        activeKeys.forEach { key -> getMinIntervalFor(key)?.let { minIntervalHolders[key] = ThrottleState(it, null) } }
        differentialCache.clear()
        recentlyUpdated = false
    }

    override fun cleanup(force: Boolean) {
        super.cleanup(force)
        minIntervalHolders.keys.toList().forEach { key ->
            if (!activeKeys.contains(key)) minIntervalHolders.remove(key)
        }
        differentialCache.keys.toList().forEach { key ->
            if (!activeKeys.contains(key)) differentialCache.remove(key)
        }
    }

    /**
     * 최대 [nextDelay] ms 만큼 대기한다. [cancelWaitJobs]로 대기가 취소되면 바로 끝난다.
     * @return 대기할 시간이 없으면 false를 반환하고, 대기한 뒤에는 true를 반환한다.
     */
    suspend fun waitForPreferredNextExecDelay(): Boolean {
        val remaining = nextDelay
        if (remaining <= 0L) return false

        supervisorScope {
            // The delay runs in its own child job so cancelWaitJobs can end just the wait. The
            // function still returns true.
            val waitJob = launch { delay(remaining) }
            val waitId = UUID.randomUUID().toString().also {
                waitJobMap[it] = waitJob
            }

            try {
                waitJob.join()
            } catch (e: CancellationException) {
                // 대기 취소는 정상 종료로 처리
            } finally {
                waitJobMap.remove(waitId)
            }
        }
        return true
    }

    private fun schedulePollingTask(taskId: String) {
        val interval = currentInterval()
        val now = System.currentTimeMillis()
        val last = lastStartTime
        val effectiveDelay =
            if (last != null) {
                // The next tick is timed from the previous start, not the end. For example,
                // interval 1000, last start 10000 and now 10950 gives 50, which is raised to the
                // 100 ms floor.
                max(100L, interval + last - now)
            } else {
                // intervalMs is never reassigned here, so the first tick after a restart runs at
                // once.
                intervalMs
            }
        pollingJob =
            launchWithSupervisorScope(getMainContext(), catchErrors = true) {
                delay(effectiveDelay)
                if (supportsDifferentialUpdate()) {
                    // This must run before lastStartTime is overwritten below, because it compares
                    // against the previous tick's start.
                    recentlyUpdated = lastStartTime?.let { prev ->
                        System.currentTimeMillis() - prev < staleThresholdMs
                    } ?: false
                }
                val currentTimeMillis = System.currentTimeMillis()
                lastStartTime = currentTimeMillis

                val tasks = activeKeys.filter {
                    minIntervalHolders[it]?.let {
                        if (it.lastValue != null) {
                            // Allows 100 ms of slack. For example, with base 2000 a key is fetched
                            // again once more than 1900 ms have passed since its last fetch, so a
                            // tick arriving slightly early does not skip it.
                            if (currentTimeMillis - (it.lastValue ?: 0) > it.base - 100) {
                                it.lastValue = currentTimeMillis
                                true
                            } else false
                        } else {
                            it.lastValue = currentTimeMillis
                            true
                        }
                    } ?: true
                }

                executePollingTask(tasks, taskId, false)
                // This is measured after the fetch completes, unlike lastStartTime, so nextDelay
                // counts from the end of the poll.
                lastPollTime = System.currentTimeMillis()
                // Only the still-current task reschedules itself. A cancelled or replaced loop
                // ends after this tick.
                if (!isActiveTask(taskId)) {
                    schedulePollingTask(taskId)
                }
            }
    }

    private fun isActiveTask(taskId: String): Boolean =
        taskId != currentTaskId || pollingJob?.isCancelled != false

    /**
     * 특정 키에 대해 임시 폴링을 수행한다.
     * - 메인 루프와 완전히 분리되어 있으므로, 최소 간격/개별 주기 설정 등과 독립적이다.
     */
    private fun executeTemporaryTask(keys: List<K>) {
        if (paused)
            return
        temporaryJob =
            launchWithSupervisorScope(getMainContext(), catchErrors = true) {
                executePollingTask(keys, "temporary", true)
            }
    }

    /**
     * 대기 중인 waiter들을 정상적으로 해제한다.
     * 폴링 job을 건드리지 않고, awaitIdle/awaitNextExec의 대기 상태만 풀어준다.
     */
    private fun releaseWaiters() {
        nextExecWaiter?.run {
            complete(Unit)
            nextExecWaiter = null
        }
        waitDeferred?.run {
            complete(Unit)
            waitDeferred = null
        }
    }

    /**
     * 예외 발생 시 모든 waiter를 예외 상태로 전환한다.
     * 폴링 job은 cancel하지 않고, 현재 awaitIdle/awaitNextExec의 대기만 중단한다.
     */
    private fun failWaiters(cause: Exception?) {
        nextExecWaiter?.run {
            if (cause == null) cancel() else completeExceptionally(cause)
            nextExecWaiter = null
        }
        waitDeferred?.run {
            if (cause == null) cancel() else completeExceptionally(cause)
            waitDeferred = null
        }
    }

    override fun unsubscribeKeys(keys: List<K>) {
        // Per-key entries are pruned in cleanup. Full state is dropped only once no keys remain.
        if (activeKeys.isEmpty()) {
            clearState()
        }
    }
}
