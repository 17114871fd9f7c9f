/*
 * Builds the chart settings screen, which has three sections (single chart, four-way split chart
 * and comparison chart) in one scroll view, with a segment control above it that follows and
 * drives the scroll position through SectionScrollSync. onCreate must run before createView: it
 * loads the settings model, takes the shared bar count model from the parent ChartConfigFragment
 * and registers the dialog and modal callbacks whose ids the layout's buttons and rows later pass
 * to the router. The rows bind straight to subjects on the two view models, so edits change model
 * state at once. Saving happens only through validateAndSave, on the toolbar's done button or when
 * the host asks whether the screen may be cancelled, and an invalid bar count blocks both.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.extensions.calculateSegmentBoundOffset
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.SectionScrollSync
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormSwitch
import jp.ne.alravel.varadero.view.components.lgFormTwoLineSwitch
import simplex.laguna.ui.router.getRouter
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.modal.showSemiModal
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarDoneButton
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartBarCountViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartConfigFragment
import simplex.laguna.ui.router.Router
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment.ModalEvent
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode as layoutNode
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.extensions.hideSoftKeyboard
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.ViewModelMixin
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.rx.rxTextBind2way
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.setBaseStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.defaultFont
import simplex.laguna.ui.style.styles.defaultText
import simplex.laguna.ui.style.styles.heading
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addFocusableEmptyView
import simplex.laguna.ui.views.addLabelXsRes
import simplex.laguna.ui.views.addLabelXxsRes
import simplex.laguna.ui.views.addSingleSelect
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * Acts as the toolbar host (a done button), a dismissible screen (isCancelable) and a fit-size
 * layout for the chart config modal.
 */
class ChartConfigChartFragment : BaseFragment(), ToolbarHost, FitLayoutMixin, Dismissible {
    /**
     * Holds the selections for every section, built through Kodein with an injected dependency;
     * the layout code binds rows directly to its subjects.
     */
    val vm: ChartSettingsViewModel by newInstance { ChartSettingsViewModel(instance()) }
    /**
     * Lazy because sharedViewModel is a lateinit set in onCreate; the validator is read on first
     * use, in validateAndSave, which by then has a shared model to read from.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(sharedViewModel.validator) }
    /**
     * Maps each indicator row's view id to the model it edits; layoutIndicatorSelectRow fills it
     * and the picker callback looks up the id it gets back, so ids must be unique, since a
     * repeated id overwrites the earlier row's entry.
     */
    private val indicatorModels = mutableMapOf<Int, EnumSelectViewModel<IndicatorType>>()
    private val sectionScrollSync = SectionScrollSync()

    /**
     * Set in onCreate only when a ChartConfigFragment ancestor is found; with none, the
     * loadDefaultBarCount call right after it throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: ChartBarCountViewModel
    /**
     * Ids returned by the registration calls in onCreate; the buttons and rows pass them to the
     * router so the results come back to the matching handler.
     */
    private lateinit var selectIndicatorCallbackId: String
    private lateinit var updateDefaultSingleChartId: String
    private lateinit var updateDefaultQuadrupleChartId: String
    private lateinit var updateDefaultComparisonChartId: String
    /**
     * Kept for syncSectionHeight, which runs after createView has returned.
     */
    private lateinit var scrollView: ObservableScrollView

    /**
     * The empty focusable view added first to the root; restoreFocus moves focus to it.
     */
    private var initialFocusView: View? = null

    /** The dialog and modal ids under the names the row and button click handlers read. */
    internal val comparisonAlertRequestCode: String get() = updateDefaultComparisonChartId
    internal val selectIndicatorRequestCode: String get() = selectIndicatorCallbackId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Settings are synced before the host type is applied, so the router's host type wins over
        // whatever the sync set on chartHostType.
        vm.syncFromSettings()
        (findParentFragment { it is ChartConfigFragment } as? ChartConfigFragment)?.let {
            // The parent's router argument map is read with unchecked casts; a missing map, a
            // missing key or a value of another type all fall back to ChartHostType.SINGLE.
            val routerParam = it.arguments?.getSerializable("lgRouterParam") as? Map<*, *>
            val chartHostType = routerParam?.get("chartHostType") as? ChartHostType ?: ChartHostType.SINGLE
            vm.chartHostType.updateSelected(chartHostType)
            sharedViewModel = it.viewModel
        }
        // Loads the default bar count into the shared model before the comparison section binds
        // its input to barCountSubject.
        sharedViewModel.loadDefaultBarCount()
        ViewModelMixin.registerRxStateViewModel(this, vm)

        // The picker returns a Pair of (row view id, IndicatorType); any other event or payload
        // shape, or an id not in indicatorModels, is ignored with no error.
        selectIndicatorCallbackId =
            registerModalFragmentAction("ChartConfigChartFragment:indicatorTypeSelectCallback") { modalEvent ->
                (modalEvent as? ProjectSemiModalFragment.ModalEvent.PayloadEvent)?.let { event ->
                    (event.payload as? Pair<*, *>)?.let { pair ->
                        (pair.first as? Int)?.let { id ->
                            (pair.second as? IndicatorType)?.let { type ->
                                indicatorModels[id]?.updateSelected(type)
                            }
                        }
                    }
                }
            }

        // Each reset dialog acts only on OK; cancel or any other action type leaves the settings
        // unchanged.
        updateDefaultSingleChartId =
            registerDialogAction("ChartConfigChartFragment:updateDefaultSingleChart") {
                if (it == DialogActionType.OK) {
                    vm.resetToDefaults()
                }
            }

        updateDefaultQuadrupleChartId =
            registerDialogAction("ChartConfigChartFragment:updateDefaultQuadrupleChart") {
                if (it == DialogActionType.OK) {
                    vm.resetSplitToDefaults()
                }
            }
        // Resetting the comparison section changes two models: the compare series flags on vm and
        // the bar count on the shared model.
        updateDefaultComparisonChartId =
            registerDialogAction("ChartConfigChartFragment:updateDefaultComparisonChart") {
                if (it == DialogActionType.OK) {
                    vm.enableCompareSeries()
                    sharedViewModel.resetBarCount()
                }
            }
    }

    /**
     * Letting the host dismiss the screen is also the save: a valid bar count is saved and
     * dismissal goes ahead, and an invalid one shows the error and keeps the screen open.
     */
    override fun isCancelable(): Boolean {
        return validateAndSave()
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // Same rule as isCancelable; the modal closes only after a successful save.
        customizeToolbarDoneButton(toolbar) {
            if (validateAndSave()) closeModal()
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Binds ids to this fragment and records a screen view under the chart config tracking
        // title.
        useFragmentBoundIdMixin()
        useTrackScreenView(kodein, getString(R.string.tracking_title_chart_config_chart))
    }

    override fun onResume() {
        super.onResume()
        // On each resume, focus goes back to the empty view and the keyboard is hidden, so the bar
        // count field is never left focused with the keyboard up.
        restoreFocus()
    }

    /**
     * Builds a column of three children: the focusable empty view, the segment control bound to
     * vm.chartHostType, and a scroll view holding the three sections.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        val rootStyle = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.layoutNode.flattenAllowed = true
        root.setBaseStyle(rootStyle)
        root.style {
            flexDirection = YogaFlexDirection.COLUMN
        }
        // Added as the root's first child so there is a focus target that is not the bar count
        // EditText.
        initialFocusView = addFocusableEmptyView(root)

        val segmentContainer = YogaLayout(ViewBuilder.getContext(root))
        segmentContainer.layoutNode.flattenAllowed = true
        segmentContainer.setBaseStyle(null)
        segmentContainer.style {
            alignItems = YogaAlign.STRETCH
        }
        val segmentPresenter = SegmentPresenter(ViewBuilder.getContext(segmentContainer), SegmentUI(vm.chartHostType))
        segmentPresenter.layoutNode.flattenAllowed = true
        segmentPresenter.setBaseStyle(null)
        ViewBuilder.addView(segmentContainer, segmentPresenter)
        ViewBuilder.addView(root, segmentContainer)

        // Each createView call re-adds the three section headers, so the old list is cleared
        // first; otherwise section indexes would point at headers of a discarded view.
        sectionScrollSync.clearSections()
        val scroll = ObservableScrollView(ViewBuilder.getContext(root))
        scroll.layoutNode.flattenAllowed = true
        scroll.setBaseStyle(null)
        scroll.layoutNode.flattenAllowed = true
        scroll.setFlexGrow()
        // A zero base height with flex grow lets the scroll view take the height left below the
        // segment, not its content's height. Overflow SCROLL lets the content run past that size.
        scroll.layoutNode.setHeight(0f)
        scroll.layoutNode.setOverflow(YogaOverflow.SCROLL)
        scroll.id = lgViewId("scrollView")

        val content = YogaLayout(ViewBuilder.getContext(scroll))
        content.layoutNode.flattenAllowed = true
        content.setBaseStyle(null)
        content.style {
            flexDirection = YogaFlexDirection.COLUMN
        }
        // The sections are added in this order, single, quadruple, comparison, and
        // scrollToSelectedSection passes the segment's selected index straight to jumpToSection,
        // so the segment order must match this order.
        content.layoutSingleChartConfig()
        content.layoutQuadrupleChartConfig()
        content.layoutComparisonChartConfig()

        // Runs once, after the first layout pass of the content
        val compositeDisposable = CompositeDisposable()
        content.globalLayouts().subscribe {
            syncSectionHeight(content)
            scrollToSelectedSection()
            compositeDisposable.dispose()
        }.addTo(compositeDisposable)
        ViewBuilder.addView(scroll, content)
        ViewBuilder.addView(root, scroll)

        scrollView = scroll
        // Keeps the segment selection and the scroll position in step until the view is destroyed.
        sectionScrollSync.bind(scrollView, segmentPresenter).addTo(destroyViewDisposables)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Resizes the content to the height calculateSegmentBoundOffset returns for the current
     * content height and the first header's y (null when no header was added), then asks for a new
     * layout. The zero-velocity fling replaces any fling already running.
     */
    private fun syncSectionHeight(layout: YogaLayout) {
        layout.applyHeight(
            scrollView.calculateSegmentBoundOffset(
                layout.height,
                sectionScrollSync.sections.firstOrNull()?.y
            )
        )
        layout.requestLayout()
        scrollView.fling(0)
    }

    /** Names ChartConfigDismissConsumer calls: the same steps the first layout pass runs. */
    internal fun rebuildLayout(layout: YogaLayout) = syncSectionHeight(layout)

    /**
     * Jumps to the section that the segment currently selects.
     */
    internal fun refreshViews() = scrollToSelectedSection()

    /**
     * isValid covers the shared bar count model only; the vm selections are not checked here.
     */
    private fun validateAndSave(): Boolean {
        return if (sharedViewModel.isValid) {
            sharedViewModel.saveBarCount()
            true
        } else {
            // The current validation errors are sent to the activity, and the false result keeps
            // the modal open.
            validationErrorHandler.dispatchCurrent(activity)
            false
        }
    }

    private fun scrollToSelectedSection() {
        // The index is read now, before the coroutine starts, so a change to the selection before
        // the coroutine runs does not change where it scrolls to.
        val index = vm.chartHostType.selectedIndex.evaluateValue()
        launchInMainScope {
            sectionScrollSync.jumpToSection(index)
        }
    }

    private fun restoreFocus() {
        // The safe call on view skips the keyboard step once the view is gone.
        initialFocusView?.requestFocus()
        view?.hideSoftKeyboard()
    }

    /**
     * Single chart section: two main and two sub indicator rows, a chart type select, three
     * switches and a reset button. Each indicator row gets its partner's model as otherViewModel
     * (main1 with main2, sub1 with sub2), so the click handler also sees the other slot's choice.
     */
    private fun ViewManager.layoutSingleChartConfig() {
        lgFormSectionHeader(R.string.chart_config_label_single_chart_config) {
            sectionScrollSync.addSection(this)
        }
        lgFormGroup {
            layoutIndicatorSelectRow(
                id = lgViewId("single_chart_main1"),
                labelResId = R.string.chart_config_label_single_chart_main1,
                trackingTitleResId = R.string.tracking_title_chart_config_main1,
                isMainIndicator = true,
                selectedViewModel = vm.markerIndicator1,
                otherViewModel = vm.markerIndicator2
            )
            layoutIndicatorSelectRow(
                id = lgViewId("single_chart_main2"),
                labelResId = R.string.chart_config_label_single_chart_main2,
                trackingTitleResId = R.string.tracking_title_chart_config_main2,
                isMainIndicator = true,
                selectedViewModel = vm.markerIndicator2,
                otherViewModel = vm.markerIndicator1
            )
            layoutIndicatorSelectRow(
                id = lgViewId("single_chart_sub1"),
                labelResId = R.string.chart_config_label_single_chart_sub1,
                trackingTitleResId = R.string.tracking_title_chart_config_sub1,
                isMainIndicator = false,
                selectedViewModel = vm.markerIndicator3,
                otherViewModel = vm.markerIndicator4
            )
            layoutIndicatorSelectRow(
                id = lgViewId("single_chart_sub2"),
                labelResId = R.string.chart_config_label_single_chart_sub2,
                trackingTitleResId = R.string.tracking_title_chart_config_sub2,
                isMainIndicator = false,
                selectedViewModel = vm.markerIndicator4,
                otherViewModel = vm.markerIndicator3
            )
            layoutSingleSelectRow(
                id = lgViewId("single_chart_chart_type"),
                labelResId = R.string.chart_config_label_chartType,
                singleSelectViewModel = vm.singleSelectChartType,
                labelWidth = 110
            )
            layoutSwitch(R.string.chart_config_label_lastCloseLineVisible, vm.lastCloseLineVisible)
            layoutSwitch(R.string.chart_config_label_data_window_visible, vm.isChartDataWindowVisible)
            layoutSwitch(R.string.chart_config_label_is_fix_y_axis, vm.isChartFixYAxisBound)
        }
        // The alert is shown under updateDefaultSingleChartId, so OK in it reaches the handler
        // registered in onCreate, which calls vm.resetToDefaults.
        val rule = resetButtonStyle
        val button = Button(ViewBuilder.getContext(this))
        button.layoutNode.flattenAllowed = true
        button.setBaseStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.setStyle(styleOf(ButtonStyle.base, ButtonStyle.defaultText, rule))
        button.transformationMethod = null
        button.setText(R.string.chart_config_label_single_chart_update_default)
        button.exclusiveOnClick {
            getRouter()?.showAlert(updateDefaultSingleChartId, getString(R.string.confirm), getString(R.string.confirm_init_chart_config), getString(R.string.ok), getString(R.string.cancel))
        }
        ViewBuilder.addView(this, button)
    }

    /**
     * Adds a select row for any SingleSelectViewModel. The block sets the row's view id and asks
     * showPicker to open ProjectSingleSelectFragment for that id, passing isVerticalItem in the
     * argument map. labelWidth is passed on to the row factory, and only the chart type row sets
     * it (110).
     */
    private fun <T> ViewManager.layoutSingleSelectRow(
        id: Int,
        labelResId: Int,
        singleSelectViewModel: SingleSelectViewModel<T>,
        isVerticalItem: Boolean = false,
        labelWidth: Int? = null
    ) {
        // The form row (title, selected value, dropdown icon) the chart config's factory makes.
        @Suppress("UNCHECKED_CAST")
        addSingleSelect(
            singleSelectViewModel,
            factory = SingleSelectRowFactory(labelResId, labelWidth) as (Context) -> SingleSelectListener<T>
        ) {
            this.id = id
            showPicker(
                this@ChartConfigChartFragment,
                id,
                ProjectSingleSelectFragment::class.java,
                mapOf("isVerticalItem" to isVerticalItem)
            )
        }
    }

    /**
     * Builds a tappable indicator row: a title, the selected indicator's text and a chevron.
     * Tapping it runs IndicatorSelectRowClick with the row id, so the pick returns through
     * selectIndicatorCallbackId and indicatorModels to selectedViewModel.
     */
    private fun ViewManager.layoutIndicatorSelectRow(
        id: Int,
        labelResId: Int,
        trackingTitleResId: Int? = null,
        isMainIndicator: Boolean,
        selectedViewModel: EnumSelectViewModel<IndicatorType>,
        otherViewModel: EnumSelectViewModel<IndicatorType>? = null,
        configure: ((MaskedFrameLayout) -> Unit)? = null
    ) {
        // Registered before the row exists, so the callback can find the model as soon as the row
        // can be tapped.
        indicatorModels[id] = selectedViewModel
        val rowStyle = FormComponentStyle.container
        val row = MaskedFrameLayout(ViewBuilder.getContext(this))
        row.layoutNode.flattenAllowed = true
        row.setBaseStyle(rowStyle)
        row.style {
            flexDirection = YogaFlexDirection.ROW
            alignItems = YogaAlign.CENTER
        }
        row.id = id
        // exclusiveOnClick guards the row's tap handler; the handler builds a new
        // IndicatorSelectRowClick on each tap from the values captured here.
        row.exclusiveOnClick {
            IndicatorSelectRowClick(row, this@ChartConfigChartFragment, id, otherViewModel, trackingTitleResId, labelResId, selectedViewModel, isMainIndicator) {}.invoke(this)
        }

        // The title's colour rule includes the disabled text style, so a disabled row greys its
        // title.
        val titleStyle = styleOf(LabelStyle.base, LabelStyle.defaultFont, styleOf(LabelStyle.defaultColor, disableTextLabelStyle))
        val title = AppCompatTextView(ViewBuilder.getContext(row))
        title.layoutNode.flattenAllowed = true
        title.setBaseStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(labelResId)
        // Duplicating the parent's state makes the labels take the row's enabled and pressed
        // state; this is how setting isEnabled on the row in
        // layoutQuadrupleChartIndicatorSelectRow greys its labels.
        title.isDuplicateParentStateEnabled = true
        ViewBuilder.addView(row, title)

        val valueStyle = styleOf(LabelStyle.base, LabelStyle.defaultFont, styleOfAll(LabelStyle.defaultColor, styleOf(IndicatorSelectValueStyle)))
        val valueLabel = AppCompatTextView(ViewBuilder.getContext(row))
        valueLabel.layoutNode.flattenAllowed = true
        valueLabel.setBaseStyle(valueStyle)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        // The rule holds the enabled and the disabled colour itself, as the title's rule does.
        valueLabel.style(disableLabelStyle)
        valueLabel.setAutoResizeEnable(true)
        valueLabel.isDuplicateParentStateEnabled = true
        // The label text follows the model's selected text until the view is destroyed.
        selectedViewModel.selectedText(valueLabel.context)
            .subscribe(valueLabel.text())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(row, valueLabel)

        row.lgFormChevronRightIcon {
            mergeStyleWith { alignSelf = YogaAlign.CENTER }
        }
        // configure runs after the children are added and before the row joins its parent, so it
        // sees the complete row.
        configure?.invoke(row)
        ViewBuilder.addView(this, row)
    }

    /**
     * A labelled number field bound both ways to textSubject, with a suffix label. Number input
     * and a three-character limit allow only empty text or digit strings of up to three digits (0
     * to 999); validating the value is left to the shared model.
     */
    private fun ViewManager.layoutNumberInputRow(labelResId: Int, textSubject: BehaviorSubject<String>) {
        val rowStyle = FormComponentStyle.container
        val row = RowContainer(ViewBuilder.getContext(this))
        row.layoutNode.flattenAllowed = true
        row.setBaseStyle(rowStyle)
        row.id = row.id

        val labelStyle = styleOf(LabelStyle.base, LabelStyle.defaultFont, styleOfAll(LabelStyle.defaultColor, null))
        val label = AppCompatTextView(ViewBuilder.getContext(row))
        label.layoutNode.flattenAllowed = true
        label.setBaseStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(labelResId)
        label.setFlexShrink()
        ViewBuilder.addView(row, label)

        val input = EditText(ViewBuilder.getContext(row))
        input.layoutNode.flattenAllowed = true
        input.setBaseStyle(null)
        input.setSingleLine(true)
        input.setStyle(styleOfAll(EditTextStyle.base, EditTextStyle.defaultText, null))
        // Three characters at most, so the field can hold no value above 999.
        input.setMaxLength(3)
        input.style {
            alignSelf = YogaAlign.CENTER
        }
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // Two-way binding: typing updates the subject, and a value pushed to the subject (for
        // example by resetBarCount) replaces the text.
        input.rxTextBind2way(textSubject).addTo(destroyViewDisposables)
        ViewBuilder.addView(row, input)

        addLabelXsRes(row, R.string.chart_config_label_comparison_chart_bar_count_suffix)
        ViewBuilder.addView(this, row)
    }

    /**
     * Comparison section: Nikkei and TOPIX switches, the bar count input bound to the shared model
     * and a reset button. This section's input is the only input that validateAndSave checks.
     */
    private fun ViewManager.layoutComparisonChartConfig() {
        lgFormSectionHeader(R.string.chart_config_label_comparison_chart_config) {
            sectionScrollSync.addSection(this)
        }
        lgFormGroup {
            layoutSwitch(R.string.chart_config_label_comparison_chart_nikkei, vm.compareSeriesNikkei)
            layoutSwitch(R.string.chart_config_label_comparison_chart_topix, vm.compareSeriesTopix)
            layoutNumberInputRow(R.string.chart_config_label_comparison_chart_bar_count, sharedViewModel.barCountSubject)
        }
        val rule = resetButtonStyle
        val button = Button(ViewBuilder.getContext(this))
        button.layoutNode.flattenAllowed = true
        button.setBaseStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.setStyle(styleOf(ButtonStyle.base, ButtonStyle.defaultText, rule))
        button.transformationMethod = null
        button.setText(R.string.chart_config_label_comparison_chart_update_default)
        // OK in this alert runs the comparison handler from onCreate, which re-enables the compare
        // series and resets the bar count.
        button.exclusiveOnClick {
            getRouter()?.showAlert(updateDefaultComparisonChartId, getString(R.string.confirm), getString(R.string.confirm_init_chart_config), getString(R.string.ok), getString(R.string.cancel))
        }
        ViewBuilder.addView(this, button)
    }

    /**
     * Split chart section: a common group (last close line and apply-all switch) and one group per
     * chart 1 to 4, each with an interval select, main indicator and sub indicator, plus a reset
     * button. Chart 1's indicator rows always stay enabled; those of charts 2 to 4 are locked
     * while apply-all is on.
     */
    private fun ViewManager.layoutQuadrupleChartConfig() {
        lgFormSectionHeader(R.string.chart_config_label_quadruple_chart_config) {
            sectionScrollSync.addSection(this)
        }
        lgFormGroup {
            layoutIconTitleRow(R.string.chart_config_label_quadruple_chart_common, R.drawable.ic_stock_detail_quadruple_chart)
            layoutSwitch(R.string.chart_config_label_lastCloseLineVisible, vm.quadrupleLastCloseLineVisible)
            layoutTwoLineSwitch(R.string.chart_config_label_quadruple_chart_common_apply_all, vm.splitChartsApplyAll)
        }
        lgFormGroup {
            layoutIconTitleRow(R.string.chart_config_label_quadruple_chart_chart1, R.drawable.ic_stock_detail_quadruple_chart1)
            // The fourth argument is isVerticalItem = true, passed to the picker's argument map
            // for all four interval selects.
            layoutSingleSelectRow(
                lgViewId("quadruple_chart_interval1"),
                R.string.chart_config_label_quadruple_chart_interval_type,
                vm.quadrupleChartIntervalSelectModel1,
                true
            )
            // The split chart indicator rows pass no partner model and no tracking title, unlike
            // the single chart rows.
            layoutIndicatorSelectRow(
                id = lgViewId("quadruple_chart_main_chart1"),
                labelResId = R.string.chart_config_label_quadruple_chart_main_chart,
                isMainIndicator = true,
                selectedViewModel = vm.quadrupleChartMarkerSelectModel1
            )
            layoutIndicatorSelectRow(
                id = lgViewId("quadruple_chart_sub_chart1"),
                labelResId = R.string.chart_config_label_quadruple_chart_sub_chart,
                isMainIndicator = false,
                selectedViewModel = vm.quadrupleChartLowerSelectModel1
            )
        }
        lgFormGroup {
            layoutIconTitleRow(R.string.chart_config_label_quadruple_chart_chart2, R.drawable.ic_stock_detail_quadruple_chart2)
            layoutSingleSelectRow(
                lgViewId("quadruple_chart_interval2"),
                R.string.chart_config_label_quadruple_chart_interval_type,
                vm.quadrupleChartIntervalSelectModel2,
                true
            )
            layoutQuadrupleChartIndicatorSelectRow(
                lgViewId("quadruple_chart_main_chart2"),
                R.string.chart_config_label_quadruple_chart_main_chart,
                true,
                vm.quadrupleChartMarkerSelectModel2
            )
            layoutQuadrupleChartIndicatorSelectRow(
                lgViewId("quadruple_chart_sub_chart2"),
                R.string.chart_config_label_quadruple_chart_sub_chart,
                false,
                vm.quadrupleChartLowerSelectModel2
            )
        }
        lgFormGroup {
            layoutIconTitleRow(R.string.chart_config_label_quadruple_chart_chart3, R.drawable.ic_stock_detail_quadruple_chart3)
            layoutSingleSelectRow(
                lgViewId("quadruple_chart_interval3"),
                R.string.chart_config_label_quadruple_chart_interval_type,
                vm.quadrupleChartIntervalSelectModel3,
                true
            )
            layoutQuadrupleChartIndicatorSelectRow(
                lgViewId("quadruple_chart_main_chart3"),
                R.string.chart_config_label_quadruple_chart_main_chart,
                true,
                vm.quadrupleChartMarkerSelectModel3
            )
            layoutQuadrupleChartIndicatorSelectRow(
                lgViewId("quadruple_chart_sub_chart3"),
                R.string.chart_config_label_quadruple_chart_sub_chart,
                false,
                vm.quadrupleChartLowerSelectModel3
            )
        }
        lgFormGroup {
            layoutIconTitleRow(R.string.chart_config_label_quadruple_chart_chart4, R.drawable.ic_stock_detail_quadruple_chart4)
            layoutSingleSelectRow(
                lgViewId("quadruple_chart_interval4"),
                R.string.chart_config_label_quadruple_chart_interval_type,
                vm.quadrupleChartIntervalSelectModel4,
                true
            )
            layoutQuadrupleChartIndicatorSelectRow(
                lgViewId("quadruple_chart_main_chart4"),
                R.string.chart_config_label_quadruple_chart_main_chart,
                true,
                vm.quadrupleChartMarkerSelectModel4
            )
            layoutQuadrupleChartIndicatorSelectRow(
                lgViewId("quadruple_chart_sub_chart4"),
                R.string.chart_config_label_quadruple_chart_sub_chart,
                false,
                vm.quadrupleChartLowerSelectModel4
            )
        }
        val rule = resetButtonStyle
        val button = Button(ViewBuilder.getContext(this))
        button.layoutNode.flattenAllowed = true
        button.setBaseStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.setStyle(styleOf(ButtonStyle.base, ButtonStyle.defaultText, rule))
        button.transformationMethod = null
        button.setText(R.string.chart_config_label_quadruple_chart_update_default)
        button.exclusiveOnClick {
            // OK in this alert calls vm.resetSplitToDefaults through
            // updateDefaultQuadrupleChartId.
            getRouter()?.showAlert(updateDefaultQuadrupleChartId, getString(R.string.confirm), getString(R.string.confirm_init_chart_config), getString(R.string.ok), getString(R.string.cancel))
        }
        ViewBuilder.addView(this, button)
    }

    /**
     * An indicator row whose enabled state follows the apply-all switch: on disables the row, off
     * enables it.
     */
    private fun ViewManager.layoutQuadrupleChartIndicatorSelectRow(
        id: Int,
        labelResId: Int,
        isMainIndicator: Boolean,
        selectedViewModel: EnumSelectViewModel<IndicatorType>
    ) {
        layoutIndicatorSelectRow(
            id = id,
            labelResId = labelResId,
            isMainIndicator = isMainIndicator,
            selectedViewModel = selectedViewModel,
            configure = { row ->
                // Rows of charts 2-4 are locked while the common settings apply to all charts
                vm.splitChartsApplyAll.subscribe { applyAll ->
                    row.isEnabled = !applyAll
                }.addTo(destroyViewDisposables)
            }
        )
    }

    /**
     * Adds a form switch bound to the subject, so toggling it writes straight into the model.
     */
    private fun ViewManager.layoutSwitch(labelResId: Int, state: BehaviorSubject<Boolean>) {
        lgFormSwitch(labelResId, state)
    }

    /**
     * Same as layoutSwitch but with the two-line switch; used for the apply-all option.
     */
    private fun ViewManager.layoutTwoLineSwitch(labelResId: Int, state: BehaviorSubject<Boolean>) {
        lgFormTwoLineSwitch(labelResId, state)
    }

    /**
     * A heading row with an icon and a label that opens each split chart group; it has no state
     * and no click handling.
     */
    private fun ViewManager.layoutIconTitleRow(labelResId: Int, iconResId: Int) {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.layoutNode.flattenAllowed = true
        row.setBaseStyle(null)
        row.style {
            alignItems = YogaAlign.CENTER
        }
        val imageModel = ImageResourceModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val icon = ImageViewContainer(ViewBuilder.getContext(row), imageModel, scaleType)
        icon.layoutNode.flattenAllowed = true
        icon.setBaseStyle(null)
        icon.style {
            alignSelf = YogaAlign.CENTER
        }
        // The icon's resource id goes into the image model, and the container shows the image from
        // that model.
        icon.vm.imageResource.onNextOptional(iconResId)
        ViewBuilder.addView(row, icon)
        row.addLabelXxsRes(labelResId, LabelStyle.heading)
        ViewBuilder.addView(this, row)
    }

    companion object {
        /**
         * Reset button style: centred horizontally, with the rest from ResetButtonStyle.
         */
        private val resetButtonStyle: StyleRule = styleRule {
            ResetButtonStyle(this, it)
            alignSelf = YogaAlign.CENTER
        }
        private val disableTextLabelStyle: StyleRule = styleRule {
            DisableTextLabelStyle(this, it)
        }
        /**
         * Public, unlike the other two rules, and applied to each indicator row's value label.
         */
        val disableLabelStyle: StyleRule = styleRule {
            DisableLabelStyle(this, it)
        }

        /** The form row style the indicator rows and their labels use. */
        fun rowStyle(): StyleRule = FormComponentStyle.container

        /**
         * Returns the single chart reset dialog id. It reads a lateinit, so calling it before that
         * fragment's onCreate throws; quadrupleConfigRoute below has the same rule.
         */
        fun singleConfigRoute(fragment: ChartConfigChartFragment): String = fragment.updateDefaultSingleChartId

        fun quadrupleConfigRoute(fragment: ChartConfigChartFragment): String = fragment.updateDefaultQuadrupleChartId
    }
}
