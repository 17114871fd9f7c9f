/*
 * Builds a modal dialog in which the user edits the parameters of one chart indicator for one
 * interval type, then saves or cancels. onCreate reads the indicator and interval from the router
 * arguments, applies them to the view model and registers its subjects with a state store.
 * createView then builds the card from top to bottom: the title with an optional help icon, the
 * interval segment, a scrolling parameter list, the reset and sync controls, and the cancel and
 * save buttons. The parameter list is rebuilt each time the view model's active config emits. The
 * store's state is saved under one bundle key and restored once the view exists. The
 * MARGIN_BALANCE indicator hides the interval row, adds a note, and hides and disables the sync
 * control.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.extensions.helpMessageId
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.newInstance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.style.styles.label
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setBackForwardEnabled
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SliderPickerPresenter
import simplex.laguna.ui.views.select.SliderPickerUI

/**
 * Modal screen whose content comes from ChartConfigSettingViewModel; choosing a button reports it
 * to the opener through sendModalEvent before the modal closes.
 */
class ChartConfigSettingFragment : BaseModalFragment() {
    companion object {
        /**
         * Shared by the reset control's content row: a fixed 30dp height with its children centred
         * across that height.
         */
        private val controlButtonAreaStyle: StyleRule = styleOf {
            setHeight(DimensionUtils.dip(it, 30))
            setAlignItems(YogaAlign.CENTER)
        }
    }

    /**
     * Created on first access through Kodein, using context!!, so it throws if read before the
     * fragment is attached; onCreate is where it is first touched, through
     * registerRxStateViewModel.
     */
    val vm: ChartConfigSettingViewModel by newInstance {
        ChartConfigSettingViewModel(this@ChartConfigSettingFragment.context!!, kodein)
    }
    /**
     * Holds the view model's subjects so they can be written to and read from the instance-state
     * bundle; onCreate fills it only when both router arguments are present.
     */
    private val rxState = ChartStateStore()

    /**
     * Nests fitSizeLayout, then dialogLayout, then column. The order of the four layout calls
     * below sets the vertical order of the sections, and each child is added to its parent before
     * that parent is attached to ui.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val fitSizeLayout = FitSizeLayout(ViewBuilder.getContext(ui))
        fitSizeLayout.getYogaNode().flattenAllowed = true
        fitSizeLayout.setStyle(containerStyle)
        // Paints the area around the card with the dialog background colour, centres the card
        // vertically and keeps a 10dp gap at each side.
        fitSizeLayout.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
            setJustifyContent(YogaJustify.CENTER)
            setPaddingHorizontal(DimensionUtils.dip(it, 10))
        }
        val dialogLayout = YogaLayout(ViewBuilder.getContext(fitSizeLayout))
        dialogLayout.getYogaNode().flattenAllowed = true
        dialogLayout.setStyle(null)
        // Flex grow 1 stretches the card over the height left after its 30dp top and bottom
        // margins; its corners are rounded to 12dp.
        dialogLayout.mergeStyle {
            setFlexGrow(1f)
            setCornerRadius(DimensionUtils.dip(dialogLayout.context, 12).toFloat())
            setBackgroundColorAttr(R.attr.lg_color_background)
            setPaddingVertical(DimensionUtils.dip(dialogLayout.context, 12))
            setMarginVertical(DimensionUtils.dip(dialogLayout.context, 30))
        }
        val column = ColumnView(ViewBuilder.getContext(dialogLayout))
        column.getYogaNode().flattenAllowed = true
        column.setStyle(null)
        column.layoutTitle()
        column.layoutSelectIntervalType()
        column.layoutInput()
        column.layoutBottomButton()
        ViewBuilder.addView(dialogLayout, column)
        ViewBuilder.addView(fitSizeLayout, dialogLayout)
        ViewBuilder.addView(ui, fitSizeLayout)
        return fitSizeLayout
    }

    /**
     * Adds one block per chart parameter: a checkbox labelled with the parameter name, then a row
     * holding a spacer with grow 1 and a slider picker with grow 4. The free width is split 1:4,
     * so a row with 500px to share gives about 100px to the spacer and 400px to the slider, which
     * keeps the slider right-aligned.
     */
    private fun ViewManager.layoutParameterInput(parameter: ChartParameterItem) {
        val parameterLayout = YogaLayout(ViewBuilder.getContext(this))
        parameterLayout.getYogaNode().flattenAllowed = true
        parameterLayout.setStyle(null)
        parameterLayout.mergeStyle {
            setMarginBottom(DimensionUtils.dimen(it, R.dimen.lg_view_margin_large))
        }
        val checkboxModel = parameter.checkboxState
        val parameterName = parameter.parameterName
        val labelStyle = styleOf { setHeight(DimensionUtils.dip(it, 20)) }
        val labelTextStyle = LabelStyle.size8
        // The name is pushed only when present; a null name leaves the checkbox's text subject as
        // it was.
        if (parameterName != null) {
            checkboxModel.textSubject.onNextOptional(parameterName)
        }
        val checkBox = CheckBoxView(ViewBuilder.getContext(parameterLayout), checkboxModel, true,
            null, null, null, null, labelStyle, null, labelTextStyle)
        checkBox.getYogaNode().flattenAllowed = true
        checkBox.setStyle(null)
        // When the line is off, the tick icon is made INVISIBLE, so it keeps its space and the
        // label does not shift, and the checkbox container is disabled.
        parameter.lineEnabledSubject.subscribe { isLineEnabled ->
            checkBox.ui.icon.visibility = if (isLineEnabled) View.VISIBLE else View.INVISIBLE
            checkBox.ui.container.isEnabled = isLineEnabled
        }
        ViewBuilder.addView(parameterLayout, checkBox)

        val pickerRow = RowContainer(ViewBuilder.getContext(parameterLayout))
        pickerRow.getYogaNode().flattenAllowed = true
        pickerRow.setStyle(null)
        pickerRow.mergeStyle {
            setAlignItems(YogaAlign.CENTER)
        }
        val spacer = YogaLayout(ViewBuilder.getContext(pickerRow))
        spacer.getYogaNode().flattenAllowed = true
        spacer.setStyle(null)
        spacer.applyFlexGrow(1f)
        ViewBuilder.addView(pickerRow, spacer)
        val inputPicker = parameter.inputPickerViewModel
        // Starts from the small edit-text rule and adds a 25dp height and the size-8 font, so the
        // picker's input matches the 20dp checkbox label height.
        val editTextStyleRule = EditTextStyle.smallSizeRule + {
            setHeight(DimensionUtils.dip(it, 25))
            setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_8))
        }
        val slider = SliderPickerPresenter(ViewBuilder.getContext(pickerRow),
            SliderPickerUI(inputPicker, true, editTextStyleRule, null, null))
        slider.getYogaNode().flattenAllowed = true
        slider.setStyle(null)
        slider.applyFlexGrow(4f)
        // The slider's yoga visibility follows inputEnabledSubject, so parameters without an input
        // show only their checkbox.
        parameter.inputEnabledSubject.subscribe(slider.yogaVisibility())
        ViewBuilder.addView(pickerRow, slider)
        ViewBuilder.addView(parameterLayout, pickerRow)
        ViewBuilder.addView(this, parameterLayout)
    }

    /**
     * Puts the indicator's short name between two 40dp boxes. The empty left box balances the help
     * area on the right, so the title stays centred whether or not a help icon is drawn.
     */
    private fun ViewManager.layoutTitle() {
        val titleRow = RowContainer(ViewBuilder.getContext(this))
        titleRow.getYogaNode().flattenAllowed = true
        titleRow.setStyle(null)
        titleRow.mergeStyle {
            setJustifyContent(YogaJustify.CENTER)
            setAlignItems(YogaAlign.CENTER)
        }
        val leftSpacer = RowContainer(ViewBuilder.getContext(titleRow))
        leftSpacer.getYogaNode().flattenAllowed = true
        leftSpacer.setStyle(null)
        leftSpacer.mergeStyle {
            setWidth(DimensionUtils.dip(leftSpacer.context, 40))
        }
        ViewBuilder.addView(titleRow, leftSpacer)
        // With no selected indicator the title is an empty string and the help area below stays
        // empty.
        val title = vm.selectedIndicator?.toEnumString(titleRow.context, "short") ?: ""
        titleRow.addLabelXsText(title, styleOfAll(LabelStyle.fontBold, LabelStyle.primary))
        val helpArea = RowContainer(ViewBuilder.getContext(titleRow))
        helpArea.getYogaNode().flattenAllowed = true
        helpArea.setStyle(null)
        helpArea.mergeStyle {
            setWidth(DimensionUtils.dip(helpArea.context, 40))
            setAlignItems(YogaAlign.CENTER)
        }
        vm.selectedIndicator?.let { indicatorType ->
            helpArea.layoutHelpIcon(helpArea.context, indicatorType)
        }
        ViewBuilder.addView(titleRow, helpArea)
        ViewBuilder.addView(this, titleRow)
    }

    /**
     * Adds nothing when the indicator has no help message id. Otherwise it draws a 30dp square tap
     * target with a 16dp icon centred in it, which leaves 7dp on each side. The dialog title is
     * the indicator name followed by the suffix string.
     */
    private fun ViewManager.layoutHelpIcon(context: Context, type: IndicatorType) {
        type.helpMessageId?.let { messageId ->
            val helpTitleSuffix = context.getString(R.string.chart_config_label_help_title_suffix)
            val indicatorName = type.toEnumString(context)
            // Title and message are resolved now, at layout time, so a tap only passes ready-made
            // strings to the router.
            val helpMessage = context.getString(messageId)
            val helpTitle = indicatorName + helpTitleSuffix
            val touchableAreaLength = 30
            val imageLength = 16
            val helpButton = MaskedFrameLayout(ViewBuilder.getContext(this))
            helpButton.getYogaNode().flattenAllowed = true
            helpButton.setStyle(null)
            helpButton.mergeStyle {
                setWidth(DimensionUtils.dip(it, touchableAreaLength))
                setHeight(DimensionUtils.dip(it, touchableAreaLength))
                setAlignItems(YogaAlign.CENTER)
                setJustifyContent(YogaJustify.CENTER)
            }
            val helpImage = ImageViewContainer(ViewBuilder.getContext(helpButton), ImageResourceModel(),
                ImageView.ScaleType.FIT_CENTER)
            helpImage.getYogaNode().flattenAllowed = true
            helpImage.setStyle(null)
            helpImage.mergeStyle {
                setWidth(DimensionUtils.dip(it, imageLength))
                setHeight(DimensionUtils.dip(it, imageLength))
            }
            // The `when` covers both theme values, so the icon always matches the theme read while
            // the view is built.
            val helpImageResource = when (ApplicationProperty.getAppThemeColor()) {
                AppThemeColorType.LIGHT -> R.drawable.ic_help_light
                AppThemeColorType.DARK -> R.drawable.ic_help_dark
            }
            helpImage.vm.imageResource.onNextOptional(helpImageResource)
            ViewBuilder.addView(helpButton, helpImage)
            // With no router available the tap does nothing.
            helpButton.exclusiveOnClick {
                getRouter()?.let { router ->
                    router.showHelpDialog(helpTitle, helpMessage)
                }
            }
            ViewBuilder.addView(this, helpButton)
        }
    }

    /**
     * Row holding the segment control bound to vm.intervalSelector, inset by the shared margin on
     * both sides.
     */
    private fun ViewManager.layoutSelectIntervalType() {
        val intervalRow = RowContainer(ViewBuilder.getContext(this))
        intervalRow.getYogaNode().flattenAllowed = true
        intervalRow.setStyle(null)
        intervalRow.mergeStyle {
            setMarginHorizontal(DimensionUtils.dip(it, VNViewStyle.margin))
        }

        // The segment below is still built and bound for MARGIN_BALANCE; only its row is hidden.
        if (vm.selectedIndicator == IndicatorType.MARGIN_BALANCE) {
            intervalRow.visibility = View.GONE
            // also leave the hidden row out of the yoga layout
            intervalRow.getYogaNode().visible = false
        }
        val intervalSelector = vm.intervalSelector
        val segment = SegmentPresenter(ViewBuilder.getContext(intervalRow), SegmentUI(intervalSelector))
        segment.getYogaNode().flattenAllowed = true
        segment.setStyle(null)
        segment.applyFlexGrow()
        segment.mergeStyle {
            setMarginVertical(DimensionUtils.dimen(it, R.dimen.lg_view_margin))
        }
        ViewBuilder.addView(intervalRow, segment)
        ViewBuilder.addView(this, intervalRow)
    }

    /**
     * Builds the growing middle section: a scroll view holding the parameter list, plus the margin
     * balance note when that indicator is selected.
     */
    private fun ViewManager.layoutInput() {
        val inputLayout = YogaLayout(ViewBuilder.getContext(this))
        inputLayout.getYogaNode().flattenAllowed = true
        inputLayout.setStyle(null)
        inputLayout.applyFlexGrow()
        inputLayout.mergeStyle {
            setMarginVertical(DimensionUtils.dimen(it, R.dimen.lg_view_margin))
        }
        val scrollView = ObservableScrollView(ViewBuilder.getContext(inputLayout))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.setStyle(null)
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.applyFlexGrow()
        // A zero base height plus flex grow sizes the scroll view from the space left between the
        // other sections, not from its content. A long list then scrolls inside it instead of
        // pushing the buttons out of the card.
        scrollView.getYogaNode().setHeight(0f)
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
        // Android saves and restores a view's state, such as its scroll position, only when the
        // view has an id.
        scrollView.id = getLgViewId("scrollView")
        val parameterList = YogaLayout(ViewBuilder.getContext(scrollView))
        parameterList.getYogaNode().flattenAllowed = true
        parameterList.setStyle(null)
        parameterList.mergeStyle {
            setMarginHorizontal(DimensionUtils.dip(it, VNViewStyle.margin))
        }
        // On every config emitted, the old rows are removed and one block is laid out per item of
        // parametersSubject, in list order; an empty list leaves the section blank.
        vm.activeConfig.unwrap().subscribe { config ->
            parameterList.removeAllViews()

            // Wraps parameterList as a container so the ViewManager extension layoutParameterInput
            // can add its views there.
            val parameterUi = UiHost.ContainerFactory.create(parameterList)
            for (parameter in config.parametersSubject.someValue) {
                parameterUi.layoutParameterInput(parameter)
            }
        }
        ViewBuilder.addView(scrollView, parameterList)
        ViewBuilder.addView(inputLayout, scrollView)
        // The note is added below the scroll view, outside it, so it stays in place while the list
        // scrolls; the 80dp bottom margin keeps it clear of the buttons.
        if (vm.selectedIndicator == IndicatorType.MARGIN_BALANCE) {
            val marginBalanceNote = ResourceMessages.formatMessage(R.string.M4112)
            val noteStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
            val noteLabel: TextView = AppCompatTextView(ViewBuilder.getContext(inputLayout))
            noteLabel.getYogaNode().flattenAllowed = true
            noteLabel.setStyle(noteStyle)
            noteLabel.isHorizontalScrollBarEnabled = false
            noteLabel.isVerticalScrollBarEnabled = false
            noteLabel.text = marginBalanceNote
            noteLabel.mergeStyle {
                setMarginHorizontal(DimensionUtils.dip(noteLabel.context, VNViewStyle.margin))
                setMarginBottom(DimensionUtils.dip(noteLabel.context, 80))
            }
            ViewBuilder.addView(inputLayout, noteLabel)
        }
        ViewBuilder.addView(this, inputLayout)
    }

    /**
     * Builds the footer: a row with the reset control and the sync control side by side, and under
     * it the cancel and save row added by layoutCancelDone.
     */
    private fun ViewManager.layoutBottomButton() {
        val bottomLayout = YogaLayout(ViewBuilder.getContext(this))
        bottomLayout.getYogaNode().flattenAllowed = true
        bottomLayout.setStyle(null)
        bottomLayout.mergeStyle {
            setMarginHorizontal(DimensionUtils.dip(it, VNViewStyle.margin))
        }
        val controlRow = RowContainer(ViewBuilder.getContext(bottomLayout))
        controlRow.getYogaNode().flattenAllowed = true
        controlRow.setStyle(null)
        controlRow.applyMarginTop()

        val resetColumn = ColumnView(ViewBuilder.getContext(controlRow))
        resetColumn.getYogaNode().flattenAllowed = true
        resetColumn.setStyle(null)
        resetColumn.mergeStyle {
            setAlignItems(YogaAlign.CENTER)
        }
        val resetButton = MaskedFrameLayout(ViewBuilder.getContext(resetColumn))
        resetButton.getYogaNode().flattenAllowed = true
        resetButton.setStyle(null)
        // Reset only changes the active config through the view model; the dialog stays open.
        resetButton.exclusiveOnClickShort {
            vm.resetActiveConfig()
        }
        val resetContent = RowContainer(ViewBuilder.getContext(resetButton))
        resetContent.getYogaNode().flattenAllowed = true
        resetContent.setStyle(controlButtonAreaStyle)
        val resetIcon = VaraderoFontIcons.Icon.VR_RESET.name
        val iconStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, LabelStyle.primary)
        val resetIconLabel: TextView = AppCompatTextView(ViewBuilder.getContext(resetContent))
        resetIconLabel.getYogaNode().flattenAllowed = true
        resetIconLabel.setStyle(iconStyle)
        resetIconLabel.isHorizontalScrollBarEnabled = false
        resetIconLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(resetContent, resetIconLabel)
        // The icon name is wrapped in braces to form an icon token for setIconicsText; this
        // happens after the label has been added to resetContent.
        resetIconLabel.setIconicsText("{$resetIcon}")
        val resetLabelStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
        val resetLabel: TextView = AppCompatTextView(ViewBuilder.getContext(resetContent))
        resetLabel.getYogaNode().flattenAllowed = true
        resetLabel.setStyle(resetLabelStyle)
        resetLabel.isHorizontalScrollBarEnabled = false
        resetLabel.isVerticalScrollBarEnabled = false
        resetLabel.setText(R.string.chart_config_label_update_default)
        resetLabel.mergeStyle {
            setColorAttr(R.attr.lg_color_primary_text)
        }
        ViewBuilder.addView(resetContent, resetLabel)
        ViewBuilder.addView(resetButton, resetContent)
        ViewBuilder.addView(resetColumn, resetButton)
        ViewBuilder.addView(controlRow, resetColumn)

        val syncColumn = ColumnView(ViewBuilder.getContext(controlRow))
        syncColumn.getYogaNode().flattenAllowed = true
        syncColumn.setStyle(null)
        syncColumn.mergeStyle {
            setAlignItems(YogaAlign.CENTER)
        }
        // For MARGIN_BALANCE the sync column is INVISIBLE rather than GONE, so the Android view
        // keeps its slot.
        syncColumn.visibility = if (vm.selectedIndicator == IndicatorType.MARGIN_BALANCE) View.INVISIBLE else View.VISIBLE
        val syncButton = MaskedFrameLayout(ViewBuilder.getContext(syncColumn))
        syncButton.getYogaNode().flattenAllowed = true
        syncButton.setStyle(null)
        // Sync applies the active config through vm.syncActiveConfig; the label's string suggests
        // it applies to every interval type.
        syncButton.exclusiveOnClickShort {
            vm.syncActiveConfig()
        }
        // The button is disabled only for MARGIN_BALANCE and enabled for any other indicator, or
        // when none is selected.
        vm.selectedIndicator?.let {
            syncButton.isEnabled = it != IndicatorType.MARGIN_BALANCE
        } ?: run {
            syncButton.isEnabled = true
        }
        val syncLabelStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
        val syncLabel: TextView = AppCompatTextView(ViewBuilder.getContext(syncButton))
        syncLabel.getYogaNode().flattenAllowed = true
        syncLabel.setStyle(syncLabelStyle)
        syncLabel.isHorizontalScrollBarEnabled = false
        syncLabel.isVerticalScrollBarEnabled = false
        syncLabel.setText(R.string.chart_config_label_update_all_interval_type)
        syncLabel.mergeStyle {
            setColorAttr(R.attr.lg_color_primary_text)
            setGravity(Gravity.CENTER)
            setHeight(DimensionUtils.dip(syncLabel.context, 30))
        }
        ViewBuilder.addView(syncButton, syncLabel)
        ViewBuilder.addView(syncColumn, syncButton)
        ViewBuilder.addView(controlRow, syncColumn)
        ViewBuilder.addView(bottomLayout, controlRow)
        bottomLayout.layoutCancelDone()
        ViewBuilder.addView(this, bottomLayout)
    }

    /**
     * Adds two equal columns: cancel on the left and save on the right, with a 5dp margin on each
     * facing side giving a 10dp gap.
     */
    private fun ViewManager.layoutCancelDone() {
        val buttonRow = RowContainer(ViewBuilder.getContext(this))
        buttonRow.getYogaNode().flattenAllowed = true
        buttonRow.setStyle(null)

        val cancelColumn = ColumnView(ViewBuilder.getContext(buttonRow))
        cancelColumn.getYogaNode().flattenAllowed = true
        cancelColumn.setStyle(null)
        val cancelText = cancelColumn.context.getString(R.string.chart_config_button_cancel)
        val cancelStyle = VNButtonStyle.footerButtonSecondary
        val cancelButton = Button(ViewBuilder.getContext(cancelColumn))
        cancelButton.getYogaNode().flattenAllowed = true
        cancelButton.setStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.mergeStyleWith(styleOfAll(ButtonStyle.base, ButtonStyle.label, cancelStyle))
        // Clears the platform's default text transformation on buttons, such as all caps, so the
        // label is shown exactly as written in the string resource.
        cancelButton.transformationMethod = null
        cancelButton.text = cancelText
        cancelButton.mergeStyle {
            setMarginRight(DimensionUtils.dip(it, 5))
        }
        // The CANCEL event is sent before closeModal, while the modal is still open to deliver it.
        cancelButton.exclusiveOnClick {
            onDialogAction(DialogActionType.CANCEL)
            closeModal()
        }
        ViewBuilder.addView(cancelColumn, cancelButton)
        ViewBuilder.addView(buttonRow, cancelColumn)

        val saveColumn = ColumnView(ViewBuilder.getContext(buttonRow))
        saveColumn.getYogaNode().flattenAllowed = true
        saveColumn.setStyle(null)
        val saveText = saveColumn.context.getString(R.string.chart_config_button_save)
        val saveStyle = VNButtonStyle.footerButtonPrimary
        val saveButton = Button(ViewBuilder.getContext(saveColumn))
        saveButton.getYogaNode().flattenAllowed = true
        saveButton.setStyle(null)
        saveButton.setPadding(0, 0, 0, 0)
        saveButton.mergeStyleWith(styleOfAll(ButtonStyle.base, ButtonStyle.label, saveStyle))
        saveButton.transformationMethod = null
        saveButton.text = saveText
        saveButton.mergeStyle {
            setMarginLeft(DimensionUtils.dip(it, 5))
        }
        // reloadAll runs first, then the OK event is sent, and only then is the modal closed.
        saveButton.exclusiveOnClick {
            vm.reloadAll()
            onDialogAction(DialogActionType.OK)
            closeModal()
        }
        ViewBuilder.addView(saveColumn, saveButton)
        ViewBuilder.addView(buttonRow, saveColumn)
        ViewBuilder.addView(this, buttonRow)
    }

    /**
     * Reads the router arguments map stored under "lgRouterParam". For example, a map holding both
     * an IndicatorType and an IntervalType leads to vm.applyIndicator. If either value is missing
     * or of the wrong type, neither applyIndicator nor the store registration happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the first read of vm, so it is created here, after the fragment is attached.
        registerRxStateViewModel(vm)

        val params = arguments?.getSerializable("lgRouterParam") as? Map<*, *>

        val indicatorType = params?.get("indicatorType") as? IndicatorType
        val intervalType = params?.get("intervalType") as? IntervalType

        if (indicatorType != null && intervalType != null) {
            vm.applyIndicator(indicatorType, intervalType)

            // The store is cleared before registering, so it holds only this view model's
            // subjects.
            rxState.clear()
            rxState.registerSubjects(vm)
        }
    }

    /**
     * Installs the modal-event, Rx-lifecycle and fragment-bound-id mixins while the state is
     * loaded.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useModalEventMixin()
        useRxLifecycleMixin()
        useFragmentBoundIdMixin()
    }

    /**
     * Back and forward navigation stays enabled only while this fragment is resumed; onPause turns
     * it off again.
     */
    override fun onResume() {
        super.onResume()
        setBackForwardEnabled(true)
    }

    override fun onPause() {
        super.onPause()
        setBackForwardEnabled(false)
    }

    /**
     * Nothing is stored when saveState returns null. The key must match the one read in
     * onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = rxState.saveState()

        bundle?.let {
            outState.putBundle("rxChartConfigSetting", bundle)
        }
    }

    /**
     * Restores after createView has bound the views, so restored subject values reach the views
     * already subscribed to them. On a fresh start the bundle passed here is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rxState.restoreState(savedInstanceState?.getBundle("rxChartConfigSetting"))
    }

    /** Reports the button the user chose to the screen that opened this modal. */
    private fun onDialogAction(dialogActionType: DialogActionType) = sendModalEvent(dialogActionType)

}
