package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.refreshList(fragment: FavoriteImportFragment) {
    // Runs fetchData in the caller's scope with no progress indicator.
    fragment.executeRequest(this, showIndicator = false) {
        fragment.fetchData()
    }
}
