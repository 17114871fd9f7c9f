/*
 * JSON cache of notifications that emits on refreshSubject whenever it is cleared or notifyRefresh
 * is called.
 */
package jp.ne.alravel.varadero.service

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.Notification
import simplex.laguna.util.cache.JsonCache

class NotificationCache : JsonCache<String, Notification>(-1, -1L) {

    /**
     * Created with a default value, so each new subscriber gets one emission at once.
     */
    val refreshSubject: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    override fun clear() {
        super.clear()
        notifyRefresh()
    }

    fun notifyRefresh() {
        refreshSubject.onNext(Unit)
    }
}
