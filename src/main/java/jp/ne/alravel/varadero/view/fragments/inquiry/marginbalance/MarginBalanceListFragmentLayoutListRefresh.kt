/*
 * Loads the individual list through the fragment's API call as a non-pull request, passing a step
 * that loads the cache's next page for this screen.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshIndividualList(fragment: MarginBalanceListFragment) =
    fragment.callApi(this, _isPull = false,
        typeTag = MarginBalanceDisplayType.INDIVIDUAL.toString(),
        doNext = { fragment.viewModel.cache.loadNextPage(fragment.screenId) })
