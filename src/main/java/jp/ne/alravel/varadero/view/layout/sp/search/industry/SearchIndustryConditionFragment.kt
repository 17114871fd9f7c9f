/*
 * Builds and drives a screen that lists IndustryPriceItem rows under a header with a refresh-time
 * display, a sort picker and column titles. On the way in, onCreate restores the saved sort.
 * onResume then subscribes to row taps, which open the result screen with a condition built from
 * the tapped item's code. It also subscribes to sort changes, which rebuild the condition and
 * refetch, and it starts a fetch. createView stacks the header, a pull-to-refresh list and a
 * loading overlay into one root, and all of them read state from the shared view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.industry

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IndustrySearchListSearchCondition
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import jp.ne.alravel.varadero.view.components.UpdatedDatetime
import jp.ne.alravel.varadero.view.components.headerMenuContainer
import jp.ne.alravel.varadero.view.components.lgListFixedColumn
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.components.lgListHeaderLabel
import jp.ne.alravel.varadero.view.components.lgListHeaderValueLabel
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.extensions.withDivider
import jp.ne.alravel.varadero.view.mixin.TrackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.mapNotNull
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode as layoutNode
import simplex.laguna.ui.extensions.applyLayoutSize
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.grow
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgSelect
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView
import jp.ne.alravel.varadero.view.layout.sp.search.result.selectionEvents
import jp.ne.alravel.varadero.view.layout.sp.search.result.model
import simplex.laguna.ui.style.border
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.colorAttr
import simplex.laguna.ui.style.thin
import simplex.laguna.ui.style.backgroundColorAttr
import simplex.laguna.ui.style.justifyContent
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.style.styles.container

class SearchIndustryConditionFragment : BaseFragment(), ToolbarHost {


    // 共通処理---------------------------------------------------

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // 何もしない
    }

    /**
     * Built lazily through Kodein with requireContext(), so it must not be touched before the
     * fragment is attached; the first access is the restore in onCreate.
     */
    val vm by newInstance {
        SearchIndustryConditionViewModel(kodein, requireContext())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onResume subscribes to sortType, so the restored sort is already in place
        // when the sort stream and the first fetch start.
        vm.restoreSortCondition()

    }

    override fun onResume() {
        super.onResume()

        // 検索結果画面へ遷移
        vm.list.selectionEvents()
            .mapNotNull { event ->
                if (IndustryPriceItem::class.java.isAssignableFrom(event.model.javaClass)) {
                    event.model as IndustryPriceItem
                } else {
                    null
                }
            }
            .observeOnMain()
            .subscribe { cellModel ->
                val condition = vm.createSearchCondition(cellModel.item.code)
                // The safe call skips navigation silently when no router is available; otherwise
                // the result screen receives the condition and a tracking title.
                router?.navigateTo(
                    this,
                    "nav/search_result/result",
                    mapOf(
                        "searchCondition" to condition,
                        "trackingTitle" to getString(R.string.tracking_title_search_industry_result)
                    )
                )
            }.addTo(disposeBag)

        // ソート変更
        vm.sortType.selected.distinctUntilChanged().skip(1).subscribe {
            // A fresh condition carries only the chosen sort value; every other field keeps its
            // default before it is handed to the view model.
            val condition = IndustrySearchListSearchCondition().apply {
                sortType = it.value
            }
            vm.updateSearchCondition(condition)
            // The fetch must follow updateSearchCondition so the request uses the new sort.
            this.fetch { vm.fetch() }
        }.addTo(disposeBag)

        // 画面更新
        this.fetch { vm.fetch() }
    }

    // ログイン情報管理オブジェクト
    val loginSessionHolder by instance<LoginSessionHolder>()

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        // If the fragment has no context, the tracking name passed is null.
        TrackScreenView(kodein, screenTrackingName = context?.getString(R.string.tracking_title_search_industry))
    }

    // UI生成---------------------------------------------------
    override fun createView(ui: UiHost<out Fragment>): View {
        val rootStyle = ViewStyle.container()
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.layoutNode().flattenAllowed = true
        root.applyStyle(rootStyle)
        // Draws a thin bottom border in the theme's border colour under the whole screen.
        root.style { context ->
            val borderBuilder = BorderStyle.builder(context)
            borderBuilder.bottom()
            borderBuilder.colorAttr(R.attr.lg_color_border)
            borderBuilder.thin()
            border(borderBuilder.build())
        }
        // The header is added first, then the list, and then the loading overlay, which is added
        // to root last.
        root.layoutHeader()
        root.layoutList()
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.layoutNode().flattenAllowed = true
        loadingView.applyStyle(null)
        // The overlay's visibility follows the fragment's loading state, which the fetch calls
        // drive.
        loadingIndicator().bindTo(loadingView.loadingVisible)
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    //  ヘッダ . ----------------
    fun ViewManager.layoutHeader() {
        // Shows the server time from the view model together with the current login state.
        UpdatedDatetime(vm.serverDatetimeSubject, loginSessionHolder.loginState) {
            applyLayoutSize()
        }
        headerMenuContainer {
            lgSelect(vm.sortType, build = SearchSortPickerButton.createButton()) {
                // The id is set before attachSelectFragment, which takes it as an argument to link
                // the picker to its selection fragment.
                id = viewId("sortCondition")
                attachSelectFragment(this@SearchIndustryConditionFragment, id, ProjectSingleSelectFragment::class.java)
            }
        }
        val headerStyle = ListStyle.HeaderContainer.rule()
        val header = RowContainer(ViewBuilder.getContext(this))
        header.layoutNode().flattenAllowed = true
        header.applyStyle(headerStyle)
        header.style { backgroundColorAttr(R.attr.lg_color_background_table_header) }
        header.applyLayoutSize()
        // The industry column has a fixed width and the other two share the remaining space by
        // flex weights.
        val columns = SearchIndustryConditionColumns
        header.lgListFixedColumn(columns.industryWidth) {
            val cellStyle = ListStyle.HeaderCell.rule()
            val cell = YogaLayout(ViewBuilder.getContext(this))
            cell.layoutNode().flattenAllowed = true
            cell.applyStyle(cellStyle)
            cell.style { justifyContent(YogaJustify.CENTER) }
            cell.lgListHeaderLabel(R.string.search_industry_condition_header_industry)
            ViewBuilder.addView(this, cell)
        }
        // This column stacks two labels, the current value and the change, in one header cell.
        header.lgListFlexColumn(columns.currentFlex) {
            val currentStyle = ListStyle.HeaderCell.rule()
            val currentCell = YogaLayout(ViewBuilder.getContext(this))
            currentCell.layoutNode().flattenAllowed = true
            currentCell.applyStyle(currentStyle)
            currentCell.lgListHeaderValueLabel(R.string.search_industry_condition_header_current)
            ViewBuilder.addView(this, currentCell)
            val changeStyle = ListStyle.HeaderCell.rule()
            val changeCell = YogaLayout(ViewBuilder.getContext(this))
            changeCell.layoutNode().flattenAllowed = true
            changeCell.applyStyle(changeStyle)
            changeCell.lgListHeaderValueLabel(R.string.search_industry_condition_header_change)
            ViewBuilder.addView(this, changeCell)
        }
        header.lgListFlexColumn(columns.changeRatioFlex) {
            val cellStyle = ListStyle.HeaderCell.rule()
            val cell = YogaLayout(ViewBuilder.getContext(this))
            cell.layoutNode().flattenAllowed = true
            cell.applyStyle(cellStyle)
            cell.style { justifyContent(YogaJustify.CENTER) }
            cell.lgListHeaderValueLabel(R.string.search_industry_condition_header_change_ratio)
            ViewBuilder.addView(this, cell)
        }
        ViewBuilder.addView(this, header)
    }

    // レコードレイアウト . ----------------
    fun ViewManager.layoutList() {
        // Only one attribute is listed, so the loop below resolves a single colour for the refresh
        // spinner.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        swipeRefreshLayout.layoutNode().flattenAllowed = true
        swipeRefreshLayout.applyStyle(null)
        // Marks the layout nodes of the refresh layout's own built-in children as not visible, so
        // only the list added below takes part in the layout.
        for (child in swipeRefreshLayout.childViews()) {
            child.layoutNode().visible = false
        }
        val refreshContext = swipeRefreshLayout.context
        val schemeColors = IntArray(colorAttrs.size)
        for (index in colorAttrs.indices) {
            schemeColors[index] = refreshContext.attrColor(colorAttrs[index])
        }
        swipeRefreshLayout.setColorSchemeColors(*schemeColors)
        swipeRefreshLayout.grow()
        swipeRefreshLayout.onRefresh {
            // Pull-to-refresh waits for the fetch with showsLoading = false, so the swipe spinner
            // alone shows progress and the full-screen overlay stays hidden.
            awaitFetch(this, showsLoading = false) { vm.fetch() }
        }
        val listModel = vm.list
        // Each row is a fixed 66 dp high, converted to pixels for the adapter.
        val cellHeight = swipeRefreshLayout.context.dip(66)
        val listView = BindingRecyclerView<IndustryPriceItem>(ViewBuilder.getContext(swipeRefreshLayout))
        listView.layoutNode().flattenAllowed = true
        listView.applyStyle(null)
        listView.adapter = BindingListAdapter(
            listModel,
            listView.context,
            SearchIndustryConditionCell::class.java,
            cellHeight,
            12,
            12
        )
        // With a zero base height and grow(), the list height comes from the space left below the
        // header rather than from its content.
        listView.layoutNode().setHeight(0f)
        listView.grow()
        // Attaches the fragment's list controller to this list.
        listView.attach(listController())
        // A stable id is assigned from the "listView" name.
        listView.id = viewId("listView")
        val borderWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
        val borderColor = listView.context.attrColor(R.attr.lg_color_border)
        val dividerInset = VNViewStyle.horizontalPadding()
        // Dividers use the thin border width and border colour, inset by the standard horizontal
        // padding converted from dp.
        listView.withDivider(borderWidth, borderColor, listView.context.dip(dividerInset))
        ViewBuilder.addView(swipeRefreshLayout, listView)
        ViewBuilder.addView(this, swipeRefreshLayout)
    }

}
