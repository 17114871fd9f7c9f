/*
 * Reloads the fragment's data on the receiver scope with the loading indicator hidden, and
 * suspends until the fetch completes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.refreshList(fragment: FavoriteImportFragment) {
    fragment.withLoadingDeferred(this, showLoading = false) {
        fragment.fetchData()
    }.await()
}
