/*
 * Reacts to each account emission by rebinding the container's accordion open and close animation.
 * The open height comes from the number of visible deposit account types. The open state lives in
 * the fragment view model's accordion store under the builder's key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.ViewGroup
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.util.DimensionUtils

internal class AccountAccordionConsumer(
    private val outer: AccountOtherInfoRowBuilder,
    private val container: ViewGroup,
    private val disposables: SerialDisposable
) : Consumer<RxOptional<Account>> {
    override fun accept(optional: RxOptional<Account>) {
        // Each emission takes a fresh group from the shared SerialDisposable, which replaces the
        // previous account's group. That group is also tied to view destruction.
        val accountDisposables = disposables.setNewDisposable()
        accountDisposables.addTo(outer.fragment.destroyViewDisposables)
        val account = optional.value
        // An empty optional leaves the new group empty, so no animation is bound.
        if (account != null) {
            val toggleStateStore = outer.fragment.vm.accordion
            val accordionKey = outer.accordionKey
            val context = container.context
            // For example, 3 visible types open to 3 × 60 = 180 dp, converted to pixels.
            val accountCount = account.getVisibleDepositAccTypeList(true, false).size
            // 表示口座数 × 1行60dpの高さで開閉する
            val disposable = container.addAccordionAnimation(
                toggleStateStore,
                accordionKey,
                DimensionUtils.dpToPx(context, accountCount * 60)
            )
            disposable.addTo(accountDisposables)
        }
    }
}
