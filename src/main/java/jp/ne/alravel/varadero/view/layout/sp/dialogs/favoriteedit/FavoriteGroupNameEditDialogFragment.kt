/*
 * Text-input dialog for editing a group name; it lazily builds its view model from the context and
 * the "groupName" route parameter, using an empty string when that parameter is missing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import jp.ne.alravel.varadero.view.components.AbstractTextInputDialogFragment
import simplex.laguna.ui.router.getStringRouteParam

class FavoriteGroupNameEditDialogFragment : AbstractTextInputDialogFragment() {

    private val vm: FavoriteGroupNameEditDialogViewModel by lazy {
        FavoriteGroupNameEditDialogViewModel(requireContext(),
            getStringRouteParam("groupName") ?: "")
    }

    override val viewModel: FavoriteGroupNameEditDialogViewModel get() = vm

}
