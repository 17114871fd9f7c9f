/*
 * Shows the view model's display type options as tappable rows in a semi-modal, each with a radio
 * button, a localized title and a message. When the activity is created, the fragment registers
 * the view model, sets the title and passes any search condition from the router arguments to it.
 * Tapping a row pushes that row's index into the view model's selectedIndex stream. Every row's
 * radio button watches that stream and is checked only while the index is its own. On confirm, the
 * payload is the search condition the view model builds.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.os.Bundle
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.CheckboxIconMapper
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.applyBorder
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.FlexView
import simplex.laguna.ui.views.RadioButtonView
import simplex.laguna.ui.views.RadioButtonViewModel
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.addLabel
import simplex.laguna.ui.style.styles.body

class MarginBalanceSummaryConfigFragment : ProjectSemiModalFragment() {

    /**
     * A new view model instance is created through the fragment's kodein container rather than
     * taken from a shared scope.
     */
    val vm: MarginBalanceSummaryConfigViewModel by newInstance { MarginBalanceSummaryConfigViewModel(kodein) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.registerRxStateViewModel(vm)

        title2 = context?.getString(R.string.margin_balance_list_summary_config_label_title)
        // The router hands its parameters over as a map stored under "lgRouterParam".
        val routerParam = arguments?.getSerializable("lgRouterParam")
        // Both casts are safe casts, so missing arguments, a non-map value or a wrong type under
        // "searchCondition" all reach applyCondition as null.
        val params = routerParam as? Map<*, *>
        vm.applyCondition(params?.get("searchCondition") as? MarginBalanceSummarySearchCondition)
    }

    override fun ViewManager.layoutContentView(): YogaLayout {
        val rootView = YogaLayout(ViewBuilder.getContext(this))
        rootView.getYogaNode().flattenAllowed = true
        rootView.applyStyleRule(null)
        // Each option is a pair: the enum in first becomes the title, second is the message. The
        // list position becomes the row index that the selection stream compares against.
        vm.displayTypeOptions.forEachIndexed { index, summaryConfig ->
            val title = summaryConfig.first.toEnumString(rootView.context)
            rootView.layoutRow(title, summaryConfig.second, index)
        }
        rootView.applyBorder()
        ViewBuilder.addView(this, rootView)
        return rootView
    }

    /**
     * This is a getter, so the condition is rebuilt from the view model each time the payload is
     * read, reflecting the current selection.
     */
    override val confirmPayload: Any? get() {
        return vm.buildSearchCondition()
    }

    fun ViewManager.layoutRow(
        title: String,
        message: String,
        index: Int
    ) {
        val touchableView = TouchableView(ViewBuilder.getContext(this))
        touchableView.getYogaNode().flattenAllowed = true
        touchableView.applyStyleRule(null)
        touchableView.exclusiveOnClick(
            key = "MarginBalanceSummaryConfigSelect:Row"
        ) {
            // Only the index is emitted; the row's radio button reacts through its own
            // subscription below, not here.
            vm.selectedIndex.onNext(index)
        }

        val row = FlexView(ViewBuilder.getContext(touchableView))
        row.getYogaNode().flattenAllowed = true
        row.applyStyleRule(null)
        row.applyStyle {
            paddingHorizontal = dp(it, VNViewStyle.margin)
            alignItems = YogaAlign.CENTER

            // Draws a thin bottom divider inset on the left by the standard margin, so it lines up
            // with the row's padded content.
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.thinWidth()
            borderBuilder.bottomEdge()
            borderBuilder.leftInset(dp(it, VNViewStyle.margin))
            border = borderBuilder.build()
        }

        // If the third row (index 2) is tapped, this emits true for that row and false for every
        // other row.
        val selected = this@MarginBalanceSummaryConfigFragment.vm.selectedIndex.map { it == index }
        val radioButtonModel = RadioButtonViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val radioButton = RadioButtonView(ViewBuilder.getContext(row), radioButtonModel, scaleType)
        radioButton.getYogaNode().flattenAllowed = true
        radioButton.applyStyleRule(null)
        radioButton.applyStyleRule(null)
        // CheckboxIconMapper turns the boolean into the radio button's check state. The
        // subscription goes into destroyViewDisposables so it is released together with the view.
        selected.map(CheckboxIconMapper).subscribe { radioButton.vm.checkState.onNext(it) }.addTo(destroyViewDisposables)
        radioButton.applyStyle {
            width = dp(radioButton.context, 20)
        }
        ViewBuilder.addView(row, radioButton)

        val column = YogaLayout(ViewBuilder.getContext(row))
        column.getYogaNode().flattenAllowed = true
        column.applyStyleRule(null)
        column.applyStyle {
            marginLeft = dp(it, 14)
            marginRight = dp(it, 30)
            paddingVertical = dp(it, 10)
        }

        val baseRule = LabelStyle.base
        val lightRule = mergeStyle(LabelStyle.light, baseRule)
        // The title style layers body and expanded on top of the light variant of the base label
        // style.
        val titleRule = mergeStyle(LabelStyle.body, LabelStyle.expanded, lightRule)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(column))
        titleLabel.getYogaNode().flattenAllowed = true
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyMarginBottom(dp(titleLabel.context, 3))
        ViewBuilder.addView(column, titleLabel)

        column.addLabel(message)
        ViewBuilder.addView(row, column)
        // Views nest as touchable, then row, then the radio button and text column, so a tap
        // anywhere on the row selects it.
        ViewBuilder.addView(touchableView, row)
        ViewBuilder.addView(this, touchableView)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Records a screen view for tracking each time the state is loaded.
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_margin_balance_summary_config))
    }

}
