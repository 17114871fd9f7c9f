/*
 * Builds the search-condition form for margin-sellable stocks, then either opens a result screen
 * or hands the condition back to the screen that opened it. In onCreate, the router arguments fill
 * the view model with an earlier condition and, in modal mode, a starting hit count. The modalMode
 * flag then decides the tracking title, whether the toolbar gets a close button, whether the stock
 * search bar is shown, and what the search button does. createView puts a scrolling body, made of
 * the filter form, above a fixed footer that shows the hit count and the search button. Form
 * controls are tied to view-model subjects, and view subscriptions go into viewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.marginsellable

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.StockMarginSellableSearchCondition
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.loadedThemeColorType
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.SearchConditionTileButtonUI
import jp.ne.alravel.varadero.view.components.StockSearchBarUI
import jp.ne.alravel.varadero.view.components.StockSearchBarView
import jp.ne.alravel.varadero.view.components.formDivider
import jp.ne.alravel.varadero.view.components.formGroup
import jp.ne.alravel.varadero.view.components.toolbar.addModalCloseButton
import jp.ne.alravel.varadero.view.mixin.trackScreenView
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyWindowInsets
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.mixin.ViewModelBinder
import simplex.laguna.ui.mixin.fragmentBoundId
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.applyAutoModalEventMixinIfSupported
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ComponentView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgFormTitle
import simplex.laguna.ui.views.lgText
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode as yogaNode
import simplex.laguna.ui.style.invoke
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.styles.root
import simplex.laguna.ui.style.hairline
import simplex.laguna.ui.style.styles.plain
import simplex.laguna.ui.style.styles.primary
import simplex.laguna.ui.style.styles.primaryColor
import jp.ne.alravel.varadero.view.components.clearButton
import jp.ne.alravel.varadero.view.components.switchControl
import jp.ne.alravel.varadero.view.components.bind

class SearchMarginSellableConditionFragment :
    BaseFragment(), ModalEventMixinAware, ToolbarHost {
    /**
     * Built on first access with the Kodein container and requireContext(), so it must not be read
     * before the fragment is attached; onCreate is its first reader.
     */
    val vm: SearchMarginSellableConditionViewModel by newInstance {
        SearchMarginSellableConditionViewModel(kodein, requireContext())
    }

    /**
     * Written only in onCreate from the router arguments and read afterwards by the toolbar,
     * layout, styling and navigation code; defaults to false.
     */
    var modalMode: Boolean = false
        private set

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The "lgRouterParam" serializable is cast to a map, so a missing bundle, a non-map value,
        // a missing key or a non-Boolean value all leave modalMode false.
        modalMode = (arguments?.getSerializable("lgRouterParam") as? Map<String, Any>)?.get("modalMode") as? Boolean
            ?: false
        (arguments?.getSerializable("lgRouterParam") as? Map<String, Any>)
            ?.get("searchCondition")
            ?.let {
                // A value of any other type is ignored, and the view model keeps its own starting
                // condition.
                if (it is StockMarginSellableSearchCondition) {
                    vm.applyCondition(it)
                }
            }
        // The passed count is used only in modal mode; outside it the footer shows whatever the
        // view model's hit count already holds.
        if (modalMode) {
            (arguments?.getSerializable("lgRouterParam") as? Map<String, Any>)
                ?.get("totalCount")
                ?.let {
                    // A totalCount of 42 is emitted as BigDecimal 42, which then reaches the
                    // footer through displayValue; a Long or a String here would be skipped.
                    if (it is Int) {
                        vm.hitCount.value.onNext(it.toBigDecimal())
                    }
                }
        }
        // Runs after the condition and count have been pushed into the view model.
        ViewModelBinder.bind(this, vm)
    }

    override fun onLoadState(bundle: Bundle?) {
        super.onLoadState(bundle)
        applyAutoModalEventMixinIfSupported()
        // Reads modalMode from the arguments again, not from the field. True selects the
        // narrowed-result title. False or a non-Boolean gives null from let, and a missing key
        // skips let; in both cases the elvis falls back to the plain search title.
        val location = (arguments?.getSerializable("lgRouterParam") as? Map<String, Any>)
            ?.get("modalMode")
            ?.let {
                if ((it as? Boolean) == true) {
                    R.string.tracking_title_search_margin_sellable_result_narrow
                } else {
                    null
                }
            } ?: R.string.tracking_title_search_margin_sellable

        trackScreenView(kodein, getString(location))
    }

    /**
     * Injected lazily through Kodein.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()
    /**
     * A per-fragment id handed to the stock search bar in layoutSimpleSearch.
     */
    val simpleSearchId: String by fragmentBoundId("simpleSearch")

    override fun onResume() {
        super.onResume()
        // Runs on every resume and attaches the view model's disposables to the fragment's
        // composite, so they are disposed with the fragment's subscriptions.
        vm.disposables.addTo(disposables)
    }

    fun navigateToResult() {
        // The condition is built from the view model's state at the moment of the tap, so the last
        // switch and tile changes are included.
        val newCondition = vm.buildCondition()
        if (modalMode) {
            // In modal mode the condition is handed back to the opener instead of opening the result screen.
            launchMain {
                // If there is no pending deferred, nothing receives the condition, but the modal
                // still closes.
                modalResultDeferred()?.complete(newCondition)
            }
            closeModal()
        } else {
            // Without a router this does nothing. The result screen gets the condition plus a
            // tracking title for the result.
            findRouter()?.navigate(
                this,
                "nav/search_result/result",
                mapOf(
                    "searchCondition" to newCondition,
                    "trackingTitle" to getString(R.string.tracking_title_search_margin_sellable_result)
                )
            )
        }
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // Outside modal mode the toolbar is left as the host set it up.
        if (modalMode) {
            addModalCloseButton(toolbar)
        }
    }

    /**
     * Must be assigned before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin

    override fun createView(ui: UiContext<out Fragment>): View {
        val rootStyle = ViewStyle.root()
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.yogaNode().flattenAllowed = true
        root.initStyle(rootStyle)
        // Secondary background, with a hairline border across the top edge only.
        root.mergeStyle { context ->
            backgroundColorAttr(R.attr.lg_color_background_secondary)
            val borderBuilder = Border.builder(context)
            borderBuilder.top()
            borderBuilder.color(R.attr.lg_color_border)
            borderBuilder.hairline()
            border(borderBuilder.build())
        }
        val scrollView: ScrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode().flattenAllowed = true
        scrollView.initStyle(null)
        scrollView.yogaNode().flattenAllowed = true
        // flexGrow with a zero base height makes the scroll view take exactly the space left after
        // the footer row, so the footer stays at the bottom while the form scrolls.
        scrollView.flexGrow()
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)
        scrollView.id = viewId("scrollView")
        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.yogaNode().flattenAllowed = true
        content.initStyle(null)
        content.mergeStyle { _ ->
            paddingTop(content.context.dip(10))
            paddingBottom(content.context.dip(30))
        }
        // The stock search bar is left out in modal mode, where the form only narrows an existing
        // result.
        if (!modalMode) {
            content.layoutSimpleSearch()
        }
        content.layoutFilter()
        // The order of these calls fixes the layout: the content sits inside the scroll view, the
        // scroll view goes into the root first, and the footer is added after it so it sits below.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        root.layoutFooterRow()
        ViewBuilder.addView(ui, root)
        return root
    }

    fun ViewManager.layoutFilter() {
        // In modal mode no search bar sits above the divider, so the divider gets a 5dp top margin
        // instead.
        val modifyStyle = styleRule { context ->
            if (modalMode) {
                marginTop(context.dip(5))
            }
        }
        formDivider(R.string.search_margin_sellable_divider_condition, modifyStyle)
        formGroup {
            // A single filter row: the title column grows to fill the space, and the tile column
            // is fixed at 220dp for the margin-type buttons.
            val rowStyle = FormComponentStyle.filterRow()
            val row = RowContainer(ViewBuilder.getContext(this))
            row.yogaNode().flattenAllowed = true
            row.initStyle(rowStyle)
            row.flexGrow()
            val innerRow = RowContainer(ViewBuilder.getContext(row))
            innerRow.yogaNode().flattenAllowed = true
            innerRow.initStyle(null)
            innerRow.flexGrow()
            innerRow.mergeStyle { _ ->
                alignItems(YogaAlign.CENTER)
            }
            val titleColumn = YogaLayout(ViewBuilder.getContext(innerRow))
            titleColumn.yogaNode().flattenAllowed = true
            titleColumn.initStyle(null)
            titleColumn.flexGrow()
            titleColumn.mergeStyle { _ ->
                flexDirection(YogaFlexDirection.COLUMN)
                justifyContent(YogaJustify.FLEX_START)
            }
            titleColumn.lgFormTitle(R.string.search_margin_sellable_form_margin_types)
            ViewBuilder.addView(innerRow, titleColumn)
            val tileColumn = YogaLayout(ViewBuilder.getContext(innerRow))
            tileColumn.yogaNode().flattenAllowed = true
            tileColumn.initStyle(null)
            tileColumn.mergeStyle { _ ->
                width(tileColumn.context.dip(220))
            }
            // The tile buttons are built over vm.marginTypes. The bind call ties their
            // subscriptions to viewDisposables, so they end with the view, not with the fragment.
            val tileView = ComponentView(
                ViewBuilder.getContext(tileColumn),
                SearchConditionTileButtonUI(vm.marginTypes)
            )
            tileView.yogaNode().flattenAllowed = true
            tileView.initStyle(null)
            val tileUi = tileView.ui
            (tileUi as? SearchConditionTileButtonUI<*>)?.bind(viewDisposables)
            tileView.id = viewId("marginTypes")
            ViewBuilder.addView(tileColumn, tileView)
            ViewBuilder.addView(innerRow, tileColumn)
            ViewBuilder.addView(row, innerRow)
            ViewBuilder.addView(this, row)
            // Each switch row is tied to a view-model subject and has a help icon that opens a
            // dialog with the given title and message resources.
            lgFormSwitchWithHelpButton(
                R.string.search_margin_sellable_form_in_stock_only,
                R.string.search_margin_sellable_help_title_in_stock,
                R.string.M4052,
                vm.inStockOnly
            )
            lgFormSwitchWithHelpButton(
                R.string.search_margin_sellable_form_is_premium_short_selling_empty_only,
                R.string.search_margin_sellable_help_title_is_premium_short_selling,
                R.string.M4051,
                vm.premiumShortSellingEmptyOnly
            )
        }
        // The clear button is placed below the form group, outside it, with a bottom hairline and
        // 16dp vertical padding.
        val clearStyle = FormComponentStyle.clearButton()
        val button = Button(ViewBuilder.getContext(this))
        button.yogaNode().flattenAllowed = true
        button.initStyle(null)
        // Clears the platform's default button padding so only the padding from the applied styles
        // is used.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineStyles(ButtonStyle.base(), ButtonStyle.plain(), clearStyle))
        // With no transformation method, the label is shown as written instead of in the theme's
        // all-caps form.
        button.transformationMethod = null
        button.setText(R.string.search_margin_sellable_button_clear)
        button.mergeStyle { context ->
            val borderBuilder = Border.builder(context)
            borderBuilder.bottom()
            borderBuilder.hairline()
            border(borderBuilder.build())
            paddingVertical(context.dip(16))
        }
        button.onExclusiveClick {
            // Resets the form state in the view model; the bound switches and tiles then follow
            // the subjects.
            vm.clear()
        }
        ViewBuilder.addView(this, button)
    }

    fun ViewManager.layoutFooterRow() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.yogaNode().flattenAllowed = true
        row.initStyle(null)
        // Window insets are applied to this bottom row.
        row.applyWindowInsets()
        row.mergeStyle { context ->
            val borderBuilder = Border.builder(context)
            borderBuilder.top()
            borderBuilder.hairline()
            border(borderBuilder.build())
            alignItems(YogaAlign.CENTER)
            backgroundColorAttr(R.attr.lg_color_background)
        }
        val countColumn = YogaLayout(ViewBuilder.getContext(row))
        countColumn.yogaNode().flattenAllowed = true
        countColumn.initStyle(null)
        countColumn.flexGrow()
        // The count column grows to push the search button to the right edge and uses the shared
        // horizontal padding as its left margin.
        countColumn.mergeStyle { _ ->
            justifyContent(YogaJustify.CENTER)
            marginLeft(countColumn.context.dip(FormComponentStyle.horizontalPadding()))
        }
        countColumn.lgText(R.string.search_margin_sellable_label_results)
        val boldStyle = LabelStyle.bold()
        val largeStyle = combineStyles(LabelStyle.large(), boldStyle)
        // The count is shown in the base label style, with the primary color, large size and bold
        // weight added.
        val countStyle = combineStyles(LabelStyle.base(), LabelStyle.primaryColor(), largeStyle)
        val countText: TextView = AppCompatTextView(ViewBuilder.getContext(countColumn))
        countText.yogaNode().flattenAllowed = true
        countText.initStyle(countStyle)
        countText.isHorizontalScrollBarEnabled = false
        countText.isVerticalScrollBarEnabled = false
        val unit = getString(R.string.unit_data_count)
        // Each formatted count is observed on the main thread, because TextView text must be set
        // there. The unit string is appended, so "120" becomes "120" followed by the unit. The
        // subscription ends with the view.
        vm.hitCount.displayValue.observeOnMain()
            .map { it + unit }
            .subscribe(countText.text())
            .addTo(viewDisposables)
        ViewBuilder.addView(countColumn, countText)
        ViewBuilder.addView(row, countColumn)
        val primaryStyle = ButtonStyle.primary()
        val searchButton = Button(ViewBuilder.getContext(row))
        searchButton.yogaNode().flattenAllowed = true
        searchButton.initStyle(null)
        searchButton.setPadding(0, 0, 0, 0)
        searchButton.applyStyle(combineStyles(ButtonStyle.base(), ButtonStyle.plain(), primaryStyle))
        searchButton.transformationMethod = null
        searchButton.setText(R.string.search_margin_sellable_button_search)
        searchButton.mergeStyle { context ->
            paddingHorizontal(context.dip(FormComponentStyle.horizontalPadding()))
            paddingVertical(context.dip(10))
            fontSize(context.dimen(R.dimen.lg_font_size_7))
        }
        // Fixed at 200dp whatever its label length; the count column takes the rest of the row.
        searchButton.setFixedWidth(searchButton.context.dip(200))
        searchButton.onExclusiveClick {
            // Either opens the result screen or returns the condition to the opener, depending on
            // modalMode.
            navigateToResult()
        }
        ViewBuilder.addView(row, searchButton)
        ViewBuilder.addView(this, row)
    }

    fun ViewManager.layoutSimpleSearch() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.yogaNode().flattenAllowed = true
        container.initStyle(null)
        // Uses the shared horizontal form padding on both sides and a 10dp gap above.
        container.mergeStyle { context ->
            marginHorizontal(context.dip(FormComponentStyle.horizontalPadding()))
            marginTop(context.dip(10))
        }
        // The bar's ui is cast with a plain as, so anything other than StockSearchBarUI throws
        // ClassCastException. It is set up with this fragment, simpleSearchId and the stock-detail
        // route.
        val searchBar = StockSearchBarView(ViewBuilder.getContext(container), true)
        searchBar.yogaNode().flattenAllowed = true
        searchBar.initStyle(null)
        (searchBar.ui as StockSearchBarUI).setup(
            this@SearchMarginSellableConditionFragment,
            simpleSearchId,
            "nav/stock_detail/info"
        )
        ViewBuilder.addView(container, searchBar)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds one switch row: a label with a help icon on the left and a switch on the right, whose
     * state is tied to the given subject. The optional switchInit runs last, after styling and
     * binding; both callers here use the empty default.
     */
    fun ViewManager.lgFormSwitchWithHelpButton(
        labelRes: Int,
        titleRes: Int,
        messageRes: Int,
        isCheckedObservable: BehaviorSubject<Boolean>,
        switchInit: SwitchCompat.() -> Unit = {}
    ) {
        val rowStyle = FormComponentStyle.switchRow()
        val row = RowContainer(ViewBuilder.getContext(this))
        row.yogaNode().flattenAllowed = true
        row.initStyle(rowStyle)
        val labelRow = RowContainer(ViewBuilder.getContext(row))
        labelRow.yogaNode().flattenAllowed = true
        labelRow.initStyle(null)
        labelRow.flexGrow()
        labelRow.mergeStyle { _ ->
            alignItems(YogaAlign.CENTER)
        }
        labelRow.lgFormTitle(labelRes)
        // Both strings are resolved when the row is built, and the help dialog later shows these
        // captured values. If the fragment has no context they fall back to empty strings.
        val title = this@SearchMarginSellableConditionFragment.context?.getString(titleRes) ?: ""
        val message = this@SearchMarginSellableConditionFragment.context?.getString(messageRes) ?: ""
        // A 30dp square touch target around a 16dp icon leaves (30 - 16) / 2 = 7dp of tappable
        // margin on each side.
        val touchableAreaLength = 30
        val imageLength = 16
        val helpIcon = MaskedFrameLayout(ViewBuilder.getContext(labelRow))
        helpIcon.yogaNode().flattenAllowed = true
        helpIcon.initStyle(null)
        helpIcon.mergeStyle { context ->
            width(context.dip(touchableAreaLength))
            height(context.dip(touchableAreaLength))
            alignItems(YogaAlign.CENTER)
            justifyContent(YogaJustify.CENTER)
        }
        val imageModel = ImageResourceModel()
        val imageView = ImageViewContainer(
            ViewBuilder.getContext(helpIcon),
            imageModel,
            ImageView.ScaleType.FIT_CENTER
        )
        imageView.yogaNode().flattenAllowed = true
        imageView.initStyle(null)
        imageView.mergeStyle { context ->
            width(context.dip(imageLength))
            height(context.dip(imageLength))
        }
        // The icon is picked once, from the theme loaded when the row is built. The when
        // expression must list every AppThemeColorType value, so adding a theme type needs a
        // branch here.
        val iconRes = when (ApplicationProperty.loadedThemeColorType()) {
            AppThemeColorType.LIGHT -> R.drawable.ic_help_light
            AppThemeColorType.DARK -> R.drawable.ic_help_dark
        }
        // The chosen drawable is pushed into the image container's own view model, not set on an
        // ImageView directly.
        imageView.vm.imageResource.onNext(iconRes)
        ViewBuilder.addView(helpIcon, imageView)
        helpIcon.onExclusiveClick {
            // Without a router the tap does nothing.
            this@SearchMarginSellableConditionFragment.findRouter()?.showHelpDialog(title, message)
        }
        // Adds a 4dp gap between the label and the icon; it merges with the size and alignment set
        // above.
        helpIcon.mergeStyle { context ->
            marginLeft(context.dip(4))
        }
        ViewBuilder.addView(labelRow, helpIcon)
        ViewBuilder.addView(row, labelRow)
        val switchStyle = FormComponentStyle.switchControl()
        val switchView = SwitchCompat(ViewBuilder.getContext(row))
        switchView.yogaNode().flattenAllowed = true
        switchView.initStyle(null)
        // The switch starts unchecked before the binding on the next line is made.
        switchView.isChecked = false
        switchView.applyStyle(combineStyles(SwitchStyle.base(), switchStyle))
        // Links the subject with the switch's checked consumer and its checkedChanges stream.
        isCheckedObservable.combineGuarded(switchView.checked(), switchView.checkedChanges())
        switchView.switchInit()
        ViewBuilder.addView(row, switchView)
        ViewBuilder.addView(this, row)
    }
}
