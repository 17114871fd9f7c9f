/*
 * Recomputes the poll timing of each PollingSubscriber in this list from the app-wide auto-update
 * period and the current login state. updateIntervals reads both values once. It then gives each
 * subscriber a poll interval, an active interval of at least three seconds, and a reset. start
 * subscribes once to login-state changes, so later logins and logouts reapply the intervals. start
 * does not apply them itself, so the first updateIntervals call must come from elsewhere.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.AutoUpdatePeriodType
import jp.ne.alravel.varadero.models.ApplicationProperty

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.util.subscriber.PollingSubscriber
import simplex.laguna.util.subscriber.SubscriberList

/**
 * ログイン状態と自動更新間隔に応じて各ポーリングの間隔を更新する
 */
internal class PollingIntervalUpdater(override val kodein: Kodein) : SubscriberList(), KodeinAware {
    /**
     * Stops a second start call from adding a duplicate login-state subscription.
     */
    private var started: Boolean = false
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val disposables = CompositeDisposable()

    /**
     * Converts the setting to milliseconds; NONE_VALUE maps to 1000 ms like any other period.
     */
    private fun getIntervalMillis(type: AutoUpdatePeriodType): Long =
            when (type) {
                AutoUpdatePeriodType.NONE_VALUE -> 1000
                AutoUpdatePeriodType.FIVE_SECONDS -> 5000
                AutoUpdatePeriodType.TEN_SECONDS -> 10000
                AutoUpdatePeriodType.ONE_MINUTES -> 1 * 60 * 1000
                AutoUpdatePeriodType.FIVE_MINUTES -> 5 * 60 * 1000
                AutoUpdatePeriodType.TEN_MINUTES -> 10 * 60 * 1000
            }

    fun updateIntervals() {
        val defaultInterval: Long = getIntervalMillis(ApplicationProperty.autoUpdatePeriod)
        val loggedIn = loginSessionHolder.isLoggedIn
        this@PollingIntervalUpdater.subscribers.forEach { cb ->
            if (cb is PollingSubscriber<*, *>) {
                val intervalSource = cb as? AutoUpdateIntervalSource
                // A subscriber's own interval can only lengthen the default. With FIVE_SECONDS
                // (5000), a source value of 3000 gives 5000 and 60000 gives 60000. No source, or a
                // null value, gives 5000.
                val actualInterval = intervalSource?.getInterval(loggedIn)?.run { Math.max(this, defaultInterval) } ?: defaultInterval
                cb.setPollIntervalMs(actualInterval)
                // Floors the active interval at 3000 ms, so NONE_VALUE's 1000 ms poll still gets a
                // 3000 ms active interval.
                cb.setActiveIntervalMs(Math.max(actualInterval, 3 * 1000L))
                cb.reset()
            }
        }
    }

    /** The settings screen calls this after the user picks another auto-update period. */
    fun updatePollingInterval() = updateIntervals()

    fun start() {
        if (started) {
            return
        }
        started = true
        // skip(1) drops the first distinct login state, so only later changes trigger
        // updateIntervals.
        loginSessionHolder.loginState.distinctUntilChanged().skip(1).subscribe(Consumer {
            updateIntervals()
        }).addTo(disposables)
    }
}

/** The name the settings screen injects the updater under. */
internal typealias PollingSubscribeManager = PollingIntervalUpdater
