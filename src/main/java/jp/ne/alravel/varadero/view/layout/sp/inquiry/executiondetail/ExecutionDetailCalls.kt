package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import androidx.fragment.app.Fragment
import io.reactivex.Observable
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.extensions.showHelpDialog
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle

// Calls of the execution detail screen, under the names it uses.

/** Whether the order is a stock order or a new margin order: every order that is not a margin close. */
internal val ExecutionDetailViewModel.isStockOrMarginNewOrder: Observable<Boolean> get() = getMarginCloseOrder()

/** Loads the order and its executions (see [ExecutionDetailViewModel.fetch]). */
internal suspend fun ExecutionDetailViewModel.fetchExecutionDetail() = fetch()

/** Shows a help dialog with [title] and [message]; nothing happens while no router is found. */
internal fun Fragment.showHelpDialog(title: String, message: String) {
    getRouter()?.showHelpDialog(title, message)
}
