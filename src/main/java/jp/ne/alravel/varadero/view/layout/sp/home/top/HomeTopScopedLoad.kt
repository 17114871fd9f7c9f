/*
 * coroutineScope makes this return only after both child loads complete.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import kotlinx.coroutines.coroutineScope

internal suspend fun loadHomeTopScoped(fragment: HomeTopFragment) = coroutineScope {
    loadHomeTopJobs(fragment)
}
