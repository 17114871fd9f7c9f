package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.UpdatedDatetimeView
import jp.ne.alravel.varadero.view.components.lgListHeaderLabelCenter
import jp.ne.alravel.varadero.view.components.lgListHeaderLabelLeft
import jp.ne.alravel.varadero.view.components.lgUpdatedDatetime
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarRegisterAlertIcon
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarRemoveAlertIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.util.api.ApiState

// Helpers of the alert list screen, under the names its layout code uses.

internal fun formatMessage(resId: Int): String = ResourceMessages.formatMessage(resId)

/** Runs [block] as the screen's fetch task. */
internal fun ApiMixinHost.launchFetch(block: suspend CoroutineScope.() -> Unit): Job = withLoading(block = block)

/** True while the screen's default API task runs. */
internal fun ApiMixinHost.loadingVisibility(): Observable<Boolean> = loadingObservable()

/** The messages of failed default API tasks of the screen. */
internal fun BaseFragment.errorEvents(): Observable<String> =
    observeApiResult(APIMixin.DEFAULT_LOADING_KEY)
        .filter { it is ApiState.Failure }
        .map { (it as ApiState.Failure).exception.message.orEmpty() }

/** A failed load shows its message where the list's empty message goes. */
internal fun BindingListAdapter<*, *>.bindErrorEvents(events: Observable<String>) {
    events.filter { it.isNotEmpty() }.subscribe { setEmptyMessage(it) }.addTo(disposable)
}

/** Opens the modal route [routePath] with [params]. */
internal fun Router.showModal(
    routePath: String,
    params: Any? = null,
    style: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN
) = showModal(path = routePath, param = params, modalPresentationStyle = style)

/**
 * Adds nothing: the window's insets are kept by the root ([applyInsets]), and the page margin is in the views' own
 * styles (the header's ListStyle.HeaderContainer padding, the update time's right margin).
 */
internal fun <T : View> T.applyEdgeInsets(): T = this

/** The view keeps clear of the system bars. */
internal fun View.applyInsets() {
    fitsSystemWindows = true
}

internal fun MutableStyle.paddingEnd(value: Int?) = setPaddingRight(value)

internal val LabelStyle.alignCenter: StyleRule get() = styleOf { setGravity(Gravity.CENTER) }

internal fun ViewManager.headerLabel(text: String): TextView = lgListHeaderLabelLeft(text)

internal fun ViewManager.headerTitle(text: String): TextView = lgListHeaderLabelCenter(text)

/** The "updated at" time of [date]. */
internal fun ViewManager.updatedDatetime(date: Observable<RxOptional<Date>>, init: UpdatedDatetimeView.() -> Unit): UpdatedDatetimeView =
    lgUpdatedDatetime(date, init = init)

/** The delete button, enabled while [enabled] is true; a tap gets the button. */
internal fun Toolbar.addDeleteButton(enabled: Observable<Boolean>, onClick: (View?) -> Unit) =
    customizeToolbarRemoveAlertIcon(this, enabled) { onClick(it) }

/** The add button; a tap gets the button. */
internal fun Toolbar.addCreateButton(onClick: (View?) -> Unit) =
    customizeToolbarRegisterAlertIcon(this) { onClick(it) }
