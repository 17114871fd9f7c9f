/*
 * Hands out one FavoriteViewModel per id string, keeping only weak references so that a model can
 * be collected once nothing else holds it.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import java.lang.ref.WeakReference

class FavoriteViewModelCache {
    private val viewModels = mutableMapOf<String, WeakReference<FavoriteViewModel>>()

    fun obtain(id: String) = getViewModel(id)

    /**
     * Once the reference is cleared, a fresh model replaces the entry and the selected group is
     * lost.
     */
    fun getViewModel(id: String): FavoriteViewModel {
        // Reuse the view model while it is still referenced elsewhere
        val viewModelCandidate = viewModels.get(id)?.get()
        if (viewModelCandidate != null) {
            return viewModelCandidate
        }

        val viewModel = FavoriteViewModel()
        viewModels[id] = WeakReference<FavoriteViewModel>(viewModel)
        return viewModel
    }
}
