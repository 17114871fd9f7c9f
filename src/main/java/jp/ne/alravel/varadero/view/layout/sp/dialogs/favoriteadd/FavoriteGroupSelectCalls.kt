package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.router.Router

// Names the group select modal uses for its model and framework calls.

/** The group select modal's model. */
typealias FavoriteGroupSelectViewModel = FavoriteAddViewModel

/** Saves and restores [vm]'s state with the modal (see [RxLifecycleHost.registerRxStateViewModel]). */
internal fun RxLifecycleHost.bind(vm: FavoriteAddViewModel) = registerRxStateViewModel(vm)

/** Opens [fragment] as a modal (see [Router.presentFragment]). */
internal fun Router.route(fragment: Fragment, param: Any?, style: ModalPresentationStyle) =
    presentFragment(fragment, param, style)

/** Shows the validator's current errors (see [ValidationErrorHandler.dispatchCurrent]). */
internal fun ValidationErrorHandler.showError(activity: FragmentActivity?) = dispatchCurrent(activity)
