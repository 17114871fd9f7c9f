package jp.ne.alravel.varadero.view.components

import android.text.InputType
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.toggle
import simplex.laguna.ui.rx.rxTextBind2way
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.style.StyleRule
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import android.widget.ImageView
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.rx.bindOnAttached
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.select.MultiSelectCoordinator

// Calls the screens make on the shared components under these names.

/** Reloads the open state of the given accordion sections (all of them when [force]). */
fun ToggleStateStore.expand(keys: List<String>, force: Boolean = false) = updateStates(keys, force)

/** The same as [expand]. */
fun ToggleStateStore.updateSections(keys: List<String>, force: Boolean = false) = updateStates(keys, force)

/** The password field with the show/hide icon (see [lgPasswordFieldWithVisibleControl]). */
fun ViewManager.createPasswordFieldWithVisibleControl(
    passwordSubject: BehaviorSubject<String>,
    modeSubject: BehaviorSubject<Boolean>,
    configureContainer: ViewGroup.() -> Unit = {},
    configureEditText: EditText.() -> Unit = {},
    configureButton: MaskedFrameLayout.() -> Unit = {},
    compositeDisposable: CompositeDisposable
): EditText = lgPasswordFieldWithVisibleControl(
    password = passwordSubject,
    passwordVisible = modeSubject,
    containerInit = configureContainer,
    editTextInit = configureEditText,
    iconContainerInit = configureButton,
    disposable = compositeDisposable
)

/**
 * A secret field bound to [text] with an eye icon that flips [visible] (see
 * [lgPasswordFieldWithVisibleControl]).
 */
fun ViewManager.createEditTextWithTouchableIcon(
    text: BehaviorSubject<String>,
    visible: BehaviorSubject<Boolean>,
    containerInit: ViewGroup.() -> Unit,
    editTextInit: EditText.() -> Unit,
    iconContainerInit: MaskedFrameLayout.() -> Unit,
    disposables: CompositeDisposable
): EditText = lgPasswordFieldWithVisibleControl(text, visible, containerInit, editTextInit,
    iconContainerInit, disposable = disposables)

/** The style object itself, for callers that reach its rules through an instance. */
val FormComponentStyle.instance: FormComponentStyle get() = this

/** A form row: the [FormComponentStyle.container] rule, under the name the settings and menu rows use. */
val FormComponentStyle.rowStyle: StyleRule get() = container

/** The height of one such row, in dp. */
val FormComponentStyle.rowHeight: Int get() = controlHeight

/**
 * The before-login mask over a screen, under the names the trade menu uses; see
 * [layoutBeforeLoginMaskWithImage].
 */
fun ViewManager.layoutMaskedArea(
    hasLoginStateObservable: Observable<Boolean>,
    displayWidth: Int,
    backgroundImageResId: Int,
    maskMessage: String,
    backgroundColorAttr: Int
): Disposable = layoutBeforeLoginMaskWithImage(
    hasLoginStateObservable, displayWidth, backgroundImageResId, maskMessage, backgroundColorAttr)

/**
 * The open/close arrow at the end of an accordion header: the drop-down icon for the state of
 * [key] in [store] (close icon while open). The header itself takes the taps.
 */
fun layoutMenuToggleArrow(parent: ViewManager, store: ToggleStateStore, key: String): Disposable {
    val disposable = CompositeDisposable()
    val arrow: TextView = AppCompatTextView(ViewBuilder.getContext(parent))
    arrow.getYogaNode().flattenAllowed = true
    arrow.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default))
    store.observeState(key).subscribe {
        arrow.setIconicsText(if (it) "{${VaraderoFontIcons.Icon.VR_DROP_DOWN_CLOSE.name}}"
        else "{${VaraderoFontIcons.Icon.VR_DROP_DOWN_OPEN.name}}")
    }.addTo(disposable)
    ViewBuilder.addView(parent, arrow)
    return disposable
}

/** Opens and closes [view] up to [maxHeight] px with the state of [key]; see [addAccordionAnimation]. */
fun layoutAccordionAnimation(view: View, store: ToggleStateStore, key: String, maxHeight: Int): Disposable =
    view.addAccordionAnimation(store, key, maxHeight)

/** Sets what a polled response is handed to (see [PollingViewModel.receiveProcessing]). */
fun <K : Any, V : Any> PollingViewModel<K, V>.setReceiveProcessing(processing: (K, V) -> Unit) {
    receiveProcessing = processing
}

/** The same as [setReceiveProcessing]. */
fun <K : Any, V : Any> PollingViewModel<K, V>.setOnResponse(processing: (K, V) -> Unit) = setReceiveProcessing(processing)

/**
 * A radio mark showing the on or off check icon of the current theme as [checked] emits, while
 * the view is attached. [init] runs on the view before it is added.
 */
fun ViewManager.lgRadioButton(checked: Observable<Boolean>, init: ImageViewContainer.() -> Unit = {}): ImageViewContainer {
    val model = ImageResourceModel()
    val view = ImageViewContainer(ViewBuilder.getContext(this), model, ImageView.ScaleType.FIT_CENTER)
    view.getYogaNode().flattenAllowed = true
    view.mergeStyle(null)
    view.bindOnAttached {
        checked.map(CheckboxIconMapper).subscribe { model.imageResource.onNext(RxOptional(it.value)) }
    }
    view.init()
    ViewBuilder.addView(this, view)
    return view
}

// The label check box button (see [lgLabelCheckBoxButton]) under the names the benefit search's
// category and month sheets call.

fun <T> ViewManager.labelCheckBoxButton(
    vm: MultiSelectCoordinator<T>, item: T, index: Int, checked: Boolean, buttonTemplate: StyleRule?
): LabelCheckBoxButtonView = lgLabelCheckBoxButton(vm, item, index, checked, buttonTemplate)

fun <T> ViewManager.layoutLabelCheckBoxButton(
    vm: MultiSelectCoordinator<T>, item: T, index: Int, checked: Boolean, buttonTemplate: StyleRule?
): LabelCheckBoxButtonView = lgLabelCheckBoxButton(vm, item, index, checked, buttonTemplate)

/** Starts polling [conditions]; see [PollingViewModel.pollingSubscribe]. */
fun <K : Any, V : Any> PollingViewModel<K, V>.startPolling(
    conditions: List<K>,
    needToWaitInProgress: Boolean
): Pair<io.reactivex.disposables.Disposable, kotlinx.coroutines.Deferred<Unit>> = pollingSubscribe(conditions, needToWaitInProgress)

/** With [immediate], the next polling start does not wait for the one in progress. */
fun PollingViewModel<*, *>.setImmediate(immediate: Boolean) {
    skipWait = immediate
}

/** The form's clear button and switch rules, as the search condition screens name them. */
fun FormComponentStyle.clearButton(): StyleRule = blockButton
fun FormComponentStyle.switchControl(): StyleRule = switch

/** Ties the tile button's subscriptions to [bag]. */
fun SearchConditionTileButtonUI<*>.bind(bag: io.reactivex.disposables.CompositeDisposable) = addToComposite(bag)
