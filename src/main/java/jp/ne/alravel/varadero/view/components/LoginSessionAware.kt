/*
 * Mixin for screens holding a login session: it dims or hides views from the holder's login-state
 * stream and builds a tappable route row whose title, lock icon and chevron follow that state.
 * Each binder subscribes into a new CompositeDisposable and returns it, so the caller owns the
 * subscriptions and must dispose them. The row builder gathers all its bindings into one
 * disposable and checks the session again on every tap, calling showLogin instead of the action
 * when an implementor that is a BaseFragment is logged out.
 */
package jp.ne.alravel.varadero.view.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.mixin.showLogin
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyForChildren
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.RowContainer

interface LoginSessionAware {
    /**
     * Implementors supply the holder; its loginState stream feeds the bindings and its isLoggedIn
     * flag feeds the click check.
     */
    val loginSessionHolder: LoginSessionHolder

    /**
     * ログイン状態によって透明度を変える
     */
    fun View.bindAlphaForLoginState(enabled: Boolean = true, applyToChildren: Boolean = false): Disposable {
        // With enabled false the returned composite is empty, so disposing it does nothing and the
        // alpha is left as it was.
        return CompositeDisposable().apply {
            if (enabled) {
                loginSessionHolder.loginState.subscribe { isLogin ->
                    (if (isLogin) 1.0f else 0.5f).let {
                        // When applying to children, the view's own alpha is left untouched, and a
                        // receiver that is not a ViewGroup is not changed at all.
                        if (applyToChildren) {
                            (this@bindAlphaForLoginState as? ViewGroup)?.applyForChildren { child -> child.alpha = it }
                        } else {
                            this@bindAlphaForLoginState.alpha = it
                        }
                    }
                }.addTo(this)
            }
        }
    }

    /**
     * ログイン状態と追加条件によって表示を変える
     */
    fun View.bindVisibilityForLoginState(enabled: Boolean = true, showWhenLoggedIn: Boolean = true, additionalCondition: Observable<Boolean> = booleanSubject(true)): Disposable {
        return CompositeDisposable().apply {
            if (enabled) {
                // combineLatest emits only after both streams have emitted, then on every change;
                // with showWhenLoggedIn false, a logged-out state and a true condition, the view
                // shows, and logging in hides it.
                Observables.combineLatest(loginSessionHolder.loginState, additionalCondition) { isLoggedIn: Boolean, isEnabled: Boolean ->
                    (if (showWhenLoggedIn) isLoggedIn else !isLoggedIn) && isEnabled
                }.subscribe(this@bindVisibilityForLoginState.yogaVisibility()).addTo(this)
            }
        }
    }

    /**
     * ログイン状態に応じた遷移用の行を追加する。未ログインでタップされた場合はログインを促す
     */
    fun ViewManager.layoutFormRouteBarWithLoginState(
        titleRes: Int,
        connectLoginState: Boolean,
        showBeforeLoginIcon: Boolean = true,
        isLinkIcon: Boolean = false,
        borderDisabled: Boolean = false,
        backgroundColorAttr: Int? = null,
        onClickAction: () -> Unit
    ): Disposable {
        // Collects the title, lock icon and chevron bindings so that one dispose releases them
        // all.
        val disposable = CompositeDisposable()

        // The row is built in the receiver's context but is attached to the receiver only at the
        // end, after its children are in place.
        val routeBar = RowContainer(ViewBuilder.getContext(this))
        getYogaNode(routeBar).flattenAllowed = true
        routeBar.mergeStyleWith(null)
        routeBar.mergeStyle {
            applyRule(FormComponentStyle.container, it)
            this.backgroundColorAttr = backgroundColorAttr
            flexDirection = YogaFlexDirection.ROW
            // Disabling the border replaces whatever border the container rule set with the
            // default BorderStyle.
            if (borderDisabled) {
                border = BorderStyle.getDefault()
            }
        }

        val titleContainer = RowContainer(ViewBuilder.getContext(routeBar))
        getYogaNode(titleContainer).flattenAllowed = true
        titleContainer.mergeStyleWith(null)
        titleContainer.mergeStyle {
            // Growing to fill the free width pushes the trailing icon, added after this container,
            // to the row's end.
            flexGrow = 1.0f
            alignItems = YogaAlign.CENTER
        }

        val strongStyle = styleOfAll(LabelStyle.strong, null)
        val titleStyle = styleOfAll(LabelStyle.regular, LabelStyle.base, strongStyle)
        val titleView: TextView = androidx.appcompat.widget.AppCompatTextView(ViewBuilder.getContext(titleContainer))
        getYogaNode(titleView).flattenAllowed = true
        titleView.mergeStyleWith(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.setText(titleRes)
        titleView.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
        }
        // With connectLoginState false this returns an empty disposable and the title keeps its
        // alpha.
        titleView.bindAlphaForLoginState(connectLoginState).addTo(disposable)
        ViewBuilder.addView(titleContainer, titleView)

        // Rows not tied to login state, or rows that ask for no icon, get no lock icon at all.
        if (connectLoginState && showBeforeLoginIcon) {
            val lockedIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
            val lockedIconStyle = styleOfAll(LabelStyle.regular, LabelStyle.base, null)
            val lockedIconView: TextView = androidx.appcompat.widget.AppCompatTextView(ViewBuilder.getContext(titleContainer))
            getYogaNode(lockedIconView).flattenAllowed = true
            lockedIconView.mergeStyleWith(lockedIconStyle)
            lockedIconView.isHorizontalScrollBarEnabled = false
            lockedIconView.isVerticalScrollBarEnabled = false
            lockedIconView.mergeStyle {
                applyRule(VNViewStyle.lockIconStyle, it)
                marginLeft = DimensionUtils.dpToPx(it, 25)
                gravity = Gravity.CENTER_VERTICAL
            }
            // 未ログインの間だけ鍵アイコンを表示する
            lockedIconView.bindVisibilityForLoginState(true, false).addTo(disposable)
            ViewBuilder.addView(titleContainer, lockedIconView)
            // The icon text is set after the view is added, as a token that wraps the icon's enum
            // name in braces.
            lockedIconView.setIconicsText("{$lockedIconName}")
        }

        ViewBuilder.addView(routeBar, titleContainer)

        // A link row gets the link icon without any alpha binding; other rows get a chevron whose
        // alpha follows login state like the title's.
        if (isLinkIcon) {
            routeBar.lgFormLinkIcon()
        } else {
            routeBar.lgFormChevronRightIcon {
                bindAlphaForLoginState(connectLoginState).addTo(disposable)
            }
        }

        routeBar.exclusiveOnClick {
            // The state is read at tap time from isLoggedIn, so a login-bound row tapped while
            // logged out never runs onClickAction; if the implementor is not a BaseFragment, the
            // tap does nothing.
            if (connectLoginState && !loginSessionHolder.isLoggedIn) {
                (this@LoginSessionAware as? BaseFragment)?.showLogin()
                return@exclusiveOnClick
            }
            onClickAction()
        }

        // The fully built row is attached to the receiver last; the caller must keep the returned
        // disposable and dispose it when the row goes away.
        ViewBuilder.addView(this, routeBar)
        return disposable
    }
}
