/*
 * Extension functions that connect Rx streams to Android views: hiding the keyboard when a boolean
 * stream turns false, rebinding on every attach, mapping booleans and BigDecimal values to colors,
 * syncing EditText text with a BehaviorSubject in both directions, and consumers that apply
 * styles, text and visibility. The text and visibility consumers also update the view's Yoga node,
 * so the Yoga layout stays in step with the Android view. Functions that return a Disposable hand
 * ownership to the caller, who must dispose it to end the subscriptions.
 */
package simplex.laguna.ui.rx

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.view.ViewAttachAttachedEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getParentRootLayout
import simplex.laguna.ui.extensions.hideSoftKeyboard
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.lgSignColor

fun EditText.bindAutoHideKeyboard(
    isResumedObservable: Observable<Boolean>,
    firstOnly: Boolean = true
): Disposable {
    // When firstOnly is set the first value is skipped (skip(1)) before subscribing. The keyboard
    // is hidden on every emitted false.
    return (if (firstOnly) isResumedObservable.skip(1) else isResumedObservable)
        .subscribe { if (!it) hideSoftKeyboard() }
}

/**
 * Returns a composite that owns both the attach-event subscription and whichever binding is live,
 * so disposing it ends all of them. Each attach or detach event first tears down the previous
 * binding. An attach then calls bindFunc for a fresh one, while a detach leaves none, so the
 * binding exists only while the view is attached.
 */
fun View.bindOnAttached(bindFunc: () -> Disposable): Disposable {
    val disposable = CompositeDisposable()
    var funcDisposable: Disposable? = null
    RxView.attachEvents(this).subscribe {
        funcDisposable?.run {
            // delete removes the binding from the composite without disposing it, which keeps the
            // composite from growing across attach cycles; dispose then ends the binding
            // explicitly.
            disposable.delete(this)
            dispose()
        }
        funcDisposable = if (it is ViewAttachAttachedEvent) bindFunc() else null
        funcDisposable?.addTo(disposable)
    }.addTo(disposable)
    return disposable
}

/**
 * Maps true to trueColor and false to falseColor; for example, the stream true, false gives
 * trueColor, falseColor.
 */
fun Observable<Boolean>.boolColor(trueColor: Int, falseColor: Int): Observable<Int> {
    return map(Function {
        it.run { if (this) trueColor else falseColor }
    })
}

/**
 * Passes each optional's value, with the four colors and the optional scale and rounding mode, to
 * lgSignColor and emits the color it returns.
 */
fun Observable<RxOptional<BigDecimal>>.changeColor(
    upColor: Int,
    downColor: Int,
    textColor: Int,
    neutralColor: Int,
    scale: Int?,
    roundingMode: RoundingMode?
): Observable<Int>
        = map(Function { opt -> lgSignColor(opt.value, upColor, downColor, textColor, neutralColor, scale, roundingMode) })

fun Observable<RxOptional<BigDecimal>>.changeColorWithTheme(
    context: Context,
    scale: Int? = null,
    roundingMode: RoundingMode? = null
): Observable<Int> {
    // The up and down colors come from the theme, while text and neutral both read lg_color_text
    // and so always resolve to the same color.
    val up = context.getColorFromTheme(R.attr.lg_color_value_up)
    val down = context.getColorFromTheme(R.attr.lg_color_value_down)
    val text = context.getColorFromTheme(R.attr.lg_color_text)
    val neutral = context.getColorFromTheme(R.attr.lg_color_text)
    return changeColor(up, down, text, neutral, scale, roundingMode)
}

fun View.rxStyle(): Consumer<StyleRule> = Consumer { mergeStyle(it) }

/**
 * Delivers each item on the main thread after a 1 ms delay, so downstream code runs in a later
 * main-loop pass rather than inside the current call stack.
 */
fun <T> Observable<T>.nextTick(): Observable<T> {
    return delay(1, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
}

/**
 * Keeps the EditText and the subject in step in both directions; disposing the returned composite
 * ends both subscriptions.
 */
fun EditText.rxTextBind2way(subject: io.reactivex.subjects.BehaviorSubject<String>): Disposable {

    val disposable = CompositeDisposable()
    // Guards against each direction re-triggering the other
    var isEditing = false
    // This subscription is made first: the BehaviorSubject replays its latest value into the view,
    // and then the textChanges subscription below emits the view's current text into the subject.
    RxTextView.text(this).let { setText ->
        (subject.subscribe {
            if (!isEditing) {
                // Setting the text fires textChanges synchronously; the flag makes that listener
                // skip it, so the value is not pushed back into the subject.
                isEditing = true
                setText.accept(it)
                // Moves the cursor to the end of the new text.
                setSelection(text.length)
                isEditing = false
            }
        }).addTo(disposable)
    }
    (RxTextView.textChanges(this).subscribe {
        if (!isEditing) {
            // When onNext reaches the subscriber above, the flag stops it from writing back into
            // the field, so typing does not rewrite the text or move the cursor.
            isEditing = true
            subject.onNext(it.toString())
            isEditing = false
        }
    }).addTo(disposable)

    return disposable
}

fun Observable<RxOptional<BigDecimal>>.signColor(
    upColor: Int,
    downColor: Int,
    textColor: Int,
    neutralColor: Int,
    scale: Int?,
    roundingMode: RoundingMode?
): Observable<Int> = map(Function { lgSignColor(it.value, upColor, downColor, textColor, neutralColor, scale, roundingMode) })

/**
 * Works like changeColorWithTheme, but reads the positive and negative theme colors for the two
 * signs.
 */
fun Observable<RxOptional<BigDecimal>>.signColorWithTheme(
    context: Context,
    scale: Int? = null,
    roundingMode: RoundingMode? = null
): Observable<Int> {
    val up = context.getColorFromTheme(R.attr.lg_color_value_positive)
    val down = context.getColorFromTheme(R.attr.lg_color_value_negative)
    val text = context.getColorFromTheme(R.attr.lg_color_text)
    val neutral = context.getColorFromTheme(R.attr.lg_color_text)
    return signColor(up, down, text, neutral, scale, roundingMode)
}

fun TextView.textWithLayout(layoutView: View? = null): Consumer<CharSequence> {
    return Consumer {
        text = it
        // Only a node with a measure definition is marked dirty, because Yoga allows dirty() only
        // on such measured leaf nodes. The layout request then goes to layoutView or, when that is
        // null, to the parent root layout.
        if (getYogaNode().isMeasureDefined) {
            getYogaNode().dirty()
            (layoutView ?: getParentRootLayout())?.requestLayout()
        }
    }
}

/**
 * Hidden views use GONE, so they take no space, and the Yoga node's visible flag is set to match.
 */
fun View.yogaVisibility(): Consumer<Boolean> {
    return Consumer { isVisible ->
        visibility = if (isVisible) View.VISIBLE else View.GONE
        getYogaNode().visible = isVisible
    }
}

// The text and visibility consumers under the names callers use.
fun TextView.bindText(): Consumer<CharSequence> = textWithLayout()
fun TextView.textConsumer(): Consumer<CharSequence> = textWithLayout()
fun TextView.rxText(): Consumer<CharSequence> = textWithLayout()
fun View.rxVisibility(): Consumer<Boolean> = yogaVisibility()
fun View.visibilityConsumer(): Consumer<Boolean> = yogaVisibility()
val View.rxVisibility: Consumer<Boolean> get() = yogaVisibility()
