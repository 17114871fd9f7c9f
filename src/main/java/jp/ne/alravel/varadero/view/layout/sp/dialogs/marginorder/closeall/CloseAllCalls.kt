package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall

import android.widget.TextView
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.AnalyticsTracker
import jp.ne.alravel.varadero.view.components.order.TradePinInputViewModel
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlinx.coroutines.CoroutineScope
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.extensions.fitText
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView

// Names the close-all confirmation screen uses for members of the PIN model, the settings, the
// router, the mixins and the styles.

/** The saved trade PIN (null removes it). */
internal var ApplicationProperty.Companion.tradePinNo: String?
    get() = tradePin
    set(value) { tradePin = value }

/** The typed PIN. */
internal val TradePinInputViewModel.pinInput: BehaviorSubject<String> get() = tradePinSubject

/** The saved PIN the input was checked against. */
internal val TradePinInputViewModel.pinVerified: BehaviorSubject<RxOptional<String>> get() = savedTradePinSubject

/** The "save the PIN" switch. */
internal val TradePinInputViewModel.pinNoHolder: BehaviorSubject<Boolean> get() = saveTradePinEnabled

internal val ViewStyle.root: StyleRule get() = fragmentContainer
internal val VNButtonStyle.primary: StyleRule get() = footerButtonPrimary
internal val VNButtonStyle.secondary: StyleRule get() = footerButtonSecondary
internal val LabelStyle.caution: StyleRule get() = danger

/** Background colour from a theme attribute. */
internal var MutableStyle.backgroundAttr: Int?
    get() = backgroundColorAttr
    set(value) { backgroundColorAttr = value }

/** Shrinks the text to fit its width. */
internal fun TextView.fitText() = fitText(true)

/** Shows the current validation errors. */
internal fun ValidationErrorHandler.handle(activity: androidx.fragment.app.FragmentActivity?) = dispatchCurrent(activity)

/** Runs [block] as an API task with the loading display; [customErrorHandler] may take an error. */
internal fun ApiMixinHost.doServerAction(customErrorHandler: ((Exception) -> Boolean)? = null,
                                         block: suspend CoroutineScope.() -> Unit) =
    withLoading(errorHandler = customErrorHandler, block = block)

/** Runs [block] as an API task under [tag], outside the screen's order error handling. */
internal fun ApiMixinHost.doServerActionUnmanaged(showLoading: Boolean, tag: String? = null,
                                                  block: suspend CoroutineScope.() -> Unit) =
    withLoading(showLoading, key = tag, block = block)

/** An alert with the OK ([rightButtonTitle]) and optional cancel ([leftButtonTitle]) buttons. */
internal fun Router.showAlert(dialogId: String, message: String, rightButtonTitle: String,
                              leftButtonTitle: String? = null, cancelable: Boolean = true) =
    showAlert(dialogId, message = message, defaultButtonTitle = rightButtonTitle,
        cancelButtonTitle = leftButtonTitle, cancelable = cancelable)

/** Opens the modal at [path] with [param] over [fragment]'s screen. */
internal fun Router.showModalForResult(fragment: Fragment, path: String, param: Any?) = showModal(path, param)

/** Runs [block] on each scroll. */
internal fun ObservableScrollView.didScroll(block: (ObservableScrollView.OnScrollChangedEvent) -> Unit) =
    setOnScrollChanged { _, event -> block(event) }

/** The vertical scroll position of the event. */
internal val ObservableScrollView.OnScrollChangedEvent.scrollY: Int get() = y

/** Keeps [viewModel]'s state over the screen's lifecycle. */
internal fun RxLifecycleHost.registerMixin(viewModel: Any) = registerRxStateViewModel(viewModel)

/** The subscriptions that end when the screen pauses. */
internal val RxLifecycleHost.resumeDisposables: CompositeDisposable get() = pauseDisposables

/** Tracks the screen view. */
internal fun AnalyticsTracker.trackScreen(title: String, screenClass: String) = logScreenView(title, screenClass)
