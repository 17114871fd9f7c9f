package jp.ne.alravel.varadero.view.components

import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.ui.views.MaskedFrameLayout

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
