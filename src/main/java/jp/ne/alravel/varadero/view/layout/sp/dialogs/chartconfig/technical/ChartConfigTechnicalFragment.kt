/*
 * Builds a scrollable list of technical chart indicators, split into a main-chart section and a
 * sub-chart section, where each row opens a per-indicator settings modal and can show a help icon.
 * onCreate must run before the view is built: it takes the interval type and a shared bar-count
 * view model from the enclosing ChartConfigFragment, and it registers the dialog callback whose id
 * every row passes to its modal. When that modal reports OK, the callback calls
 * vm.releaseIndicators(). The toolbar Done button and isCancelable both go through trySave, which
 * either dispatches the validation errors or saves the bar count.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.technical

import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import android.content.Context
import android.os.Bundle
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.view.RxView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.helpMessageId
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarDoneButton
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartBarCountViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.IndicatorChartConfig
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addLabel

class ChartConfigTechnicalFragment : BaseFragment(), ToolbarHost, Dismissible {
    /**
     * Built through the fragment's kodein container on first access, so it is available from
     * onCreate onward.
     */
    private val vm: TechnicalChartConfig by newInstance { TechnicalChartConfig(kodein) }

    /**
     * Set in onCreate and read by every row's click handler, so rows rely on onCreate having run.
     */
    private lateinit var chartConfigSettingModalId: String
    /**
     * Assigned only when a ChartConfigFragment ancestor is found. If there is none, it stays unset
     * and the first read in trySave or validationErrorHandler throws.
     */
    private lateinit var sharedViewModel: ChartBarCountViewModel
    /**
     * Lazy because it reads sharedViewModel, which is not assigned until onCreate.
     */
    private val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(sharedViewModel.getValidator())
    }

    /**
     * Adds one row per entry of vm.getPrimaryIndicators(), in the order that list returns them.
     */
    private fun ViewManager.layoutMainChartConfig() {
        lgFormSectionHeader(R.string.chart_config_label_main_chart)
        lgFormGroup {
            vm.getPrimaryIndicators().forEach {
                layoutChartConfigRow(it)
            }
        }
    }

    /**
     * Same as the main section but fed by vm.getSecondaryIndicators().
     */
    private fun ViewManager.layoutSubChartConfig() {
        lgFormSectionHeader(R.string.chart_config_label_sub_chart)
        lgFormGroup {
            vm.getSecondaryIndicators().forEach {
                layoutChartConfigRow(it)
            }
        }
    }

    /**
     * Each row is a horizontal container holding the label, an optional help icon, a spacer and a
     * chevron, and the row is added to the receiver only once all of them are built.
     */
    private fun ViewManager.layoutChartConfigRow(config: IndicatorChartConfig) {
        val rule = FormComponentStyle.container
        val layout = MaskedFrameLayout(ViewBuilder.getContext(this))
        yogaNode(layout).flattenAllowed = true
        layout.applyStyle(rule)
        // The bottom hairline is inset on the left by VNViewStyle.margin, so the separators
        // between rows start at the margin rather than at the edge.
        layout.mergeStyle {
            flexDirection = YogaFlexDirection.ROW
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.bottomEdge()
            borderBuilder.thinWidth()
            borderBuilder.leftInset(VNViewStyle.margin)
            border = borderBuilder.build()
        }
        layout.exclusiveOnClick {
            // Passes the callback id registered in onCreate so the modal's result reaches that
            // handler, together with this row's indicator type and the current interval type.
            getRouter()?.showModal(
                "modal/chart_config_setting", mapOf(
                    "modalEventAware:callbackId" to chartConfigSettingModalId,
                    "indicatorType" to config.indicatorType,
                    "intervalType" to vm.getIntervalType()
                ),
                ModalPresentationStyle.OVER_FULL_SCREEN
            )
        }
        // Uses the "short" variant of the indicator's localized name as the row label.
        layout.addLabel(config.localize("short"))
        layout.layoutHelpIcon(layout.context, config.indicatorType)
        // Flexible spacer pushing the chevron to the trailing edge
        val spacer = YogaLayout(ViewBuilder.getContext(layout))
        yogaNode(spacer).flattenAllowed = true
        spacer.applyStyle(null)
        spacer.setFlexGrow()
        ViewBuilder.addView(layout, spacer)
        // The chevron's visibility follows config.visibleSubject, so it can be hidden or shown per
        // indicator while the screen is open.
        layout.lgFormChevronRightIcon {
            config.visibleSubject.subscribe(RxView.visibility(this))
        }
        ViewBuilder.addView(this, layout)
    }

    private fun ViewManager.layoutHelpIcon(context: Context, type: IndicatorType) {
        // Adds nothing when the indicator has no help message id, so rows without help simply have
        // no icon.
        type.helpMessageId?.let { messageId ->
            val title = context.getString(R.string.chart_config_label_help_title_suffix).let { suffix ->
                "${type.toEnumString(context)}$suffix"
            }
            val message = context.getString(messageId)
            // A 16 dp icon is centered in a 30 dp square, giving a tap target larger than the
            // visible image.
            val touchableAreaLength = 30
            val imageLength = 16
            val container = MaskedFrameLayout(ViewBuilder.getContext(this))
            yogaNode(container).flattenAllowed = true
            container.applyStyle(null)
            container.mergeStyle {
                width = it.dip(touchableAreaLength)
                height = it.dip(touchableAreaLength)
                alignItems = YogaAlign.CENTER
                justifyContent = YogaJustify.CENTER
            }
            val image = ImageViewContainer(
                ViewBuilder.getContext(container),
                ImageResourceModel(),
                ImageView.ScaleType.FIT_CENTER
            )
            yogaNode(image).flattenAllowed = true
            image.applyStyle(null)
            image.mergeStyle {
                width = it.dip(imageLength)
                height = it.dip(imageLength)
            }
            // Chooses the help icon drawable to match the current app theme, light or dark.
            image.vm.imageResource.onNextOptional(when (ApplicationProperty.appThemeColor) {
                AppThemeColorType.LIGHT -> R.drawable.ic_help_light
                AppThemeColorType.DARK -> R.drawable.ic_help_dark
            })
            ViewBuilder.addView(container, image)

            container.exclusiveOnClick {
                getRouter()?.showHelpDialog(title, message)
            }
            ViewBuilder.addView(this, container)
        }
    }

    /**
     * Returns false and reports the validation errors when the shared bar-count state is invalid.
     * Otherwise it saves and returns true.
     */
    private fun trySave(): Boolean {
        return if (!sharedViewModel.isValid()) {
            validationErrorHandler.dispatchCurrent(activity)
            false
        } else {
            sharedViewModel.saveBarCount()
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findParentFragment { it is ChartConfigFragment } as? ChartConfigFragment)?.let {
            // The interval type is read from the parent's router parameters. If the parameter is
            // missing or is not an IntervalType, it falls back to IntervalType.TICK.
            val intervalType = (it.arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("intervalType")
            vm.setIntervalType(intervalType as? IntervalType ?: IntervalType.TICK)
            this.sharedViewModel = it.viewModel
        }
        // Only an OK result triggers vm.releaseIndicators(), and any other action is ignored.
        chartConfigSettingModalId = registerDialogAction("configSetting") { action ->
            if (action == DialogActionType.OK) {
                vm.releaseIndicators()
            }
        }
    }

    /**
     * Closing by cancel therefore also tries to save, and an invalid state keeps the dialog open.
     */
    override fun isCancelable(): Boolean = trySave()

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        useTrackScreenView(kodein, getString(R.string.tracking_title_chart_config_technical))
    }

    /**
     * The view tree is root, then the scroll view, then a content column holding the main and sub
     * sections.
     */
    override fun createView(ui: UiHost<out Fragment>): FitSizeLayout {
        val rule = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        yogaNode(root).flattenAllowed = true
        root.applyStyle(rule)
        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        yogaNode(scrollView).flattenAllowed = true
        scrollView.applyStyle(null)
        yogaNode(scrollView).flattenAllowed = true
        scrollView.setFlexGrow()
        // A zero base height combined with flex grow makes the scroll view fill the remaining
        // space instead of sizing to its content, which lets the scroll overflow take effect.
        yogaNode(scrollView).setHeight(0f)
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        yogaNode(content).flattenAllowed = true
        content.applyStyle(null)
        content.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        content.layoutMainChartConfig()
        content.layoutSubChartConfig()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // The modal closes only when trySave succeeds, so invalid input keeps the screen open with
        // its errors shown.
        customizeToolbarDoneButton(toolbar) {
            if (trySave()) {
                closeModal()
            }
        }
    }
}
