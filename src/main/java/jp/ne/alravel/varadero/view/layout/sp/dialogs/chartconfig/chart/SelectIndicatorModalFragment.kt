/*
 * Shows a semi-modal list with one row per indicator type: a radio icon, a label and, when the
 * type has a help message, a help icon. onCreate reads the route parameters and loads the view
 * model before layoutContentView walks its indicatorTypes. Tapping a row pushes that row's index
 * into the shared selectedIndex subject. Every row's icon is mapped from that subject, so the
 * selection marker follows the latest tap. confirmPayload returns the view model's pair of result
 * id and chosen indicator.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import android.os.Bundle
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.extensions.helpMessageId
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import jp.ne.alravel.varadero.view.components.CheckboxIconMapper
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.mixin.trackScreenView
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.ViewBuilder as ViewInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.router.getBoolRouteParam
import simplex.laguna.ui.router.getIntRouteParam
import simplex.laguna.ui.router.getStringRouteParam
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout

class SelectIndicatorModalFragment : ProjectSemiModalFragment() {
    private val viewModel = SelectIndicatorViewModel()

    /**
     * A getter, so it is read at confirm time and reflects the last tapped row rather than the
     * initial selection.
     */
    override val confirmPayload get() = viewModel.selectedIndicator

    override fun ViewManager.layoutContentView(): YogaLayout {
        val yogaLayout = YogaLayout(ViewInternals.getContext(this))
        yogaLayout.yogaNode.flattenAllowed = true
        yogaLayout.mergeStyle(null)
        // The row index is the position in indicatorTypes; selectedIndex stores it and
        // selectedIndicator maps it back to a type.
        viewModel.indicatorTypes.forEachIndexed { index, type ->
            yogaLayout.layoutRow(index, type)
        }
        ViewInternals.addView(this, yogaLayout)
        return yogaLayout
    }

    // The rows and the title are laid out from what this loads, so it runs before the view is created.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title2 = getStringRouteParam("title")

        // Missing parameters fall back to defaults: selectedIndex 0 preselects the first row,
        // resultId is 0, and isMain true picks the main indicator list.
        val selectedId = getIntRouteParam("selectedIndex") ?: 0
        // The disabled list is read straight from the "lgRouterParam" map; when the arguments, the
        // map or a list value is absent, an empty list is used and every row is enabled.
        val routerParam = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val disabledList = routerParam?.get("disabledList") as? List<IndicatorType>
        val indexId = getIntRouteParam("resultId") ?: 0
        val isMain = getBoolRouteParam("isMain") ?: true
        viewModel.load(selectedId, disabledList ?: emptyList(), indexId, isMain)
        registerRxStateViewModel(viewModel)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // The screen view is tracked only when a trackingTitle parameter is present.
        getStringRouteParam("trackingTitle")?.let {
            trackScreenView(kodein, it)
        }
    }

    private fun ViewManager.layoutRow(index: Int, indicatorType: IndicatorType) {
        // The "none" entries can always be chosen, even when listed as disabled
        val enabled =
            (indicatorType == IndicatorType.NON_MAIN || indicatorType == IndicatorType.NON_SUB)
                    || !viewModel.disabledList.contains(indicatorType)

        val rowStyle = FormComponentStyle.container
        val row: FrameLayout = MaskedFrameLayout(ViewInternals.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(rowStyle)
        row.mergeStyleWith {
            flexDirection = YogaFlexDirection.ROW
        }
        // The row's enabled state also drives the label's text color through the state list,
        // because the label duplicates the parent state.
        row.isEnabled = enabled
        row.exclusiveOnClick {
            viewModel.selectedIndex.onNext(index)
        }

        // Each row builds its own flag stream; for example, with selectedIndex 2, row 2 gets true
        // and every other row gets false.
        val selected = viewModel.selectedIndex
            .map { it == index }

        val radioButton = ImageViewContainer(
            ViewInternals.getContext(row),
            ImageResourceModel(),
            ImageView.ScaleType.FIT_CENTER
        )
        radioButton.yogaNode.flattenAllowed = true
        radioButton.mergeStyle(null)
        radioButton.mergeStyle(null)
        // The flag goes through CheckboxIconMapper into the icon's image resource, so the icon
        // updates on each new selection.
        selected
            .map(CheckboxIconMapper)
            .subscribe(radioButton.vm.imageResource)
        radioButton.mergeStyleWith {
            width = radioButton.context.dip(22)
            marginRight = radioButton.context.dip(8)
        }
        // Only the icon is dimmed by hand; the label's disabled look comes from its state style
        // list.
        if (!enabled) {
            radioButton.alpha = 0.5f
        }
        ViewInternals.addView(row, radioButton)

        val labelText = indicatorType.toEnumString(row.context)
        val colorStyle = styleOfAll(LabelStyle.defaultColor, null)
        val labelStyle = styleOfAll(LabelStyle.small, LabelStyle.regular, colorStyle)
        val label: TextView = AppCompatTextView(ViewInternals.getContext(row))
        label.yogaNode.flattenAllowed = true
        label.mergeStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = labelText
        label.mergeStyleWith {
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    textColorAttr = R.attr.lg_color_disabled_text
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    textColorAttr = R.attr.lg_color_text
                })
            }
        }
        // Without this, the label would keep its own enabled state, and the disabled text color
        // would never apply.
        label.isDuplicateParentStateEnabled = true
        ViewInternals.addView(row, label)

        // The help icon is added after the label, so it is the last child in the row.
        row.layoutHelpIcon(row.context, indicatorType)
        ViewInternals.addView(this, row)
    }

    private fun ViewManager.layoutHelpIcon(
        context: Context,
        indicatorType: IndicatorType
    ) {
        // A type with no help message gets no icon and no touch area.
        val messageId = indicatorType.helpMessageId ?: return
        val titleSuffix = context.getString(R.string.chart_config_label_help_title_suffix)
        val typeName = indicatorType.toEnumString(context)
        val helpMessage = context.getString(messageId)
        // The dialog title is the localized type name followed by the localized help-title suffix.
        val helpTitle = typeName + titleSuffix

        // A 30dp touchable area around a 16dp help icon
        val touchableAreaLength = 30
        val imageLength = 16

        val touchable = MaskedFrameLayout(ViewInternals.getContext(this))
        touchable.yogaNode.flattenAllowed = true
        touchable.mergeStyle(null)
        touchable.mergeStyleWith {
            width = it.dip(touchableAreaLength)
            height = it.dip(touchableAreaLength)
            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
        }

        val icon = ImageViewContainer(
            ViewInternals.getContext(touchable),
            ImageResourceModel(),
            ImageView.ScaleType.FIT_CENTER
        )
        icon.yogaNode.flattenAllowed = true
        icon.mergeStyle(null)
        icon.mergeStyleWith {
            width = it.dip(imageLength)
            height = it.dip(imageLength)
        }
        // The theme is read once at layout time, so the icon matches the theme in effect when the
        // row was built.
        val iconResId = when (ApplicationProperty.appThemeColor) {
            AppThemeColorType.LIGHT -> R.drawable.ic_help_light
            AppThemeColorType.DARK -> R.drawable.ic_help_dark
        }
        icon.vm.imageResource.onNextOptional(iconResId)
        ViewInternals.addView(touchable, icon)

        touchable.exclusiveOnClick {
            val router = this@SelectIndicatorModalFragment.router
            // With no router, the tap does nothing.
            if (router != null) {
                router.showHelpDialog(helpTitle, helpMessage)
            }
        }
        ViewInternals.addView(this, touchable)
    }
}
