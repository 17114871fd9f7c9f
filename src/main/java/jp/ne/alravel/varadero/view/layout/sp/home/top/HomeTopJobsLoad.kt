/*
 * Starts the view model fetch and the notification fetch as two concurrent child coroutines, then
 * suspends until both have finished.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import simplex.laguna.util.cache.fetch

/**
 * ホームトップ画面の初期ロード時に必要な処理
 */
internal suspend fun CoroutineScope.loadHomeTopJobs(fragment: HomeTopFragment) {
    val vmJob = launch {
        val loadWhenOpening = true
        fragment.vm.fetch(loadWhenOpening)
    }
    val notificationJob = launch {
        fragment.vm.fetchNotifications()
    }
    // Both loads are already running at this point, so the order of the joins does not change when
    // they run.
    vmJob.join()
    notificationJob.join()
}
