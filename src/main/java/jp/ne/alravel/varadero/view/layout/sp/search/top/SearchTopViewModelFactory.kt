package jp.ne.alravel.varadero.view.layout.sp.search.top

import org.kodein.di.c

/**
 * Hands cx.kodein to the view model, which resolves its dependencies from it.
 */
internal object SearchTopViewModelFactory : (c) -> SearchTopViewModel {
    override fun invoke(cx: c) = SearchTopViewModel(cx.kodein)
}
