package jp.ne.alravel.varadero.view.layout.sp.inquiry.stockbalance

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle

// Helpers of the stock balance modal, under the names its layout code uses.

/** The style of a container that holds an embedded fragment. */
internal val ViewStyle.defaultRule: StyleRule get() = fragmentContainer

/** Registers [fragmentClass] as the fragment shown in the container [id]; [initializer] sets it up. */
internal fun EmbedFragmentMixin.embedFragment(id: Int, fragmentClass: Class<out Fragment>, initializer: (Fragment) -> Unit) =
    register(id, fragmentClass, null, initializer)

/** Called when the user confirms a validation message of the list. */
internal fun StockBalanceListFragment.setOnValidationConfirmed(action: () -> Unit) {
    onValidationConfirmed = action
}

/** The bag the list's shown-time subscriptions go to. */
internal fun StockBalanceListFragment.setCustomOnHideDisposable(disposable: CompositeDisposable) {
    customOnHideDisposable = disposable
}

/** Closes the modal, delivering [result] to the screen that opened it. */
internal fun InquiryStockBalanceFragment.closeModal(result: Any) = postModalEvent(result)

/** The bag that ends with the view: the embedded layout's reset binding lives in it. */
internal fun InquiryStockBalanceFragment.resetLayoutTrigger(): CompositeDisposable = destroyViewDisposables

/** The bag that ends when the screen is hidden (paused). */
internal fun InquiryStockBalanceFragment.onHideDisposable(): CompositeDisposable = pauseDisposables

/** The lifecycle mixin the order interception mixin subscribes with. */
internal fun InquiryStockBalanceFragment.orderInterceptionContext(): RxLifecycleMixin = rxLifecycleMixin

/** The id mixin the order interception mixin names its modals with. */
internal fun InquiryStockBalanceFragment.orderInterceptionHandler(): FragmentBoundIdMixin = fragmentBoundIdMixin
