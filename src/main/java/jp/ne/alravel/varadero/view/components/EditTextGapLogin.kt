@file:JvmName("EditTextGapLogin")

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
 * A password field bound two-way to [text], with an icon that flips [masked]: while masked is true
 * the text is hidden and the icon offers to show it.
 */
fun ViewManager.editTextWithTouchableIcon(
    text: BehaviorSubject<String>,
    masked: BehaviorSubject<Boolean>,
    containerInit: ViewGroup.() -> Unit,
    editTextInit: EditText.() -> Unit,
    iconContainerInit: MaskedFrameLayout.() -> Unit,
    disposables: CompositeDisposable
): EditText = lgEditTextWithTouchableIcon(
    iconName = masked.map { (if (it) VaraderoFontIcons.Icon.VR_VISIBLE else VaraderoFontIcons.Icon.VR_INVISIBLE).name },
    containerInit = containerInit,
    editTextInit = {
        masked.map {
            if (it) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }.subscribe(this::setInputType).addTo(disposables)
        rxTextBind2way(text).addTo(disposables)
        editTextInit()
    },
    iconContainerInit = {
        exclusiveOnClickShort(key = "passwordMasked") { masked.toggle() }
        iconContainerInit()
    },
    iconInit = {},
    disposable = disposables
)
