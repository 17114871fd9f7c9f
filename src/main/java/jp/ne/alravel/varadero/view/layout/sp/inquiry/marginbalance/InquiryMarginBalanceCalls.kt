package jp.ne.alravel.varadero.view.layout.sp.inquiry.marginbalance

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceListFragment
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle

// Helpers of the margin balance modal, under the names its layout code uses.

/** The style of a container that holds an embedded fragment. */
internal fun ViewStyle.rule(): StyleRule = fragmentContainer

/** Registers [fragmentClass] as the fragment shown in the container [id]; [initializer] sets it up. */
internal fun EmbedFragmentMixin.registerEmbedMode(id: Int, fragmentClass: Class<out Fragment>, initializer: (Fragment) -> Unit) =
    register(id, fragmentClass, null, initializer)

/** Called when the embedded list is hidden. */
internal fun MarginBalanceListFragment.setOnHideCallback(action: () -> Unit) {
    onHideCallback = action
}

/** The bag that ends with the view: the embedded layout's reset binding lives in it. */
internal fun InquiryMarginBalanceFragment.layoutResetTrigger(): CompositeDisposable = destroyViewDisposables

/** The bag that ends when the screen is hidden (paused). */
internal fun InquiryMarginBalanceFragment.disposables(): CompositeDisposable = pauseDisposables

/** The lifecycle mixin the order interception mixin subscribes with. */
internal fun InquiryMarginBalanceFragment.orderInterceptionOwner(): RxLifecycleMixin = rxLifecycleMixin

/** The id mixin the order interception mixin names its modals with. */
internal fun InquiryMarginBalanceFragment.orderInterceptionTrigger(): FragmentBoundIdMixin = fragmentBoundIdMixin
