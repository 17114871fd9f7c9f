/*
 * Runs the scoped home top load through fragment.runApi with the attach id "common", passing async
 * = false and the caller's scope.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import kotlinx.coroutines.CoroutineScope

/**
 * ホームトップ画面の初期ロード
 */
internal suspend fun CoroutineScope.loadHomeTop(fragment: HomeTopFragment) =
    fragment.runApi(
        this,
        async = false,
        attachId = "common"
    ) {
        loadHomeTopScoped(fragment)
    }
