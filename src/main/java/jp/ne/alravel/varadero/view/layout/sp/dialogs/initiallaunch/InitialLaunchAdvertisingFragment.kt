/*
 * Builds the first-launch screen: a scrolling column holding a web view that loads an external
 * tutorial page, with two buttons below it. Both buttons clear the initial-launch flag. One starts
 * login authentication and the other routes to "main/home/top". While the fragment is resumed, it
 * also watches the login session and routes to the same home screen once a login is reported. A
 * touch listener holds the web view's vertical touch coordinate at the touch-down point, so the
 * page only sees horizontal finger movement.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.initiallaunch

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.view.components.LinkWebViewClient
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.internal.Ref
import org.kodein.di.generic.instance
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.getRealDisplaySize
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.CallbackWebChromeClient
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimensionPx
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.ClientWebView
import simplex.laguna.ui.views.ObservableScrollView

class InitialLaunchAdvertisingFragment
  : BaseFragment() {

  // Multiplier applied to the real display width to get the web view's height; for example, a 1080
  // px wide display gives 1080 × 1.2931… = 1396.55, which is truncated to 1396 px.
  private val widthRatio = 1.293103448275862
  // Injected through Kodein; it is only read in onResume to observe login changes.
  private val loginSessionHolder: LoginSessionHolder by instance()

  @SuppressLint("ClickableViewAccessibility")
  override fun createView(ui: UiHost<out Fragment>): View {
    val containerStyle = ViewStyle.fragmentContainer
    val container = FitSizeLayout(ViewBuilder.getContext(ui))
    container.getYogaNode().flattenAllowed = true
    container.setStyle(containerStyle)

    val scrollView = ObservableScrollView(ViewBuilder.getContext(container))
    scrollView.getYogaNode().flattenAllowed = true
    scrollView.setStyle(null)
    scrollView.getYogaNode().flattenAllowed = true
    scrollView.setFlexBasis()
    // The scroll view is given zero height with SCROLL overflow, so its content may extend beyond
    // the box that the container's layout assigns to it.
    scrollView.getYogaNode().setHeight(0f)
    scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
    scrollView.id = getLgViewId("scrollView")

    val contentLayout = YogaLayout(ViewBuilder.getContext(scrollView))
    contentLayout.getYogaNode().flattenAllowed = true
    contentLayout.setStyle(null)

    // 広告エリア
    val webView = ClientWebView(ViewBuilder.getContext(contentLayout))
    webView.getYogaNode().flattenAllowed = true
    webView.setStyle(null)
    webView.setFlexBasis()
    // This zero height is only a starting value; the mergeStyleWith block below replaces it with
    // the display-derived height.
    webView.getYogaNode().setHeight(webView.context.dpToPx(0).toFloat())
    webView.settings.let {
      it.javaScriptEnabled = true
      it.useWideViewPort = true
      it.loadWithOverviewMode = true
      // LOAD_NO_CACHE makes the web view skip its cache and fetch the page from the network each
      // time it loads.
      it.cacheMode = WebSettings.LOAD_NO_CACHE
    }
    webView.setBackgroundColor(Color.TRANSPARENT)
    webView.webChromeClient = CallbackWebChromeClient()
    val linkClient = LinkWebViewClient()
    webView.webViewClient = linkClient
    webView.mergeStyleWith {
      setHeight((getRealDisplaySize().x * widthRatio).toInt())
    }
    // 指を動かしてもY座標をタッチ開始位置に戻す
    webView.setOnTouchListener(TouchYListener(Ref.FloatRef()))
    // The fragment is handed to the link client before loadUrl, so the client already has it when
    // the first page events arrive.
    linkClient.setFragment(this)
    webView.loadUrl(UrlResource.resolveExternalUrl(ExternalUrl.INITIAL_TUTORIAL))
    ViewBuilder.addView(contentLayout, webView)

    // ボタンエリア
    val buttonArea = YogaLayout(ViewBuilder.getContext(contentLayout))
    buttonArea.getYogaNode().flattenAllowed = true
    buttonArea.setStyle(null)
    buttonArea.setFlexBasis()
    buttonArea.mergeStyleWith {
      setPaddingHorizontal(buttonArea.context.dpToPx(VNViewStyle.margin))
      setMarginVertical(buttonArea.context.dpToPx(16))
    }

    val loginText = getString(R.string.initial_launch_advertising_button_login)
    val primaryStyle = ButtonStyle.primaryButton
    val loginButton = Button(ViewBuilder.getContext(buttonArea))
    loginButton.getYogaNode().flattenAllowed = true
    loginButton.setStyle(null)
    loginButton.setPadding(0, 0, 0, 0)
    loginButton.mergeStyle(styleOfAll(ButtonStyle.baseButton, ButtonStyle.defaultButton, primaryStyle))
    loginButton.transformationMethod = null
    loginButton.text = loginText
    loginButton.applyMarginTop(loginButton.context.dpToPx(2))
    loginButton.mergeStyleWith {
      setFontSize(it.dimensionPx(R.dimen.lg_font_size_7))
      setCornerRadius(10f)
    }
    loginButton.exclusiveOnClick {
      // The flag is cleared before authentication starts; the other button does the same before
      // routing.
      ApplicationProperty.isInitialLaunch = false
      startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN)
    }
    ViewBuilder.addView(buttonArea, loginButton)

    val useAppText = getString(R.string.initial_launch_advertising_button_use_app)
    val useAppButton = Button(ViewBuilder.getContext(buttonArea))
    useAppButton.getYogaNode().flattenAllowed = true
    useAppButton.setStyle(null)
    useAppButton.setPadding(0, 0, 0, 0)
    useAppButton.mergeStyle(styleOfAll(ButtonStyle.baseButton, ButtonStyle.defaultButton, null))
    useAppButton.transformationMethod = null
    useAppButton.text = useAppText
    useAppButton.applyMarginTop(useAppButton.context.dpToPx(6))
    useAppButton.mergeStyleWith {
      setFontSize(it.dimensionPx(R.dimen.lg_font_size_7))
      setCornerRadius(10f)
    }
    useAppButton.exclusiveOnClick {
      ApplicationProperty.isInitialLaunch = false
      // If no router is reachable, getRouter() returns null and the navigation is skipped, but the
      // flag stays cleared.
      getRouter()?.show("main/home/top")
    }
    ViewBuilder.addView(buttonArea, useAppButton)

    // Views are attached innermost first, building web view and buttons → content → scroll view →
    // container → host. The container is then returned as the fragment's root.
    ViewBuilder.addView(contentLayout, buttonArea)
    ViewBuilder.addView(scrollView, contentLayout)
    ViewBuilder.addView(container, scrollView)
    ViewBuilder.addView(ui, container)
    return container
  }

  // The FloatRef carries the touch-down Y from ACTION_DOWN to the events that follow it; each
  // listener instance owns its own ref.
  private class TouchYListener(
    private val touchDownY: Ref.FloatRef,
  ) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          touchDownY.element = event.y
        }
        MotionEvent.ACTION_MOVE,
        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL,
        -> {
          // For example, a touch that goes down at y=200 and moves to y=260 is rewritten to report
          // y=200, while x passes through unchanged.
          event.setLocation(event.x, touchDownY.element)
        }
      }
      // Returning false leaves the event unconsumed, so the web view still handles it, using the
      // rewritten coordinates.
      return false
    }
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    // A link's stock waits for the screen this one leaves to (it has no navigation to push it on).
    intentSchemeMixin.skipNavigation = true
    // Records a screen view under the initial-ad tracking title once state has loaded.
    useTrackScreenView(kodein, getString(R.string.tracking_title_initial_ad))
  }

  override fun onResume() {
    super.onResume()
    // A new subscription is made on every resume and added to pauseDisposables. An emission of
    // true routes to home and false is ignored.
    loginSessionHolder.observeLogin().subscribe { loggedIn ->
      if (loggedIn) {
        getRouter()?.show("main/home/top")
      }
    }.addTo(pauseDisposables)
  }
}
