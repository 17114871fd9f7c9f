/*
 * Extension helpers for views. Rx bindings dim a view or its children while a Boolean stream is
 * false, and refresh Yoga-based layout bounds when a view's vertical bounds change. Small color
 * and text setters are also included. The binding functions return or add to disposables that the
 * caller must dispose when the view is destroyed. Resetting a layout clears the Yoga node's width
 * and height and requests a new layout pass.
 */
package jp.ne.alravel.varadero.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyForChildren
import simplex.laguna.ui.util.ViewChildren

/**
 * 指定した条件で透明度をセットする。完了通知はOnDestroyViewのタイミングBinding解除すること
 *
 * @receiver                プロパティ変換時に異なる条件だった場合に透明度を変更するView
 * @param   condition       プロパティ変換時の条件
 * @param   applyToChildren trueの場合、レシーバのview配下のViewにも反映する
 *
 * @return  Disposable
 */
fun View.bindAlphaForCondition(
    condition: io.reactivex.Observable<Boolean> = booleanSubject(true),
    applyToChildren: Boolean = false
): Disposable {
    val bag = CompositeDisposable()
    val binding = condition
        .subscribe {
            // Alpha is either fully opaque or half transparent. With applyToChildren set on a view
            // that is not a ViewGroup, the update is skipped.
            val alpha = if (it) 1f else 0.5f
            if (applyToChildren) {
                (this as? ViewGroup)?.let { v ->
                    v.applyForChildren { child -> child.alpha = alpha }
                }
            } else {
                this.alpha = alpha
            }
        }
    // The subscription is wrapped in a new CompositeDisposable and that bag is returned, so
    // disposing the result ends the binding.
    binding.addTo(bag)
    return bag
}

/**
 * embed fragmentの大きさに応じて自動でレイアウトを修正する
 * 完了通知はOnDestroyViewのタイミングBinding解除すること
 *
 * @receiver Bindingを有効にするビュー
 * @param   onDestroyViewDisposable 完了通知はOnDestroyViewのタイミングBinding解除する
 *
 * @return  Unit
 */
fun View.bindResetEmbedFragmentLayout(onDestroyViewDisposable: CompositeDisposable) {
    RxView.layoutChangeEvents(this).subscribe {
        // Nothing is reset when oldTop and oldBottom are both 0, or when the old bounds equal the new ones.
        val originEq = it.oldTop() == 0 && it.oldBottom() == 0
        val boundEq =
            it.oldBottom() == it.bottom() && it.oldTop() == it.top()

        // Only FitSizeLayout children are reset here, since resetSelf is false.
        if (!originEq && !boundEq) {
            resetEmbedFragmentLayout(false)
        }

    }.addTo(onDestroyViewDisposable)
}

/**
 * embed fragmentの大きさに応じて自動でレイアウトを修正する
 *
 * @receiver    レイアウト再設定するView
 * @param   resetSelf   trueの場合、レシーバのviewのレイアウトを再設定する
 *
 * @return  Unit
 */
fun View.resetEmbedFragmentLayout(resetSelf: Boolean) {

    if (resetSelf) {
        resetLayoutBounds()
    }

    ViewChildren.childrenOf(this).forEach {
        if (it is FitSizeLayout) {
            it.resetLayoutBounds()
        }
    }
}

/**
 * レイアウトサイズを再設定する
 *
 * @receiver View
 *
 * @return  Unit
 */
fun View.resetLayoutBounds() {
    // NaN leaves the Yoga width and height undefined, so the node is sized again by layout;
    // requestLayout then schedules that pass.
    getYogaNode().setHeight(Float.NaN)
    getYogaNode().setWidth(Float.NaN)
    requestLayout()
}

fun View.applyBackgroundColor(@ColorInt color: Int) {
    setBackgroundColor(color)
}

@ColorInt
fun withAlpha(@ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int): Int {
    require(alpha in 0..255) { "Failed requirement." }
    // Replaces the top byte with alpha. For 0xFF336699 and alpha 128, masking gives 0x00336699,
    // the shift adds 0x80000000, and the result is 0x80336699.
    return color and 0x00ffffff or (alpha shl 24)
}

fun TextView.applyTextColor(@ColorInt color: Int) {
    setTextColor(color)
}

fun TextView.applySingleLine(singleLine: Boolean) {
    setSingleLine(singleLine)
}

fun View.bindAlpha(condition: io.reactivex.Observable<Boolean>): Disposable = bindAlphaForCondition(condition)

var TextView.textColorInt: Int
    @ColorInt get() = currentTextColor
    set(@ColorInt color) = setTextColor(color)
