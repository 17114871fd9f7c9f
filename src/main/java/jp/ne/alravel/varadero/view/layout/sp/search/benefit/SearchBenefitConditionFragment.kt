/*
 * Builds and runs a search-condition screen for stock benefits, either as a full screen with a
 * stock search bar on top or as a modal that narrows an existing search. onCreate reads the router
 * parameter map to set the mode, load a passed condition into the view model and, in modal mode,
 * set a starting hit count. createView then builds the scroll area, the filter form and a footer
 * that shows the view model's hit count. Pressing search validates through the view model, then
 * either completes the opener's pending result and closes the modal or navigates to the result
 * route with the new condition. Subscriptions made while building views go into the destroy-view
 * bag, while the binding made in onResume goes into disposeBag.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.StockBenefitSearchCondition
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.themeColorType
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.StockSearchBar
import jp.ne.alravel.varadero.view.components.StockSearchBarUI
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionTitle
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.components.toolbar.addCloseButton
import jp.ne.alravel.varadero.view.mixin.bindOnCreate
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.boundViewId
import simplex.laguna.ui.extensions.fillWidth
import simplex.laguna.ui.extensions.finishModal
import simplex.laguna.ui.extensions.fixedWidth
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.mixin.BaseFragmentMixin
import simplex.laguna.ui.mixin.fragmentBoundId
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.setupModalEventMixin
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.customize
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgLabel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.ui.style.styles.container
import simplex.laguna.ui.style.styles.plain
import simplex.laguna.ui.style.styles.primary
import simplex.laguna.ui.style.styles.primaryColor
import jp.ne.alravel.varadero.view.components.clearButton
import jp.ne.alravel.varadero.view.components.switchControl

/**
 * modalMode must be set in onCreate before createView runs, because the layout methods branch on
 * it for the search bar, the title margin and the toolbar.
 */
class SearchBenefitConditionFragment : BaseFragment(), ModalEventMixinAware, ToolbarHost, LoginSessionAware {
  override lateinit var modalEventMixin: ModalEventMixin
  /**
   * The view model gets the kodein container and requireContext(), so reading vm while the
   * fragment is detached throws; the first read here is in onCreate.
   */
  val vm: SearchBenefitConditionViewModel by newInstance {
    SearchBenefitConditionViewModel(kodein, requireContext())
  }
  override val loginSessionHolder: LoginSessionHolder by instance()
  /**
   * Lazy, so the handler is built from vm.validator only when navigateToResult first needs to show
   * errors.
   */
  private val validationErrorHandler: ValidationErrorHandler by lazy {
    ValidationErrorHandler(vm.validator)
  }
  /**
   * Only onCreate writes this, from the map's "modalMode" entry; a missing entry or a non-Boolean
   * value leaves it false.
   */
  var modalMode: Boolean = false
    private set
  /**
   * Bound id under the key "simpleSearch"; layoutSimpleSearch passes it to the search bar's
   * initialize.
   */
  val simpleSearch: String by fragmentBoundId("simpleSearch")

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The "lgRouterParam" argument is expected to be a serializable Map; if it is absent or
    // another type, the safe casts give null and each lookup falls back to its default.
    val params: Map<*, *>? = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
    this.modalMode = (params?.get("modalMode") as? Boolean) ?: false
    // A "searchCondition" entry of type StockBenefitSearchCondition is passed to vm.sync, so the
    // form starts from the caller's condition; an entry of any other type is ignored.
    val searchCondition: Map<*, *>? =
        arguments?.getSerializable("lgRouterParam") as? Map<*, *>
    (searchCondition?.get("searchCondition") as? StockBenefitSearchCondition)?.also { cond ->
      vm.sync(cond)
    }
    // In modal mode a "totalCount" Int is pushed to hitCount's wrapped subject, e.g. 42 becomes
    // BigDecimal 42; a missing or non-Int entry pushes nothing.
    if (modalMode) {
      val routerParam: Map<*, *>? = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
      val personalizedBenefitCount: Int? = routerParam?.get("totalCount") as? Int
      personalizedBenefitCount?.let { n ->
        vm.hitCount.wrapped.onNext(BigDecimal.valueOf(n.toLong()))
      }
    }
    registerRxStateViewModel(vm)
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    setupModalEventMixin()
    // The tracking title is chosen from the same "modalMode" entry as the field, so both agree:
    // the narrowing title in modal mode, the plain search title otherwise.
    val key =
        if ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("modalMode") as? Boolean == true)
            R.string.tracking_title_search_benefit_result_narrow else
            R.string.tracking_title_search_benefit
    bindOnCreate(this, kodein, getString(key))
  }

  override fun onResume() {
    super.onResume()
    // Each resume makes a new binding, and its disposable is added to disposeBag.
    vm.bind().addTo(disposeBag)
  }

  override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    // Only the modal gets a close button; in full-screen mode the toolbar is left as it is.
    if (modalMode) {
      addCloseButton(toolbar)
    }
  }

  fun navigateToResult() {
    // When validation fails, the errors are shown on the view and no condition is created,
    // returned or navigated to.
    if (!vm.validate()) {
      validationErrorHandler.showErrors(view)
      return
    }
    val newCondition = vm.createCondition()
    if (modalMode) {
      // Hand the new condition back to the screen that opened this modal
      launchUi {
        // modalResponse reads the mixin's resultDeferred; if it is null the safe call skips
        // completion. finishModal runs right after the launch in the same call.
        modalResponse()?.complete(newCondition)
      }
      finishModal()
    } else {
      // If no router is found, the safe call does nothing and the screen stays open.
      findRouter()?.navigate(this, "nav/search_result/result",
          mapOf("searchCondition" to newCondition,
              "trackingTitle" to getString(R.string.tracking_title_search_benefit_result)))
    }
  }

  /**
   * The tree is root, then scroll view, then content, with the footer added to root after the
   * scroll view so it sits below the scrolling part.
   */
  override fun createView(ui: UiContext<Fragment>): View {
    val rootStyle = ViewStyle.container()
    val root = FitSizeLayout(ViewBuilder.contextOf(ui))
    root.yogaNode.flattenAllowed = true
    root.setStyle(rootStyle)
    root.customize { }
    val scrollView = ObservableScrollView(ViewBuilder.contextOf(root))
    scrollView.yogaNode.flattenAllowed = true
    scrollView.setStyle(null)
    scrollView.yogaNode.flattenAllowed = true
    scrollView.flexGrow()
    // flexGrow with a zero base height and scroll overflow makes the scroll view take only the
    // height left over, which keeps the footer pinned at the bottom.
    scrollView.yogaNode.setHeight(0.0f)
    scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
    scrollView.id = boundViewId("scrollView")
    val content = YogaLayout(ViewBuilder.contextOf(scrollView))
    content.yogaNode.flattenAllowed = true
    content.setStyle(null)
    content.customize { }
    // The stock search bar is built only outside modal mode.
    if (!modalMode) {
      content.layoutSimpleSearch()
    }
    content.layoutFilter()
    // The content goes into the scroll view and the scroll view into root before layoutFooterRow
    // appends the footer, so the footer comes last in root's child order.
    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(root, scrollView)
    root.layoutFooterRow()
    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * Adds a section title, the form group of filters and a clear button to the receiver in that
   * order.
   */
  fun ViewManager.layoutFilter() {
    lgFormSectionTitle(R.string.search_condition_divider_condition,
        styleRule { context ->
          if (modalMode) {
            setMarginTop(context.dip(5))
          }
        })
    // The form group's contents come from LayoutFilterLambda, which receives this fragment.
    lgFormGroup(LayoutFilterLambda(this@SearchBenefitConditionFragment))
    val buttonSubmitLineStyle = FormComponentStyle.clearButton()
    val button = Button(ViewBuilder.contextOf(this))
    button.yogaNode.flattenAllowed = true
    button.setStyle(null)
    button.setPadding(0, 0, 0, 0)
    button.addStyle(combine(ButtonStyle.plain(), ButtonStyle.rounded(), buttonSubmitLineStyle))
    // With no transformation method, the button text shows in the case the string resource uses
    // rather than Button's default transformation.
    button.transformationMethod = null
    button.setText(R.string.search_benefit_button_clear)
    button.customize { }
    // Clearing goes through vm.clear.
    button.onExclusiveClick { _ ->
      vm.clear()
    }
    ViewBuilder.addView(this, button)
  }

  /**
   * The footer row holds a growing column with the results label and count, followed by the
   * fixed-width search button.
   */
  fun ViewManager.layoutFooterRow() {
    val footer = RowContainer(ViewBuilder.contextOf(this))
    footer.yogaNode.flattenAllowed = true
    footer.setStyle(null)
    footer.fillWidth()
    footer.customize(FooterRowStyle)
    val labelColumn = YogaLayout(ViewBuilder.contextOf(footer))
    labelColumn.yogaNode.flattenAllowed = true
    labelColumn.setStyle(null)
    labelColumn.flexGrow()
    labelColumn.customize(FooterRowJustifyStyle(labelColumn))
    labelColumn.lgLabel(R.string.search_benefit_label_results)
    val emphasisStyle = LabelStyle.emphasis()
    val textStyle = combine(LabelStyle.regular(), emphasisStyle)
    val countStyle = combine(LabelStyle.base(), LabelStyle.primaryColor(), textStyle)
    val countLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(labelColumn))
    countLabel.yogaNode.flattenAllowed = true
    countLabel.setStyle(countStyle)
    countLabel.isHorizontalScrollBarEnabled = false
    countLabel.isVerticalScrollBarEnabled = false
    val unit = getString(R.string.unit_data_count)
    // Each hit-count display value is suffixed with the unit string, e.g. "42" plus the unit, and
    // written to the label on the main thread; the subscription ends with the view.
    vm.hitCount.displayValue.observeOnMain()
        .map { value -> "$value$unit" }
        .subscribe(RxTextView.text(countLabel))
        .addTo(viewDisposeBag)
    ViewBuilder.addView(labelColumn, countLabel)
    ViewBuilder.addView(footer, labelColumn)
    val buttonSubmitStyle = ButtonStyle.primary()
    val button = Button(ViewBuilder.contextOf(footer))
    button.yogaNode.flattenAllowed = true
    button.setStyle(null)
    button.setPadding(0, 0, 0, 0)
    button.addStyle(combine(ButtonStyle.plain(), ButtonStyle.rounded(), buttonSubmitStyle))
    button.transformationMethod = null
    button.setText(R.string.search_benefit_button_search)
    button.customize { }
    // The search button is held at 200dp, so the label column's flexGrow takes the rest of the
    // row.
    button.fixedWidth(button.context.dip(200))
    button.onExclusiveClick { _ ->
      navigateToResult()
    }
    ViewBuilder.addView(footer, button)
    ViewBuilder.addView(this, footer)
  }

  /**
   * Builds the header search bar with company search hidden, wired to this fragment, the
   * simpleSearch id and the "nav/stock_detail/benefit" route.
   */
  fun ViewManager.layoutSimpleSearch() {
    val header = YogaLayout(ViewBuilder.contextOf(this))
    header.yogaNode.flattenAllowed = true
    header.setStyle(null)
    header.customize(SimpleSearchStyle)
    // The cast of res.ui to StockSearchBarUI below throws if the bar's UI is any other type.
    val res = StockSearchBar(ViewBuilder.contextOf(header), hideCompanySearch = true)
    res.yogaNode.flattenAllowed = true
    res.setStyle(null)
    (res.ui as StockSearchBarUI).initialize(this@SearchBenefitConditionFragment,
        simpleSearch, "nav/stock_detail/benefit")
    ViewBuilder.addView(header, res)
    ViewBuilder.addView(this, header)
  }

  /**
   * Builds one switch row with a title, a help button, a lock icon and the switch, plus an overlay
   * on top; the switch stays linked with isCheckedObservable, and switchInit lets the caller
   * adjust the switch.
   */
  fun ViewManager.lgFormSwitchWithHelpButton(
      titleRes: Int,
      isCheckedObservable: BehaviorSubject<Boolean>,
      switchInit: (SwitchCompat) -> Unit = {}
  ) {
    val rowStyle = FormComponentStyle.row()
    val row = RowContainer(ViewBuilder.contextOf(this))
    row.yogaNode.flattenAllowed = true
    row.setStyle(rowStyle)
    row.flexGrow()
    val switchRow = RowContainer(ViewBuilder.contextOf(row))
    switchRow.yogaNode.flattenAllowed = true
    switchRow.setStyle(null)
    switchRow.flexGrow()
    val titleRow = RowContainer(ViewBuilder.contextOf(switchRow))
    titleRow.yogaNode.flattenAllowed = true
    titleRow.setStyle(null)
    titleRow.flexGrow()
    titleRow.customize(CenterAlignStyle)
    val textStyle = combine(LabelStyle.regular(), null)
    val titleStyle = combine(LabelStyle.base(), LabelStyle.primaryColor(), textStyle)
    val titleLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(titleRow))
    titleLabel.yogaNode.flattenAllowed = true
    titleLabel.setStyle(titleStyle)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setText(titleRes)
    titleLabel.bindAlphaForLoginState().addTo(viewDisposeBag)
    ViewBuilder.addView(titleRow, titleLabel)
    // Both help strings fall back to empty if the fragment has no context.
    val helpTitle = context?.getString(R.string.search_benefit_help_title_in_stock) ?: ""
    val helpMessage = context?.getString(R.string.M4052) ?: ""
    val helpButton = MaskedFrameLayout(ViewBuilder.contextOf(titleRow))
    helpButton.yogaNode.flattenAllowed = true
    helpButton.setStyle(null)
    helpButton.customize { }
    val imageModel = ImageResourceModel()
    val helpIcon = ImageViewContainer(ViewBuilder.contextOf(helpButton), imageModel, ImageView.ScaleType.FIT_CENTER)
    helpIcon.yogaNode.flattenAllowed = true
    helpIcon.setStyle(null)
    helpIcon.customize { }
    // The when covers LIGHT and DARK and picks the matching help icon.
    val helpIconRes = when (ApplicationProperty.themeColorType()) {
      AppThemeColorType.LIGHT -> R.drawable.ic_help_light
      AppThemeColorType.DARK -> R.drawable.ic_help_dark
    }
    helpIcon.vm.imageResource.onNext(helpIconRes)
    ViewBuilder.addView(helpButton, helpIcon)
    // The click action gets the help texts and the same title, subject and switchInit this row was
    // built with.
    helpButton.onExclusiveClick(HelpButtonClickAction(0, 0, this@SearchBenefitConditionFragment, helpTitle, helpMessage, this@SearchBenefitConditionFragment, titleRes, isCheckedObservable, switchInit))
    helpButton.customize { }
    helpButton.bindAlphaForLoginState().addTo(viewDisposeBag)
    ViewBuilder.addView(titleRow, helpButton)
    val lockIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
    val lockStyle = combine(LabelStyle.base(), LabelStyle.primaryColor(), null)
    val lockLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(titleRow))
    lockLabel.yogaNode.flattenAllowed = true
    lockLabel.setStyle(lockStyle)
    lockLabel.isHorizontalScrollBarEnabled = false
    lockLabel.isVerticalScrollBarEnabled = false
    lockLabel.customize(LockIconStyle)
    // The lock uses the same login-state visibility binding as the overlay added below.
    lockLabel.bindVisibilityForLoginState(useInvisible = false).addTo(viewDisposeBag)
    ViewBuilder.addView(titleRow, lockLabel)
    lockLabel.setIconicsText("{$lockIconName}")
    ViewBuilder.addView(switchRow, titleRow)
    val switchStyle = FormComponentStyle.switchControl()
    val switchView = SwitchCompat(ViewBuilder.contextOf(switchRow))
    switchView.yogaNode.flattenAllowed = true
    switchView.setStyle(null)
    // The switch starts unchecked before it is combined with the subject.
    switchView.isChecked = false
    switchView.addStyle(combine(SwitchStyle.base(), switchStyle))
    // combineGuarded links the subject with the switch's checked sink and its change stream; the
    // link is disposed with the view.
    isCheckedObservable.combineGuarded(RxCompoundButton.checked(switchView), RxCompoundButton.checkedChanges(switchView))
        .addTo(viewDisposeBag)
    // switchInit runs after the binding, so the caller's changes apply to the already-linked
    // switch.
    switchInit(switchView)
    switchView.bindAlphaForLoginState().addTo(viewDisposeBag)
    ViewBuilder.addView(switchRow, switchView)
    ViewBuilder.addView(row, switchRow)
    // Covers the row while logged out and asks the user to log in when tapped
    val loginOverlay = RowContainer(ViewBuilder.contextOf(row))
    loginOverlay.yogaNode.flattenAllowed = true
    loginOverlay.setStyle(null)
    // The overlay is added to the row after switchRow, so it comes last in the row's children.
    loginOverlay.customize(AbsolutePositionStyle)
    loginOverlay.onExclusiveClick { _ ->
      if (!loginSessionHolder.isLoggedIn()) {
        showLoginSnackbar(this@SearchBenefitConditionFragment)
      }
    }
    loginOverlay.bindVisibilityForLoginState(useInvisible = false).addTo(viewDisposeBag)
    ViewBuilder.addView(row, loginOverlay)
    ViewBuilder.addView(this, row)
  }


  // Members under the names this screen's layout code uses.

  private val viewDisposeBag: CompositeDisposable get() = destroyViewDisposables

  /**
   * Runs the block through launchInMainScope, which is how navigateToResult completes the modal
   * result.
   */
  private fun launchUi(block: suspend CoroutineScope.() -> Unit) = launchInMainScope(block = block)

  /** The opener's pending result, if this screen was opened as a modal. */
  private fun modalResponse(): CompletableDeferred<Any?>? = modalEventMixin.resultDeferred

  /** Shows (logged out) or hides (logged in) the lock and the overlay that asks for login. */
  private fun View.bindVisibilityForLoginState(@Suppress("UNUSED_PARAMETER") useInvisible: Boolean): Disposable =
      bindVisibilityForLoginState(true, false)
}
