/*
 * Builds a settings screen where the user picks one margin-position repayment rule from a radio
 * list and confirms it with a trade PIN. On creation the PIN state is reset and validated, and two
 * dialog actions are registered whose OK closes the modal. On first resume the current rule is
 * fetched and pushed into sortRuleSubject, which drives every row's radio icon, and tapping a row
 * pushes that row's rule type into the same subject. clearChanges validates, then saves the
 * selected rule, shows a toast and closes. Request failures raise alerts through the dialog ids
 * set in onCreate, so onCreate must run before either request.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig

import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import android.os.Bundle
import android.view.Gravity
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.CheckboxIconMapper
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.order.TradePinInputUI
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbar
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.BaseUserConfigFragment
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle

import org.kodein.di.generic.instance

import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.ViewBuilder as ViewDslInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.fillParent
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.Borders
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.rx.bind

class MarginOrderConfigFragment : BaseUserConfigFragment<MarginOrderConfigViewModel>(), ToolbarHost, UnsavedChangesHost {
  private val globalExceptionHandler: GlobalExceptionHandler by instance()
  /**
   * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var tradePinInvalidExceptionDialogId: String

  private lateinit var getSortRuleExceptionDialogId: String

  /**
   * Created on first access and kept for the fragment's lifetime, so vm and getViewModel() return
   * the same instance.
   */
  private val viewModelHolder by lazy { MarginOrderConfigViewModel() }

  override val vm: MarginOrderConfigViewModel get() = viewModelHolder
  fun getViewModel(): MarginOrderConfigViewModel = vm

  /**
   * Built lazily on first use and wraps the view model's validator, so it reports that validator's
   * current errors.
   */
  private val validationErrorHandler by lazy {
    ValidationErrorHandler(getViewModel().validator)
  }

  private val closeModalId by registerFragmentBoundId("closeModal")

  override fun attachToolbar(
    toolbar: Toolbar,
    owner: Fragment
  ) {
    customizeToolbar(toolbar)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The PIN is reset and its input cleared before validatePin runs, so validation sees the
    // emptied input.
    getViewModel().resetPin()
    getViewModel().clearTradePinInput()
    getViewModel().validatePin()

    // OK closes the modal; any other action leaves the screen open.
    tradePinInvalidExceptionDialogId = registerDialogAction("tradePinInvalidException") { action ->
      if (action == DialogActionType.OK) {
        closeModal()
      }
    }

    getSortRuleExceptionDialogId = registerDialogAction("getSortRuleException") { action ->
      if (action == DialogActionType.OK) {
        closeModal()
      }
    }
  }

  override fun clearChanges() {
    if (getViewModel().isValid()) {
      // The error handler returns true only for TradePinInvalidException, after showing a
      // non-cancelable alert whose OK closes the modal; every other error returns false.
      withLoadingDeferred(errorHandler = { error ->
        if (error is VaraderoException.TradePinInvalidException) {
          getRouter()?.showAlert(
            tradePinInvalidExceptionDialogId,
            message = error.message ?: "",
            cancelable = false
          )
          true
        } else {
          false
        }
      }) {
        // If no current rule is selected, "0" is saved as the rule.
        getViewModel().changeSortRule(ScreenId.O011, getViewModel().getCurrentSortRule() ?: "0")
        activity?.also { act ->
          showProjectToast(act, ResourceMessages.formatMessage(R.string.M9090))
        }
        // Reached only after changeSortRule and the toast finish without throwing, so a failed
        // save leaves the screen open.
        closeModal()
      }
    } else {
      // With invalid input nothing is sent; the validator's current errors are shown instead.
      validationErrorHandler.dispatchCurrent(activity)
    }
  }

  /**
   * Always reports no unsaved changes, whatever rule is selected.
   */
  override fun hasUnsavedChanges(): Boolean = false

  override fun isCancelable(): Boolean = super<UnsavedChangesHost>.isCancelable()

  override val dialogTitle: String get() = closeModalId

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    useTrackScreenView(kodein, getString(R.string.tracking_title_margin_trade_setting))
  }

  override fun onResume() {
    super.onResume()
    // The fetch is skipped once someValue() on loadedSubject reports true, so returning to the
    // screen after a load does not request again.
    if (!getViewModel().loadedSubject.someValue()) {
      // Timeout, connection and business errors show a non-cancelable alert with the global
      // handler's message; its OK closes the modal, and other errors return false.
      withLoading(errorHandler = { error ->
        if (error is VaraderoException.RequestTimeoutException
          || error is VaraderoException.ConnectionException
          || error is VaraderoException.BusinessException
        ) {
          getRouter()?.showAlert(
            getSortRuleExceptionDialogId,
            message = globalExceptionHandler.getErrorMessage(error),
            cancelable = false
          )
          true
        } else {
          false
        }
      }) {
        val currentSortRule = getViewModel().getSortRule(this, ScreenId.O011)
        getViewModel().sortRuleSubject.onNext(currentSortRule)
      }
    }
  }

  /**
   * rowIndex is true only for the last row; with three types, only the third is built without a
   * divider.
   */
  private fun ViewManager.layoutRow(ruleType: String, ruleName: String, rowIndex: Boolean) {
    val row = MaskedFrameLayout(ViewDslInternals.getContext(this))
    yogaNode(row).flattenAllowed = true
    row.applyStyle(null)
    row.style {
      backgroundColorAttr = R.attr.lg_color_background
    }

    // Every row shares one exclusive-click key.
    row.exclusiveOnClick(key = "MarginOrderConfigSelect:Row") {
      getViewModel().sortRuleSubject.onNext(ruleType)
    }

    val rowContainer = RowContainer(ViewDslInternals.getContext(row))
    yogaNode(rowContainer).flattenAllowed = true
    rowContainer.applyStyle(null)
    rowContainer.style { context ->
      paddingHorizontal = dip(context, VNViewStyle.margin)
      alignItems = YogaAlign.CENTER
      // Every row except the last gets a thin bottom divider
      if (!rowIndex) {
        val borderBuilder = Borders.builder(context)
        borderBuilder.thinWidth()
        borderBuilder.bottomEdge()
        borderBuilder.leftInset(dip(context, VNViewStyle.margin))
        border = borderBuilder.build()
      }
    }

    // Each row maps the shared subject to "is this my type", so only the row whose type equals the
    // current value shows as checked.
    val flow = getViewModel().sortRuleSubject.map { it == ruleType }
    val imageModel = ImageResourceModel()
    val radioButton = ImageViewContainer(
      ViewDslInternals.getContext(rowContainer),
      imageModel,
      ImageView.ScaleType.FIT_CENTER
    )
    yogaNode(radioButton).flattenAllowed = true
    radioButton.applyStyle(null)
    radioButton.applyStyle(null)
    // The subscription lives in destroyViewDisposables and ends with the view.
    flow.map(CheckboxIconMapper).bindTo(radioButton.vm.imageSubject).addTo(destroyViewDisposables)
    radioButton.style {
      width = dip(radioButton.context, 20)
    }
    ViewDslInternals.addView(rowContainer, radioButton)

    // The label style merges size5, the default label style and the size7 row style.
    val rowStyle = mergeStyle(LabelStyle.size7, null)
    val labelStyle = mergeStyle(LabelStyle.size5, LabelStyle.default, rowStyle)

    val label: TextView = AppCompatTextView(ViewDslInternals.getContext(rowContainer))
    yogaNode(label).flattenAllowed = true
    label.applyStyle(labelStyle)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = ruleName
    label.style { context ->
      marginLeft = dip(context, 8)
      marginVertical = dip(context, 16)
    }
    ViewDslInternals.addView(rowContainer, label)

    ViewDslInternals.addView(row, rowContainer)
    ViewDslInternals.addView(this, row)
  }

  private fun ViewManager.layoutTradePinInput() {
    val ui = TradePinInputUI(getViewModel().tradePinInput)
    val hostView = UiHostView(ViewDslInternals.getContext(this), ui)
    yogaNode(hostView).flattenAllowed = true
    // The PIN UI binds to disposeBag, not to destroyViewDisposables.
    hostView.ui.bind(disposeBag)
    ViewDslInternals.addView(this, hostView)
  }

  override fun ViewManager.layoutBody() {
    // タイトル：ポジションを返済する際のルール設定
    lgFormSectionHeader(R.string.user_config_label_position_repayment_rule) {
      style {
        gravity = Gravity.CENTER
      }
    }

    // 選択欄
    val container = YogaLayout(ViewDslInternals.getContext(this))
    yogaNode(container).flattenAllowed = true
    container.applyStyle(null)
    container.fillParent()
    // last() throws NoSuchElementException if marginOrderTypes is empty. Pairs are compared by
    // value, so an earlier pair equal to the last one also gets no divider.
    val lastType = getViewModel().marginOrderTypes.last()
    for (type in getViewModel().marginOrderTypes) {
      // The first element of each pair is the stored rule type and the second is the visible
      // label.
      container.layoutRow(type.first, type.second, type == lastType)
    }
    ViewDslInternals.addView(this, container)

    // 取引パスワードUI
    layoutTradePinInput()

    // ローディング
    val loadingView = LoadingView(ViewDslInternals.getContext(this), LoadingViewUI())
    yogaNode(loadingView).flattenAllowed = true
    loadingView.applyStyle(null)
    // The loading overlay's visibility follows loadingVisible() until the view is destroyed.
    loadingVisible().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
    ViewDslInternals.addView(this, loadingView)
  }
}
