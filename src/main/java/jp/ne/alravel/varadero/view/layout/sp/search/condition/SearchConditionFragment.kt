/*
 * Builds a stock search condition screen as a Fragment. The screen is a scrollable form with a
 * preset-condition tile area, a minimum-investment from/to range, a market multi-select and a
 * clear button, above a fixed footer that shows the live hit count and a search button. Every view
 * is created in code with Yoga layout, and each picker reads and writes its state through
 * SearchConditionViewModel (vm). onActivityCreated copies the router parameters modalMode,
 * searchCondition and totalCount into the fragment and the vm, and onResume starts the auto-search
 * and login subscriptions. The search button either hands the condition back to a waiting caller
 * and closes the modal, or navigates to the result route.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.condition

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.StockSearchCondition
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.extensions.isEnabledForPresetCondition
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.FormMultiSelectButton
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.SearchConditionTileButtonUI
import jp.ne.alravel.varadero.view.components.createMediumTouchablePickerButton
import jp.ne.alravel.varadero.view.components.formGroup
import jp.ne.alravel.varadero.view.components.formSectionHeader
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.showSnackbarForLogin
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyMinWidth
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.fillFlex
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.fullWidth
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.mixin.RxStateMixin
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.routeParam
import simplex.laguna.ui.router.router
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ComponentHostView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageResourceView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TouchableLayout
import simplex.laguna.ui.views.labelRes
import simplex.laguna.ui.views.multiSelectButton
import simplex.laguna.ui.views.singleSelectPicker
import jp.ne.alravel.varadero.view.components.creator
import jp.ne.alravel.varadero.view.components.footerButtonFree
import simplex.laguna.ui.views.bindSingleSelectFragment
import simplex.laguna.ui.views.bindMultiSelectFragment
import simplex.laguna.ui.views.subject
import simplex.laguna.ui.views.displayValue
import simplex.laguna.ui.style.of
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.paddingStart
import simplex.laguna.ui.style.all
import simplex.laguna.ui.style.thin

/**
 * Serves both as a standalone screen and as a modal narrowing screen. The modalMode flag switches
 * the toolbar, the tracking title and what the search button does.
 */
class SearchConditionFragment :
    BaseFragment(),
    ModalEventMixinAware,
    ToolbarHost,
    LoginSessionAware {

    /**
     * The factory calls requireContext(), which throws if the fragment is not attached at the
     * moment the view model instance is built.
     */
    val vm: SearchConditionViewModel
        by newInstance { SearchConditionViewModel(kodein, requireContext()) }

    /**
     * Its loginState stream is observed in onResume to enable or disable preset tiles.
     */
    override val loginSessionHolder: LoginSessionHolder
        by instance()

    /**
     * Lazy, so the validator is taken from vm only on the first search that fails validation, long
     * after construction.
     */
    private val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(vm.getValidator())
    }

    /**
     * Stays false until onActivityCreated finds a Boolean "modalMode" router parameter.
     * attachToolbar and navigateToResult read it when they run, not when the view is built.
     */
    private var modalMode: Boolean = false

    /**
     * A lateinit property, so reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin

    /**
     * In standalone mode the toolbar is left untouched. Only modal mode gets the closable-modal
     * customization.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        if (modalMode) {
            customizeToolbarForClosableModel(toolbar)
        }
    }

    /**
     * Stacks the scroll view and then the footer row inside a FitSizeLayout root. The root has the
     * secondary background and a thin top border. The footer is added after the scroll view, so it
     * sits below the scrolling content instead of scrolling with it.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val rootStyle = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.applyStyle(rootStyle)
        root.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
            val borderBuilder = Border.of(it)
            borderBuilder.top()
            borderBuilder.thin()
            border(borderBuilder.build())
        }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.fillFlex()
        // A zero height combined with fillFlex lets the scroll view take only the space left after
        // the footer instead of growing to its content height. Without it, a long form could push
        // the footer off screen.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // A stable id from getLgViewId gives the scroll view an identity that Android can use to
        // restore its scroll position.
        scrollView.id = getLgViewId("scrollView")

        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.yogaNode.flattenAllowed = true
        content.applyStyle(null)
        content.mergeStyle {
            padding(content.context.dip(30))
        }

        // The call order fixes the vertical order: the preset tiles come first, then the filter
        // form.
        content.layoutPresetCondition()
        content.layoutFilter()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)

        root.layoutFooterRow()
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Adds the "condition" section header and a form group holding the investment range row and
     * the market multi-select. The clear button goes after the group, directly into the receiving
     * ViewManager.
     */
    fun ViewManager.layoutFilter() {
        formSectionHeader(R.string.search_condition_divider_condition)
        formGroup {
            val groupStyle = FormComponentStyle.groupContainer
            val container = YogaLayout(ViewBuilder.getContext(this))
            container.yogaNode.flattenAllowed = true
            container.applyStyle(groupStyle)

            // The label combines size5 and the default label style with a nested size7 style. The
            // separator and count texts below use the same pattern with other nested styles.
            val labelStyle = styleOfAll(
                LabelStyle.size5, LabelStyle.default,
                styleOfAll(LabelStyle.size7, null)
            )
            val label = AppCompatTextView(ViewBuilder.getContext(container))
            label.yogaNode.flattenAllowed = true
            label.applyStyle(labelStyle)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.setText(R.string.search_condition_divider_minimum_investment)
            label.mergeStyle {
                marginBottom(it.dip(12))
            }
            ViewBuilder.addView(container, label)

            val row = RowContainer(ViewBuilder.getContext(container))
            row.yogaNode.flattenAllowed = true
            row.applyStyle(null)
            row.mergeStyle {
                alignItems(YogaAlign.CENTER)
            }

            // Empty spacer column in front of the range pickers
            val spacer = ColumnView(ViewBuilder.getContext(row))
            spacer.yogaNode.flattenAllowed = true
            spacer.applyStyle(null)
            // Only the spacer is given a flexGrow in this row, so it takes the free space in front
            // of the from/separator/to pickers.
            spacer.flexGrow(0.5f)
            ViewBuilder.addView(row, spacer)

            val fromColumn = ColumnView(ViewBuilder.getContext(row))
            fromColumn.yogaNode.flattenAllowed = true
            fromColumn.applyStyle(null)
            fromColumn.singleSelectPicker(
                vm.getInvestmentFromSelect(),
                buttonFactory = { createMediumTouchablePickerButton(it) }
            ) {
                // The id must be set before bindSingleSelectFragment, because the binding uses it
                // to link this picker with its ProjectSingleSelectFragment. It must also differ
                // from "minimumInvestmentTo", or the two pickers would be bound under the same id.
                id = getLgViewId("minimumInvestmentFrom")
                bindSingleSelectFragment(this@SearchConditionFragment, id, ProjectSingleSelectFragment::class.java)
            }
            ViewBuilder.addView(row, fromColumn)

            val separatorStyle = styleOfAll(
                LabelStyle.size5, LabelStyle.default,
                styleOfAll(LabelStyle.size6, null)
            )
            val separator = AppCompatTextView(ViewBuilder.getContext(row))
            separator.yogaNode.flattenAllowed = true
            separator.applyStyle(separatorStyle)
            separator.isHorizontalScrollBarEnabled = false
            separator.isVerticalScrollBarEnabled = false
            separator.setText(R.string.search_condition_divider_minimum_investment_separator)
            separator.mergeStyle {
                marginHorizontal(it.dip(16))
            }
            ViewBuilder.addView(row, separator)

            val toColumn = ColumnView(ViewBuilder.getContext(row))
            toColumn.yogaNode.flattenAllowed = true
            toColumn.applyStyle(null)
            toColumn.singleSelectPicker(
                vm.getInvestmentToSelect(),
                buttonFactory = { createMediumTouchablePickerButton(it) }
            ) {
                id = getLgViewId("minimumInvestmentTo")
                bindSingleSelectFragment(this@SearchConditionFragment, id, ProjectSingleSelectFragment::class.java)
            }
            ViewBuilder.addView(row, toColumn)

            ViewBuilder.addView(container, row)
            ViewBuilder.addView(this, container)

            // The button shows the market label and joins the selected items with the comma
            // delimiter string.
            multiSelectButton(
                vm.getMarketSelect(),
                buttonFactory = FormMultiSelectButton.creator(
                    R.string.search_condition_form_market,
                    R.string.common_delimiter_comma
                )
            ) {
                id = getLgViewId("marketTypes")

                // The map becomes the arguments of SearchConditionMultiSelectFragment: its header
                // title text and the string resource id used for screen tracking.
                bindMultiSelectFragment(
                    this@SearchConditionFragment,
                    id,
                    SearchConditionMultiSelectFragment::class.java,
                    mapOf(
                        "headerTitle" to getString(R.string.search_condition_form_market),
                        "trackingTitleId" to R.string.tracking_title_search_condition_market
                    )
                )
            }
        }

        val clearButtonStyle = FormComponentStyle.footerButtonFree
        // Resets every selection through vm.clearSelections. This one handler covers the range
        // pickers, markets and presets alike.
        val clearButton = Button(ViewBuilder.getContext(this))
        clearButton.yogaNode.flattenAllowed = true
        clearButton.applyStyle(null)
        clearButton.setPadding(0, 0, 0, 0)
        clearButton.setStyle(
            styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, clearButtonStyle)
        )
        // A null transformation method stops the platform Button from rendering its label in all
        // caps.
        clearButton.transformationMethod = null
        clearButton.setText(R.string.search_condition_button_clear)
        clearButton.mergeStyle {
            val borderBuilder = Border.of(it)
            borderBuilder.all()
            borderBuilder.thin()
            border(borderBuilder.build())
            marginTop(it.dip(16))
        }
        clearButton.exclusiveOnClick {
            vm.clearSelections()
        }
        ViewBuilder.addView(this, clearButton)
    }

    /**
     * Builds the 64dp footer with a thin top border. The left column shows the results label over
     * the live hit count, and the right side holds the search button.
     */
    fun ViewManager.layoutFooterRow() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.fullWidth()
        row.mergeStyle {
            val borderBuilder = Border.of(it)
            borderBuilder.top()
            borderBuilder.thin()
            border(borderBuilder.build())
            alignItems(YogaAlign.CENTER)
            backgroundColorAttr(R.attr.lg_color_background)
            height(it.dip(64))
        }

        val column = ColumnView(ViewBuilder.getContext(row))
        column.yogaNode.flattenAllowed = true
        column.applyStyle(null)
        column.mergeStyle {
            justifyContent(YogaJustify.CENTER)
            val spacing = FormComponentStyle.innerSpacing
            marginLeft(column.context.dip(spacing))
        }
        column.labelRes(R.string.search_condition_label_results)

        val countStyle = styleOfAll(
            LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size7, LabelStyle.fontBold)
        )
        val countText = AppCompatTextView(ViewBuilder.getContext(column))
        countText.yogaNode.flattenAllowed = true
        countText.applyStyle(countStyle)
        countText.isHorizontalScrollBarEnabled = false
        countText.isVerticalScrollBarEnabled = false
        // The unit suffix is resolved once when the view is built and appended to every formatted
        // count.
        val suffix = getString(R.string.unit_data_count)
        // Formats each hitCount value and writes it into countText. The subscription goes into
        // destroyViewDisposables, so it ends with the view rather than on pause.
        vm.hitCount.displayValue
            .numberFormat(0)
            .map { it + suffix }
            .subscribe(RxTextView.text(countText))
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(column, countText)
        ViewBuilder.addView(row, column)

        val searchButtonStyle = VNButtonStyle.footerButtonPrimary
        val searchButton = Button(ViewBuilder.getContext(row))
        searchButton.yogaNode.flattenAllowed = true
        searchButton.applyStyle(null)
        searchButton.setPadding(0, 0, 0, 0)
        searchButton.setStyle(
            styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, searchButtonStyle)
        )
        searchButton.transformationMethod = null
        searchButton.setText(R.string.search_condition_button_search)
        searchButton.mergeStyle {
            marginRight(it.dip(FormComponentStyle.innerSpacing))
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        // The 195dp minimum width keeps the search button from shrinking when the count text
        // beside it gets long.
        searchButton.applyMinWidth(searchButton.context.dip(195))
        // The search runs validation first, and nothing is navigated or returned while vm reports
        // the form invalid.
        searchButton.exclusiveOnClick {
            navigateToResult()
        }
        ViewBuilder.addView(row, searchButton)
        ViewBuilder.addView(this, row)
    }

    /**
     * Adds the "preset condition" header with a help icon, then a padded container that hosts the
     * preset tile buttons backed by vm.presetConditions.
     */
    fun ViewManager.layoutPresetCondition() {
        formSectionHeader(R.string.search_condition_divider_preset_condition) {
            val fragment: Fragment = this@SearchConditionFragment
            val title =
                fragment.context?.getString(R.string.search_condition_help_title_preset_condition) ?: ""
            val message =
                fragment.context?.getString(R.string.M4043) ?: ""
            // The 30dp touch area centers a 16dp image, leaving (30 - 16) / 2 = 7dp on each side.
            // This makes the tap target larger than the drawn icon.
            val touchableAreaLength = 30
            val imageLength = 16

            val helpIcon = TouchableLayout(ViewBuilder.getContext(this))
            helpIcon.yogaNode.flattenAllowed = true
            helpIcon.applyStyle(null)
            helpIcon.mergeStyle {
                width(it.dip(touchableAreaLength))
                height(it.dip(touchableAreaLength))
                alignItems(YogaAlign.CENTER)
                justifyContent(YogaJustify.CENTER)
            }

            val helpImage = ImageResourceView(
                ViewBuilder.getContext(helpIcon),
                ImageResourceModel(),
                ImageView.ScaleType.FIT_CENTER
            )
            helpImage.yogaNode.flattenAllowed = true
            helpImage.applyStyle(null)
            helpImage.mergeStyle {
                width(it.dip(imageLength))
                height(it.dip(imageLength))
            }
            // The drawable is picked once, from the theme in effect when the view is built. A
            // later theme change does not swap the icon until the view is rebuilt.
            val helpImageRes = when (ApplicationProperty.appThemeColor) {
                AppThemeColorType.LIGHT -> R.drawable.ic_help_light
                AppThemeColorType.DARK -> R.drawable.ic_help_dark
            }
            helpImage.vm.imageResource.onNextOptional(helpImageRes)
            ViewBuilder.addView(helpIcon, helpImage)

            helpIcon.exclusiveOnClick {
                // When the fragment has no router, the safe call makes the tap do nothing.
                fragment.router?.showHelpDialog(title, message)
            }
            helpIcon.mergeStyle {
                marginLeft(it.dip(4))
                marginBottom(it.dip(4))
            }
            ViewBuilder.addView(this, helpIcon)
        }

        val container = YogaLayout(ViewBuilder.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        container.mergeStyle {
            paddingBottom(it.dip(FormComponentStyle.innerSpacing))
            paddingStart(it.dip(16))
            backgroundColorAttr(R.attr.lg_color_background)
        }

        val presetView = ComponentHostView(
            ViewBuilder.getContext(container),
            SearchConditionTileButtonUI(vm.presetConditions)
        )
        presetView.yogaNode.flattenAllowed = true
        presetView.applyStyle(null)
        (presetView.ui as? SearchConditionTileButtonUI<*>)?.bindDisposable(destroyViewDisposables)
        presetView.id = getLgViewId("presetConditions")
        ViewBuilder.addView(container, presetView)
        ViewBuilder.addView(this, container)
    }

    /**
     * When vm is invalid, the current validation errors are dispatched to the activity and the
     * method returns. In modal mode, completing result is launched in the main scope and
     * closeModal is called right after in the same handler. Otherwise the router opens the result
     * route, passing the condition and a tracking title.
     */
    fun navigateToResult() {
        if (!vm.isValid()) {
            validationErrorHandler.dispatchCurrent(activity)
            return
        }
        val newCondition = vm.currentCondition()
        if (modalMode) {
            launchInMainScope {
                result?.complete(newCondition)
            }
            closeModal()
        } else {
            router?.navigate(
                this,
                "nav/search_result/result",
                mapOf(
                    "searchCondition" to newCondition,
                    "trackingTitle" to getString(R.string.tracking_title_search_condition_result)
                )
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The "lgRouterParam" argument is read as a serializable Map. A missing map, a missing key
        // or a non-Boolean value all leave modalMode false. Each later lookup repeats the same
        // casts on its own.
        modalMode = ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
            ?.get("modalMode") as? Boolean) ?: false

        ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
            ?.get("searchCondition") as? StockSearchCondition)?.let {
            // The incoming condition is applied to vm before vm is registered with RxStateMixin
            // below.
            vm.applyCondition(it)
        }
        // totalCount is used only in modal mode. The Int is converted to BigDecimal and pushed
        // into the hitCount subject, so the footer starts from the count the caller passed.
        if (modalMode) {
            ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("totalCount") as? Int)?.let {
                vm.hitCount.subject.onNextOptional(it.toBigDecimal())
            }
        }

        // Registration comes last, after the router arguments have already changed vm's state.
        RxStateMixin.registerRxStateViewModel(this, vm)
    }

    override fun onResume() {
        super.onResume()
        // Every subscription started here goes into pauseDisposables, together with the two below.
        vm.bindAutoSearch()
            .addTo(pauseDisposables)

        // On every login-state emission, every current preset item is re-evaluated.
        // isEnabledForPresetCondition(isLogin) decides whether that tile is enabled.
        loginSessionHolder.loginState
            .subscribe { isLogin ->
                vm.presetConditions.itemList.evaluateValue().forEach {
                    val isEnabled = it.type.isEnabledForPresetCondition(isLogin)
                    vm.presetConditions.setEnabled(isEnabled, it)
                }
            }
            .addTo(pauseDisposables)

        // Each selection event from the preset tiles calls showSnackbarForLogin. The emitted value
        // itself is ignored.
        vm.presetConditions.selectEventPublisher
            .subscribe { showSnackbarForLogin() }
            .addTo(pauseDisposables)
    }

    /**
     * Turns on the modal event mixin and records screen-view tracking. The tracking title is
     * chosen from the router parameter directly, not from the modalMode field.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        useModalEventMixin()

        // Comparing with == true treats a missing or non-Boolean "modalMode" parameter as
        // standalone mode, which gives the plain search-condition title.
        val trackingTitleId =
            if (routeParam("modalMode") == true) {
                R.string.tracking_title_search_condition_result_narrow
            } else {
                R.string.tracking_title_search_condition
            }

        useTrackScreenView(
            kodein,
            getString(trackingTitleId)
        )
    }
}
