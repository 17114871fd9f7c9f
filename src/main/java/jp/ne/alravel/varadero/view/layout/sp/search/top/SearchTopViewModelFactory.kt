package jp.ne.alravel.varadero.view.layout.sp.search.top

import org.kodein.di.DKodein

internal object SearchTopViewModelFactory : (DKodein) -> SearchTopViewModel {
    /**
     * Creates a SearchTopViewModel from the Kodein container held by the DKodein context.
     */
    override fun invoke(cx: DKodein) = SearchTopViewModel(cx.kodein)
}
