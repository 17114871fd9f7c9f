/*
 * Builds the search top screen as a view tree: a scroll view holding a stock-code search bar, a
 * grid of icon shortcuts with a saved-search button, and two history sections, each with a header,
 * a list and a more-info row. The history lists are bound to observables from the view model. Each
 * onResume asks the view model to reload them, so the bound lists are rebuilt from fresh
 * emissions. Icon items can be marked as needing login. Their labels are bound to the login state,
 * and a tap while logged out shows a login snackbar instead of navigating. View-scoped
 * subscriptions go into destroyViewDisposables, while the view model itself lives until onDestroy.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.StockSearchBarView
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.mixin.useRtoasterPopupMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyHeightFlex
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.bindDynamicLayout
import simplex.laguna.ui.style.setMargin
import simplex.laguna.ui.style.setPadding
import simplex.laguna.ui.style.setPositionType
import simplex.laguna.ui.style.styles.yogaLabel
import simplex.laguna.ui.style.styles.yogaLabelSize8
import simplex.laguna.ui.style.styles.yogaLabelSize9
import simplex.laguna.ui.style.styles.primaryColor
import simplex.laguna.ui.style.styles.plain

class SearchTopFragment : BaseFragment(), ToolbarHost, LoginSessionAware {

  /**
   * Injected through Kodein; read by the toolbar binding and by every login-gated icon tap to
   * check isLoggedIn at click time.
   */
  override val loginSessionHolder: LoginSessionHolder by instance()

  /**
   * Built through newInstance with one injected constructor argument; viewModel below returns this
   * same object rather than a second instance.
   */
  val vm: SearchTopViewModel by newInstance { SearchTopViewModel(instance()) }
  val viewModel: SearchTopViewModel get() = vm

  /**
   * Fragment-bound id registered under the key "simpleSearch"; handed to the search bar so its
   * search screen registration is tied to this fragment.
   */
  private val searchId: String by registerFragmentBoundId("simpleSearch")

  /**
   * RxJava's SerialDisposable keeps one disposable at a time and disposes the previous one when a
   * replacement is set, so toolbar bindings from an earlier attach do not pile up.
   */
  private val disposables = SerialDisposable()

  /**
   * The toolbar login icon is driven by the inverted login state. The new bag is also added to
   * destroyViewDisposables, so it is cleared when the view goes away, even if the toolbar is never
   * reattached.
   */
  override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    // ログイン状態に応じてvisible変更
    val toolbarDisposables = disposables.setNewDisposable()
    toolbar.customizeToolbarLoginIcon(this, loginSessionHolder.loginState.not()).addTo(toolbarDisposables)
    toolbarDisposables.addTo(destroyViewDisposables)
  }

  override fun onLoadState(savedState: Bundle?) {
    super.onLoadState(savedState)
    // Registers screen tracking with the simple-stock-search title string, using this fragment's
    // Kodein container.
    useTrackScreenView(kodein, getString(R.string.tracking_title_simple_stock_search))
    useRtoasterPopupMixin()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, not only on creation; each reload feeds the observables bound in
    // layoutHistoryList, which rebuild their rows.
    vm.loadHistories()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposed in onDestroy rather than with the view, so the view model survives view recreation
    // while the view's own bindings end earlier.
    vm.dispose()
  }

  /**
   * Tree is root, then scroll view, then content, with the sections stacked in call order and a
   * 20-unit footer spacer at the end. Children are added to each container before that container
   * joins its parent, and root is returned as the fragment view.
   */
  override fun createView(ui: UiHost<Fragment>): View {
    val rootStyle = ViewStyle.fragmentContainer
    val root = FitSizeLayout(ViewBuilder.getContext(ui))
    root.yogaNode.flattenAllowed = true
    root.initStyle(rootStyle)
    // スタイルデフォルト指定
    root.style { setFlexGrow(1f) }

    val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
    scrollView.yogaNode.flattenAllowed = true
    scrollView.initStyle(null)
    scrollView.yogaNode.flattenAllowed = true
    scrollView.applyHeightFlex()
    // A zero height with applyHeightFlex lets the scroll view's size come from root's free space
    // rather than from its content. YogaOverflow.SCROLL lets the content extend past that size.
    scrollView.yogaNode.setHeight(0f)
    scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
    // A stable id lets Android save and restore this view's state, such as the scroll position,
    // across view recreation.
    scrollView.id = lgViewId("scrollView")

    val content = YogaLayout(ViewBuilder.getContext(scrollView))
    content.yogaNode.flattenAllowed = true
    content.initStyle(null)
    // Call order here is the on-screen order: search bar, icon menu, browsing history, search
    // history.
    content.layoutSimpleSearch()
    content.layoutIconButtons()
    content.layoutBrowsingHistory()
    content.layoutSearchHistory()

    val footer = YogaLayout(ViewBuilder.getContext(content))
    footer.yogaNode.flattenAllowed = true
    footer.initStyle(null)
    footer.style { setHeight(20f) }
    ViewBuilder.addView(content, footer)

    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(root, scrollView)
    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * 証券コードから検索
   */
  private fun ViewManager.layoutSimpleSearch() {
    val container = YogaLayout(ViewBuilder.getContext(this))
    container.yogaNode.flattenAllowed = true
    container.initStyle(null)
    // スタイル指定
    container.style { setPadding(YogaEdge.ALL, 10f) }

    // suggest付き入力欄追加
    val searchBar = StockSearchBarView(ViewBuilder.getContext(container), true)
    searchBar.yogaNode.flattenAllowed = true
    searchBar.initStyle(null)
    // Registers this fragment together with searchId on the bar's ui, which wires the bar to show
    // the search screen for stock detail.
    searchBar.ui.registerShowSearchFragmentForStockDetail(this@SearchTopFragment, searchId)
    ViewBuilder.addView(container, searchBar)
    ViewBuilder.addView(this, container)
  }

  /**
   * ブラウジング履歴
   */
  private fun ViewManager.layoutBrowsingHistory() {
    // Header and more-info row both open "nav/search/browsing_history"; M4071 is the empty-list
    // message and BrowsingHistoryCellLayout fills each row.
    layoutHistoryList(R.string.search_header_browsing_history,
        vm.browsingHistories,
        R.string.M4071, "nav/search/browsing_history", BrowsingHistoryCellLayout(this@SearchTopFragment))
  }

  /**
   * 検索履歴
   */
  private fun ViewManager.layoutSearchHistory() {
    // Same shape as the browsing section, with path "nav/search/history", empty message M4061 and
    // SearchHistoryItemBuilder filling each row.
    layoutHistoryList(R.string.search_header_stock_search_history,
        vm.searchHistories,
        R.string.M4061, "nav/search/history", SearchHistoryItemBuilder(this@SearchTopFragment))
  }

  /**
   * initializer is applied to each row layout with a flag for the last row, the item (untyped) and
   * a per-row disposable bag. path is used both by the header tap and by MoreInfoRow.
   */
  private fun <T : List<*>> ViewManager.layoutHistoryList(title: Int,
                                                           histories: Observable<T>,
                                                           emptyMessageRes: Int,
                                                           path: String,
                                                           initializer: YogaLayout.(Boolean, Any?, CompositeDisposable) -> Unit) {
    // ヘッダー
    val header = YogaLayout(ViewBuilder.getContext(this))
    header.yogaNode.flattenAllowed = true
    header.initStyle(null)
    // The top margin is converted with dip here, unlike the raw 10f margins set through style
    // elsewhere in this file.
    val containerStyle = styleOf { setMargin(YogaEdge.TOP, header.context.dip(10f).toFloat()) }
    header.lgFormSectionHeader(title, containerStyle) { exclusiveOnClick {
      getRouter(this@SearchTopFragment)?.navigate(this@SearchTopFragment, path)
    } }
    ViewBuilder.addView(this, header)

    // 履歴一覧
    val listLayout = YogaLayout(ViewBuilder.getContext(this))
    listLayout.yogaNode.flattenAllowed = true
    listLayout.initStyle(null)
    // The list is rebuilt on every emission of histories by HistoryListContent: at most four rows,
    // or one 48 dp row with the emptyMessageRes text; MoreInfoRow below shows when there are more.
    listLayout.bindDynamicLayout(histories, HistoryListContent(listLayout, this@SearchTopFragment, histories,
        { row, last, item, bag -> row.initializer(last, item, bag) }, emptyMessageRes)).addTo(destroyViewDisposables)
    ViewBuilder.addView(this, listLayout)
    // MoreInfoRow is invoked with the receiver cast to ViewGroup, so this method must be called on
    // a ViewGroup receiver; here it is always the content YogaLayout.
    MoreInfoRow(this@SearchTopFragment, title, path, histories)(this as ViewGroup)
  }

  private fun ViewManager.layoutIconButtons() {
    // アイコンメニュー
    val container = YogaLayout(ViewBuilder.getContext(this))
    container.yogaNode.flattenAllowed = true
    container.initStyle(null)
    // Each menu item adds its own 10 dp left margin, so the container subtracts 10. For example,
    // if margin were 16, the container's 6 plus the item's 10 put the first icon at 16 dp,
    // matching the right margin.
    container.applyMarginLeft(container.context.dip(VNViewStyle.margin - 10f))
    container.applyMarginRight(container.context.dip(VNViewStyle.margin))

    // 1段目
    val firstRow = RowContainer(ViewBuilder.getContext(container))
    firstRow.yogaNode.flattenAllowed = true
    firstRow.initStyle(null)
    // All three first-row items pass false for connectLoginState, so they navigate without a login
    // check.
    firstRow.layoutIconMenuItems(R.string.title_nav_stock_detail_benefit, VaraderoFontIcons.Icon.VR_BENEFIT.name, "nav/search/benefit", false)
    firstRow.layoutIconMenuItems(R.string.search_button_search_theme, VaraderoFontIcons.Icon.VR_THEME.name, "nav/search/theme", false)
    firstRow.layoutIconMenuItems(R.string.title_search_industry, VaraderoFontIcons.Icon.VR_INDUSTRY.name, "nav/search/industry", false)
    ViewBuilder.addView(container, firstRow)

    // 2段目
    val secondRow = RowContainer(ViewBuilder.getContext(container))
    secondRow.yogaNode.flattenAllowed = true
    secondRow.initStyle(null)
    secondRow.applyMarginTop(secondRow.context.dip(10f))
    secondRow.layoutIconMenuItems(R.string.title_search_condition, VaraderoFontIcons.Icon.VR_SEARCH_CONDITION.name, "nav/search/condition", false)
    // Uses the default connectLoginState of true, so this item gets the lock icon and the login
    // gate.
    secondRow.layoutIconMenuItems(R.string.search_button_search_margin_sell, VaraderoFontIcons.Icon.VR_SELLABLE.name, "nav/search/margin_sellable")

    // 幅調整用
    val spacer = MaskedFrameLayout(ViewBuilder.getContext(secondRow))
    spacer.yogaNode.flattenAllowed = true
    spacer.initStyle(null)
    spacer.applyMarginLeft(spacer.context.dip(10f))
    ViewBuilder.addView(secondRow, spacer)
    ViewBuilder.addView(container, secondRow)

    // 保存した検索ボタン
    val buttonStyle = VNButtonStyle.buttonRoundedSmall
    val button = Button(ViewBuilder.getContext(container))
    button.yogaNode.flattenAllowed = true
    button.initStyle(null)
    // Padding is cleared before the merged style is applied, so only padding that comes from the
    // style remains.
    button.setPadding(0, 0, 0, 0)
    button.applyStyle(mergeStyle(ButtonStyle.base, ButtonStyle.plain, buttonStyle))
    // Removing the transformation method drops Android's default all-caps transform on Button
    // text.
    button.transformationMethod = null
    button.setText(R.string.title_search_saved)
    button.style { setMargin(YogaEdge.TOP, 10f) }
    // Navigates to the saved-search path with no login check.
    button.exclusiveOnClick {
      getRouter(this@SearchTopFragment)?.navigate(this@SearchTopFragment, "nav/search/saved")
    }
    ViewBuilder.addView(container, button)
    ViewBuilder.addView(this, container)
  }

  /**
   * アイコンメニュー
   */
  private fun ViewManager.layoutIconMenuItems(title: Int,
                                              iconName: String,
                                              path: String,
                                              connectLoginState: Boolean = true,
                                              isModal: Boolean = false,
                                              customAction: (() -> Unit)? = null,
                                              initialize: ((ViewGroup) -> Unit)? = null) {
    val frame = MaskedFrameLayout(ViewBuilder.getContext(this))
    frame.yogaNode.flattenAllowed = true
    frame.initStyle(null)
    frame.applyMarginLeft(frame.context.dip(10f))

    val item = ColumnView(ViewBuilder.getContext(frame))
    item.yogaNode.flattenAllowed = true
    item.initStyle(null)
    item.style { setAlignItems(YogaAlign.CENTER) }

    // アイコン部分
    val iconStyle = mergeStyle(LabelStyle.base, LabelStyle.yogaLabel, null)
    val iconLabel = AppCompatTextView(ViewBuilder.getContext(item))
    iconLabel.yogaNode.flattenAllowed = true
    iconLabel.initStyle(iconStyle)
    iconLabel.isHorizontalScrollBarEnabled = false
    iconLabel.isVerticalScrollBarEnabled = false
    iconLabel.style { setMargin(YogaEdge.BOTTOM, 4f) }
    // The binding's disposable is tied to destroyViewDisposables; the same is done for each title
    // label below.
    iconLabel.bindAlphaForLoginState(connectLoginState).addTo(destroyViewDisposables)
    ViewBuilder.addView(item, iconLabel)
    iconLabel.setIconicsText("{$iconName}")

    val titleGroup = YogaLayout(ViewBuilder.getContext(item))
    titleGroup.yogaNode.flattenAllowed = true
    titleGroup.initStyle(null)
    titleGroup.style { setAlignItems(YogaAlign.CENTER) }
    // lines() always yields at least one element, even for an empty string, so titleLines[0] below
    // cannot fail.
    val titleLines = titleGroup.context.getString(title).lines()
    // タイトルが2行の場合は1行目に追加スタイル
    val multiLine = titleLines.size == 2

    val firstLineRow = RowContainer(ViewBuilder.getContext(titleGroup))
    firstLineRow.yogaNode.flattenAllowed = true
    firstLineRow.initStyle(null)
    firstLineRow.style { setJustifyContent(YogaJustify.CENTER) }
    val firstLineText = titleLines[0]
    val firstLineEmphasis = mergeStyle(LabelStyle.primaryColor, LabelStyle.fontBold)
    // The first line uses the size-8 label style and the second line uses size 9, both in primary
    // color and bold.
    val firstLineLabelStyle = mergeStyle(LabelStyle.yogaLabelSize8, firstLineEmphasis)
    val firstLineStyle = mergeStyle(LabelStyle.base, LabelStyle.yogaLabel, firstLineLabelStyle)
    val firstLineLabel = AppCompatTextView(ViewBuilder.getContext(firstLineRow))
    firstLineLabel.yogaNode.flattenAllowed = true
    firstLineLabel.initStyle(firstLineStyle)
    firstLineLabel.isHorizontalScrollBarEnabled = false
    firstLineLabel.isVerticalScrollBarEnabled = false
    firstLineLabel.text = firstLineText
    if (multiLine) {
      firstLineLabel.style { setMargin(YogaEdge.BOTTOM, 2f) }
    }
    firstLineLabel.bindAlphaForLoginState(connectLoginState).addTo(destroyViewDisposables)
    ViewBuilder.addView(firstLineRow, firstLineLabel)
    ViewBuilder.addView(titleGroup, firstLineRow)

    // タイトルサブ行
    titleLines.getOrNull(1)?.let { secondLineText ->
      val secondLineEmphasis = mergeStyle(LabelStyle.primaryColor, LabelStyle.fontBold)
      val secondLineLabelStyle = mergeStyle(LabelStyle.yogaLabelSize9, secondLineEmphasis)
      val secondLineStyle = mergeStyle(LabelStyle.base, LabelStyle.yogaLabel, secondLineLabelStyle)
      val secondLineLabel = AppCompatTextView(ViewBuilder.getContext(titleGroup))
      secondLineLabel.yogaNode.flattenAllowed = true
      secondLineLabel.initStyle(secondLineStyle)
      secondLineLabel.isHorizontalScrollBarEnabled = false
      secondLineLabel.isVerticalScrollBarEnabled = false
      secondLineLabel.text = secondLineText
      secondLineLabel.style { setAlignSelf(YogaAlign.CENTER) }
      secondLineLabel.bindAlphaForLoginState(connectLoginState).addTo(destroyViewDisposables)
      ViewBuilder.addView(titleGroup, secondLineLabel)
    }
    ViewBuilder.addView(item, titleGroup)

    // ログイン状態によって鍵アイコンを追加
    if (connectLoginState) {
      val lockIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
      val lockStyle = mergeStyle(LabelStyle.base, LabelStyle.yogaLabel, null)
      val lockLabel = AppCompatTextView(ViewBuilder.getContext(item))
      lockLabel.yogaNode.flattenAllowed = true
      lockLabel.initStyle(lockStyle)
      lockLabel.isHorizontalScrollBarEnabled = false
      lockLabel.isVerticalScrollBarEnabled = false
      // Absolute positioning keeps the lock icon out of the column flow, so it does not shift the
      // icon or title.
      lockLabel.style { setPositionType(YogaPositionType.ABSOLUTE) }
      lockLabel.bindVisibilityForLoginState(connectLoginState, false).addTo(destroyViewDisposables)
      ViewBuilder.addView(item, lockLabel)
      lockLabel.setIconicsText("{$lockIconName}")
    }

    // クリックエリア
    item.exclusiveOnClick {
      // ログイン必要な項目の場合、かつログインされていない場合はアクションへ移行しない
      if (!connectLoginState || loginSessionHolder.isLoggedIn) {
        when {
          // 表示動作指定がある場合はそちらを優先
          customAction != null -> customAction()
          // モーダルで開く場合
          isModal -> getRouter(this@SearchTopFragment)?.showModal(path)
          // 標準遷移
          else -> getRouter(this@SearchTopFragment)?.navigate(this@SearchTopFragment, path)
        }
      }
      // ログインされていない場合はログインを促す
      else {
        showLoginSnackbar()
      }
    }
    ViewBuilder.addView(frame, item)

    // 追加実装
    initialize?.invoke(frame)
    ViewBuilder.addView(this, frame)
  }

  companion object {
    /**
     * Derived from FormComponentStyle.innerSpacing minus 6.
     */
    val iconSize = FormComponentStyle.innerSpacing - 6
    /** Right padding of the history cells, in dp. */
    fun cellPadding(): Int = VNViewStyle.margin
    /**
     * Holds the same value that cellPadding() returns.
     */
    val tradeElementHorizontalPadding: Int = VNViewStyle.margin
  }

}
