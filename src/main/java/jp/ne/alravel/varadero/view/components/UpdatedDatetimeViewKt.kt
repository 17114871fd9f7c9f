/*
 * Builder extensions that create an UpdatedDatetimeView backed by an UpdatedDatetimeUI, style it,
 * run an optional init block and attach it to the enclosing ViewManager. The short overload
 * delegates with an empty init block.
 */
package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import io.reactivex.Observable
import java.util.Date
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.util.ViewBuilder

fun ViewManager.lgUpdatedDatetime(vm: Observable<RxOptional<Date>>
                                   ,loginState: Observable<Boolean>? = null
                                   ,rule: StyleRule? = null
): UpdatedDatetimeView = lgUpdatedDatetime(vm, loginState, rule) {}

fun ViewManager.lgUpdatedDatetime(vm: Observable<RxOptional<Date>>
                      ,loginState: Observable<Boolean>? = null
                      ,rule: StyleRule? = null
                      ,init: UpdatedDatetimeView.() -> Unit): UpdatedDatetimeView {
    val context = ViewBuilder.getContext(this)
    val view = UpdatedDatetimeView(context, UpdatedDatetimeUI(vm, loginState))
    view.getYogaNode().flattenAllowed = true
    view.addStyle(rule)
    // init runs before addView, so anything it configures is applied while the view is not yet
    // attached to its parent.
    view.init()
    ViewBuilder.addView(this, view)
    return view
}
