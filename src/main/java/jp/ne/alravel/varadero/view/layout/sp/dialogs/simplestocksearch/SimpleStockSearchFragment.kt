/*
 * A modal stock search screen: the user types a keyword, the list shows either saved keyword
 * history or matching stocks, and choosing a stock does one of three things depending on the
 * search type found in the router arguments. onCreate builds and loads the view model, and
 * createView then binds the search bar, header title, primary-only switch and list to it. onResume
 * subscribes to list taps; history taps refill the keyword, and result taps go through
 * selectResult to start an order, add a favorite or close with the stock. The view model is shared
 * state and must exist before attachToolbar or createView read it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.StockSearchBarView
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForFavoriteSearch
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForStockSearch
import jp.ne.alravel.varadero.view.extensions.addSimpleStockSearchListDivider
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mergeGuarded
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyTextStyle
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getRealDisplaySize
import simplex.laguna.ui.extensions.requestFocusWithKeyboard
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.bindAutoHideKeyboard
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenToPx
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.util.pxToDp
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingRecyclerView

/**
 * Hosts its own toolbar and holds the order interception mixin, which selectResult uses for
 * order-type searches.
 */
class SimpleStockSearchFragment : BaseModalFragment(), ToolbarHost, OrderInterceptionHolder {

    override lateinit var orderInterceptionMixin: OrderInterceptionMixin
    /**
     * Created in onCreate; any read before then throws because the property is lateinit.
     */
    lateinit var vm: SimpleStockSearchViewModel
    /**
     * Assigned in createView and read in onResume to focus the field, so onResume relies on the
     * view having been built.
     */
    lateinit var stockSearchBar: StockSearchBarView
    private val trackingUtil: TrackingUtil by instance()
    /**
     * Reads the "searchType" entry from the serialized router parameter map. It falls back to
     * Default when the arguments, the map, the key or the expected type are missing. Being lazy,
     * it is read only after the arguments are attached.
     */
    private val searchType by lazy {
        ((arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)
                ?.get("searchType") as? StockKeywordSearchType)
                ?: StockKeywordSearchType.Default
    }

    /**
     * The toolbar style follows searchType, while the favorite title follows vm.type, so this
     * needs vm to be initialized.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        if (searchType is StockKeywordSearchType.Favorite) {
            customizeToolbarForFavoriteSearch(toolbar)
        } else {
            customizeToolbarForStockSearch(toolbar)
        }
        if (vm.type is StockKeywordSearchType.Favorite) {
            toolbar.setTitle(R.string.simple_stock_search_favorite_title)
        }
    }

    /**
     * Builds the tree: a fit-size root holding a bordered content block (search bar plus header
     * row), then the result list, which takes the remaining height.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        val containerRule = ViewStyle.fragmentContainer
        val fitLayout = FitSizeLayout(ViewBuilder.getContext(ui))
        fitLayout.yogaNode.flattenAllowed = true
        fitLayout.setStyle(containerRule)

        val content = YogaLayout(ViewBuilder.getContext(fitLayout))
        content.yogaNode.flattenAllowed = true
        content.setStyle(null)
        content.style {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.thinWidth()
            borderBuilder.withColor(R.attr.lg_color_border)
            borderBuilder.topEdge()
            border(borderBuilder.build())
        }

        val searchBar = StockSearchBarView(ViewBuilder.getContext(content), false)
        searchBar.yogaNode.flattenAllowed = true
        searchBar.setStyle(null)
        searchBar.style {
            marginHorizontal(it.dpToPx(FormComponentStyle.defaultSpacing))
            marginTop(it.dpToPx(20))
            marginBottom(it.dpToPx(10))
        }
        // Both subscriptions are tied to the view's lifetime; the merge links the view model's
        // keyword subject with the search bar's own keyword stream.
        searchBar.ui.disposable.addTo(destroyViewDisposables)
        mergeGuarded(vm.keywordSubject, searchBar.vm.keyword).addTo(destroyViewDisposables)
        // 完了キー押下時、検索結果が1件だけならその銘柄を選択する
        searchBar.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // History is saved on Done whatever the result count; the stock is auto-selected
                // only when exactly one item is listed and it is a result cell rather than a
                // history cell.
                vm.saveKeywordHistory()
                val items = vm.list.items
                if (items.size == 1) {
                    (items.firstOrNull() as? SimpleStockSearchResultCellModel)
                            ?.also { selectResult(it) }
                }
            }
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            false
        }
        searchBar.editText.bindAutoHideKeyboard(keyboardDismissTrigger()).addTo(destroyViewDisposables)
        searchBar.editText.hint = ResourceMessages.formatMessage(R.string.M0011)
        // Keyword input is capped at 64 characters.
        searchBar.editText.setMaxLength(64)
        ViewBuilder.addView(content, searchBar)
        stockSearchBar = searchBar

        val headerRow = RowContainer(ViewBuilder.getContext(content))
        headerRow.yogaNode.flattenAllowed = true
        headerRow.setStyle(null)
        headerRow.style {
            alignItems(YogaAlign.FLEX_END)
            height(it.dpToPx(44))
            marginBottom(headerRow.context.dpToPx(8))
        }

        val titleColumn = ColumnView(ViewBuilder.getContext(headerRow))
        titleColumn.yogaNode.flattenAllowed = true
        titleColumn.setStyle(null)
        val boldRule = LabelStyle.bold
        val sizedBoldRule = styleOfAll(LabelStyle.size8, boldRule)
        val titleRule = styleOfAll(LabelStyle.size5, LabelStyle.defaultColor, sizedBoldRule)
        val headerTitle = AppCompatTextView(ViewBuilder.getContext(titleColumn))
        headerTitle.yogaNode.flattenAllowed = true
        headerTitle.setStyle(titleRule)
        headerTitle.isHorizontalScrollBarEnabled = false
        headerTitle.isVerticalScrollBarEnabled = false
        headerTitle.applyMarginLeft(headerTitle.context.dpToPx(FormComponentStyle.innerSpacing))
        // Argument order pairs the history title with an empty keyword and the result title with a
        // non-empty one.
        vm.isEmptyKeyword
                .boolFormat(
                        getString(R.string.simple_stock_search_header_title_history),
                        getString(R.string.simple_stock_search_header_title_result))
                .subscribe(headerTitle::setText)
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(titleColumn, headerTitle)
        ViewBuilder.addView(headerRow, titleColumn)

        val switchColumn = ColumnView(ViewBuilder.getContext(headerRow))
        switchColumn.yogaNode.flattenAllowed = true
        switchColumn.setStyle(null)
        val switchRow = RowContainer(ViewBuilder.getContext(switchColumn))
        switchRow.yogaNode.flattenAllowed = true
        switchRow.setStyle(null)
        switchRow.yogaNode.setAlignItems(YogaAlign.CENTER)
        switchRow.yogaNode.setJustifyContent(YogaJustify.FLEX_END)
        val sizedRule = styleOfAll(LabelStyle.size8, null)
        val labelRule = styleOfAll(LabelStyle.size5, LabelStyle.defaultColor, sizedRule)
        val primaryLabel = AppCompatTextView(ViewBuilder.getContext(switchRow))
        primaryLabel.yogaNode.flattenAllowed = true
        primaryLabel.setStyle(labelRule)
        primaryLabel.isHorizontalScrollBarEnabled = false
        primaryLabel.isVerticalScrollBarEnabled = false
        primaryLabel.setText(R.string.simple_stock_search_show_only_primary)
        primaryLabel.applyTextStyle()
        ViewBuilder.addView(switchRow, primaryLabel)

        val switchRule = SwitchStyle.primaryRule
        val primarySwitch = SwitchCompat(ViewBuilder.getContext(switchRow))
        primarySwitch.yogaNode.flattenAllowed = true
        primarySwitch.setStyle(null)
        // The switch starts unchecked before being bound to vm.primaryOnly, which is fed by the
        // switch's change stream and pushes its value back to the checked state.
        primarySwitch.isChecked = false
        primarySwitch.mergeStyle(styleOfAll(SwitchStyle.defaultRule, switchRule))
        primarySwitch.applyMarginRight(primarySwitch.context.dpToPx(FormComponentStyle.innerSpacing))
        vm.primaryOnly.combineGuarded(
                RxCompoundButton.checked(primarySwitch),
                RxCompoundButton.checkedChanges(primarySwitch))
                .addTo(destroyViewDisposables)
        // The switch can be toggled only while the view model allows changing the primary-only
        // filter.
        vm.isMutableSearchStockOnly
                .subscribe { primarySwitch.isEnabled = it }
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(switchRow, primarySwitch)
        // The switch row is shown only while a keyword is entered, that is, while results rather
        // than history are listed.
        vm.isEmptyKeyword.not()
                .subscribe(RxView.visibility(switchRow))
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(switchColumn, switchRow)
        ViewBuilder.addView(headerRow, switchColumn)
        ViewBuilder.addView(content, headerRow)
        ViewBuilder.addView(fitLayout, content)

        // 画面幅が380dp未満の端末は小型端末向けの表示にする
        val displayWidth = getRealDisplaySize(this).x
        // Width is measured in dp from the real display size, for example 1080 px at density 3.0
        // gives 360 dp, which is below 380 and selects the compact layout.
        val isSmallDevice = fitLayout.context.pxToDp(displayWidth) < 380
        val adapter = SimpleStockSearchAdapter(vm.list, fitLayout.context, isSmallDevice)
        val listView = BindingRecyclerView<SimpleStockSearchCellModel>(ViewBuilder.getContext(fitLayout))
        listView.yogaNode.flattenAllowed = true
        listView.setStyle(null)
        listView.adapter = adapter
        // A zero base height combined with flexGrow makes the list fill the space left under the
        // header instead of sizing to its content.
        listView.yogaNode.setHeight(0f)
        listView.style {
            backgroundColor(listView.context.getColorFromTheme(
                    simplex.laguna.ui.R.attr.lg_color_background))
        }
        listView.flexGrow()
        listView.bindingListAdapter.setEmptyMessage("", -1)
        val dividerWidth = listView.context.dimenToPx(R.dimen.lg_border_width_thin)
        val dividerColor = listView.context.getColorFromTheme(R.attr.lg_color_border)
        val dividerInset = VNViewStyle.dividerInset
        // Rows are separated by thin, border-colored dividers inset by the shared divider inset.
        listView.addSimpleStockSearchListDivider(
                dividerWidth, dividerColor, listView.context.dpToPx(dividerInset))
        ViewBuilder.addView(fitLayout, listView)
        ViewBuilder.addView(ui, fitLayout)
        return fitLayout
    }

    /**
     * 照会セルから何か選択された時の処理
     */
    private fun selectResult(item: SimpleStockSearchResultCellModel) {
        // Only the Order, Favorite, Default and PrimaryMarket types are handled; any other type
        // makes a tap do nothing.
        val type = vm.type
        when {
            type is StockKeywordSearchType.Order -> {
                orderInterceptionMixin
                        .startOrderByViewType(item.stock, type.orderViewType)
            }
            type is StockKeywordSearchType.Favorite -> {
                // An invalid favorite group shows alert M3004 and stops before anything is added.
                if (!vm.isValidFavoriteGroup(type.favoriteGroupId)) {
                    getRouter()?.showAlert(
                            message = ResourceMessages.formatMessage(R.string.M3004))
                    return
                }
                // The snackbar appears only when the add reports success; the screen stays open so
                // more stocks can be added.
                if (vm.addFavoriteStock(type.favoriteGroupId, item.stock)) {
                    showStockSnackbar(item.stock)
                }
            }
            type is StockKeywordSearchType.Default
                    || type == StockKeywordSearchType.PrimaryMarket -> {
                // Default and PrimaryMarket searches end the modal, handing the chosen stock back
                // as its result.
                closeWithResult(item.stock)
            }
        }
    }

    /**
     * スナックバーでお気に入り銘柄追加結果を表示する。
     */
    private fun showStockSnackbar(stock: Stock) {
        // Returns silently when the fragment no longer has a view or context, for example if the
        // tap arrives after detachment.
        val view = view ?: return
        val context = context ?: return
        // The message is the name, or the default label when the name is null, followed by "(code
        // exchange)". With a null exchange name it becomes "(code )".
        Snackbar.make(
                view,
                context.getString(
                        R.string.M3008,
                        "${stock.name ?: context.getString(R.string.label_format_default)}" +
                                "(${stock.code} ${stock.primaryMarkedStockExchangeName ?: ""})"),
                Snackbar.LENGTH_LONG).apply {
            setBackgroundTint(
                    context.getColorFromTheme(R.attr.lg_color_snackbar_background))
            setTextColor(context.getColorFromTheme(R.attr.lg_color_snackbar_text))
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The trade menu type comes from the same argument map and falls back to STOCK_BUY.
        val menuType = ((arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)
                ?.get("tradeMenuType") as? TradeMenuType) ?: TradeMenuType.STOCK_BUY
        // The view model must be built here, before createView and attachToolbar run; it is
        // loaded, then registered so its state follows the fragment.
        vm = SimpleStockSearchViewModel(requireContext(), searchType, menuType)
        vm.load()
        registerRxStateViewModel(vm)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Sets up order interception with the rx lifecycle and fragment-bound id mixins.
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    }

    /**
     * Tracks the first resume so the keyboard opens only once, and not again when returning from
     * another screen.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            stockSearchBar.editText.requestFocusWithKeyboard()
        }
        isFirstResume = false
        // Keeps only taps on history cells; other cell types map to null and are dropped by
        // unwrap. Pushing the stored keyword into the subject updates the search bar and results
        // through the merge made in createView.
        vm.list.modelSelectionEvent
                .asRxOptional { event ->
                    if (SimpleStockSearchHistoryCellModel::class.java
                                    .isAssignableFrom(event.model.javaClass)) {
                        event.model as SimpleStockSearchHistoryCellModel
                    } else {
                        null
                    }
                }
                .unwrap()
                .subscribe {
                    vm.keywordSubject.onNext(it.history.keyword)
                    vm.saveKeywordHistory()
                }
                .addTo(pauseDisposables)
        // Keeps only taps on result cells; history is saved before the selection runs, because
        // selectResult may close the screen.
        vm.list.modelSelectionEvent
                .asRxOptional { event ->
                    if (SimpleStockSearchResultCellModel::class.java
                                    .isAssignableFrom(event.model.javaClass)) {
                        event.model as SimpleStockSearchResultCellModel
                    } else {
                        null
                    }
                }
                .unwrap()
                .subscribe { model ->
                    vm.saveKeywordHistory()
                    selectResult(model)
                }
                .addTo(pauseDisposables)

        // The screen view is logged on every resume, with a favorite-specific title when adding
        // favorites.
        val screenTitle = getString(when {
            vm.type is StockKeywordSearchType.Favorite ->
                R.string.tracking_title_favorite_add_stock
            else -> R.string.tracking_title_simple_stock_search_menu_title
        })
        trackingUtil.logScreenView(
                screenTitle,
                SimpleStockSearchFragment::class.java.simpleName)
    }
}
