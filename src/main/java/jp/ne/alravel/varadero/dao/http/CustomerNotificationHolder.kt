/*
 * Derives two notification streams from the login state and the notification cache's refresh
 * signal. Each stream combines loginState with refreshSubject and recomputes on every change of
 * either one. While logged out, they yield 0 or false without touching the cache. Both are built
 * lazily on first access, after the injected holders resolve.
 */
package jp.ne.alravel.varadero.dao.http

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.service.NotificationCache
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class CustomerNotificationHolder(override val kodein: Kodein) : KodeinAware {

    val loginSessionHolder: LoginSessionHolder by instance()

    val notificationCache: NotificationCache by instance()

    val unreadCount: Observable<Int> by lazy {
        // combineLatest emits nothing until both loginState and refreshSubject have emitted at
        // least once.
        Observable.combineLatest(
            loginSessionHolder.loginState,
            notificationCache.refreshSubject,
            BiFunction { login: Boolean, _: Unit ->
                if (login) {
                    // Queries the unread notifications on each emission; when logged out the
                    // count is 0 without any query.
                    Notification.findCachedNotifications(isRead = false).size
                } else {
                    0
                }
            }
        )
    }

    // True while logged in and some cached notification still has an uncleared shortfall
    val hasMarginAlert: Observable<Boolean> by lazy {
        Observable.combineLatest(
            loginSessionHolder.loginState,
            notificationCache.refreshSubject,
            BiFunction { login: Boolean, _: Unit ->
                if (login) {
                    // An empty cache gives false here, so no entries means no alert.
                    notificationCache.entrySet()
                        .any { !it.value.value.isInsufficientCleared }
                } else {
                    false
                }
            }
        )
    }
}
