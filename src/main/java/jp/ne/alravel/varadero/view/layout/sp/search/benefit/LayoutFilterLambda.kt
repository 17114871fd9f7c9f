/*
 * Builds the benefit search filter form into a given ViewGroup, reading each condition's model
 * from the fragment's vm. In order, it adds multi-select buttons for benefit categories and right
 * allotment months, a minimum investment block with lower and upper inputs, a buy margin types
 * row, and an in-stock-only switch with a help button. Each view is created with a context wrapped
 * from its intended parent, styled, and then added to that parent, so children are attached before
 * their container is added upward. Login state controls visibility through fragment subscriptions,
 * which are collected in fragment.disposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.FormMultiSelectButton
import jp.ne.alravel.varadero.view.components.SearchConditionTileButtonUI
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import android.view.ViewGroup
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.EnumMultiSelectViewModel
import simplex.laguna.ui.views.MultiSelectView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addBindingRow
import simplex.laguna.ui.views.addMultiSelect
import jp.ne.alravel.varadero.view.components.bind

/**
 * Passes itself to the picker, factory and guard objects it creates, so each of them receives this
 * instance along with its fragment.
 */
internal class LayoutFilterLambda(val fragment: SearchBenefitConditionFragment) :
    (ViewGroup) -> Unit {

    /**
     * This only appends to layout and never clears it, so calling it twice adds a second copy of
     * every section.
     */
    override fun invoke(layout: ViewGroup): Unit {

        // The type argument limits the selectable options to BenefitCategoryType values.
        val model: EnumMultiSelectViewModel<BenefitCategoryType> = fragment.vm.benefitCategories()
        // The two string resources passed to the button UI are a label and a comma delimiter.
        layout.addMultiSelect(
            model,
            ui = FormMultiSelectButton.create(
                R.string.search_benefit_form_benefit_categories,
                R.string.common_delimiter_comma
            ),
            init = BenefitCategoriesPicker(this)
        )
        layout.addMultiSelect(
            fragment.vm.rightAllotmentMonths(),
            ui = FormMultiSelectButton.create(
                R.string.search_benefit_form_right_allotment_months,
                R.string.common_delimiter_comma
            ),
            init = AllotmentMonthsPicker(this)
        )

        // Minimum investment: label above a "lower ~ upper" input row
        val containerStyle = FormComponentStyle.containerFree()
        // Each view built here sets flattenAllowed on its Yoga node right after it is created,
        // before any styles or children are applied.
        val investmentContainer = YogaLayout(ViewBuilder.wrapContext(layout))
        investmentContainer.getYogaNode().flattenAllowed = true
        investmentContainer.applyStyle(containerStyle)
        // The size style is built first and then nested into the label style, so the label gets
        // regular weight, primary text color and size 7.
        val labelSizeStyle = styleOfAll(LabelStyle.size7(), null)
        val minimumInvestmentLabelStyle = styleOfAll(LabelStyle.regular(), LabelStyle.textColorPrimary(), labelSizeStyle)
        val minimumInvestmentLabel: TextView = AppCompatTextView(ViewBuilder.wrapContext(investmentContainer))
        minimumInvestmentLabel.getYogaNode().flattenAllowed = true
        minimumInvestmentLabel.applyStyle(minimumInvestmentLabelStyle)
        // Scroll bars are turned off on every text view created in this method.
        minimumInvestmentLabel.isHorizontalScrollBarEnabled = false
        minimumInvestmentLabel.isVerticalScrollBarEnabled = false
        minimumInvestmentLabel.setText(R.string.search_benefit_form_minimum_investment)
        // FilterMarginStyle is merged after applyStyle, on top of the base label style.
        minimumInvestmentLabel.mergeStyle(FilterMarginStyle)
        ViewBuilder.addView(investmentContainer, minimumInvestmentLabel)

        // The row's children, in order: a spacer with flex grow 0.5, the lower input, a separator
        // label, and then the upper input.
        val investmentRow = RowContainer(ViewBuilder.wrapContext(investmentContainer))
        investmentRow.getYogaNode().flattenAllowed = true
        investmentRow.applyStyle(null)
        investmentRow.mergeStyle(FilterAlignStyle)
        val spacer = ColumnView(ViewBuilder.wrapContext(investmentRow))
        spacer.getYogaNode().flattenAllowed = true
        spacer.applyStyle(null)
        // With flex grow 0.5, the spacer takes a share of the row's free space ahead of the
        // inputs.
        spacer.setFlexGrow(0.5f)
        ViewBuilder.addView(investmentRow, spacer)
        val minimumInvestmentInput = ColumnView(ViewBuilder.wrapContext(investmentRow))
        minimumInvestmentInput.getYogaNode().flattenAllowed = true
        minimumInvestmentInput.applyStyle(null)
        minimumInvestmentInput.addBindingRow(
            fragment.vm.minimumInvestment(),
            style = FilterPickerFactory,
            init = MinimumInvestmentFromPicker(this)
        )
        ViewBuilder.addView(investmentRow, minimumInvestmentInput)
        val separatorSizeStyle = styleOfAll(LabelStyle.size6(), null)
        val separatorStyle = styleOfAll(LabelStyle.regular(), LabelStyle.textColorPrimary(), separatorSizeStyle)
        val separator: TextView = AppCompatTextView(ViewBuilder.wrapContext(investmentRow))
        separator.getYogaNode().flattenAllowed = true
        separator.applyStyle(separatorStyle)
        separator.isHorizontalScrollBarEnabled = false
        separator.isVerticalScrollBarEnabled = false
        separator.setText(R.string.search_benefit_form_minimum_investment_separator)
        separator.mergeStyle(FilterHorizontalMarginStyle)
        ViewBuilder.addView(investmentRow, separator)
        val minimumInvestmentLimitInput = ColumnView(ViewBuilder.wrapContext(investmentRow))
        minimumInvestmentLimitInput.getYogaNode().flattenAllowed = true
        minimumInvestmentLimitInput.applyStyle(null)
        minimumInvestmentLimitInput.addBindingRow(
            fragment.vm.minimumInvestmentLimit(),
            style = FilterSecondPickerFactory,
            init = MinimumInvestmentToPicker(this)
        )
        ViewBuilder.addView(investmentRow, minimumInvestmentLimitInput)
        ViewBuilder.addView(investmentContainer, investmentRow)
        ViewBuilder.addView(layout, investmentContainer)

        // Buy margin types: shown to logged-in users, a lock and a tappable row otherwise
        val buyMarginContainerStyle = FormComponentStyle.container()
        // The buy margin section holds a row with the label cell and the tile buttons, plus an
        // action row styled with FilterAbsolutePositionStyle.
        val buyMarginContainer = RowContainer(ViewBuilder.wrapContext(layout))
        buyMarginContainer.getYogaNode().flattenAllowed = true
        buyMarginContainer.applyStyle(buyMarginContainerStyle)
        buyMarginContainer.applyFlexGrow()
        val buyMarginRow = RowContainer(ViewBuilder.wrapContext(buyMarginContainer))
        buyMarginRow.getYogaNode().flattenAllowed = true
        buyMarginRow.applyStyle(null)
        buyMarginRow.applyFlexGrow()
        buyMarginRow.mergeStyle(FilterRowStyle)
        val buyMarginCell = RowContainer(ViewBuilder.wrapContext(buyMarginRow))
        buyMarginCell.getYogaNode().flattenAllowed = true
        buyMarginCell.applyStyle(null)
        buyMarginCell.applyFlexGrow()
        buyMarginCell.mergeStyle(FilterCellStyle)
        val buyMarginLabelSizeStyle = styleOfAll(LabelStyle.size7(), null)
        val buyMarginLabelStyle = styleOfAll(LabelStyle.regular(), LabelStyle.textColorPrimary(), buyMarginLabelSizeStyle)
        val buyMarginLabel: TextView = AppCompatTextView(ViewBuilder.wrapContext(buyMarginCell))
        buyMarginLabel.getYogaNode().flattenAllowed = true
        buyMarginLabel.applyStyle(buyMarginLabelStyle)
        buyMarginLabel.isHorizontalScrollBarEnabled = false
        buyMarginLabel.isVerticalScrollBarEnabled = false
        buyMarginLabel.setText(R.string.search_benefit_form_buy_margin_types)
        buyMarginLabel.setAutoResizeEnable(true)
        // Each showWhenLoggedIn or showWhenLoggedOut call returns a Disposable, and addTo puts it
        // into fragment.disposables; without addTo, the subscription would be left out of that
        // collection.
        fragment.showWhenLoggedIn(buyMarginLabel).addTo(fragment.disposables)
        ViewBuilder.addView(buyMarginCell, buyMarginLabel)
        // The label is wired to showWhenLoggedIn and the lock icon to showWhenLoggedOut, so this
        // one cell holds one or the other depending on login state.
        val lockedIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
        val lockIconStyle = styleOfAll(LabelStyle.regular(), LabelStyle.textColorPrimary(), null)
        val lockIcon: TextView = AppCompatTextView(ViewBuilder.wrapContext(buyMarginCell))
        lockIcon.getYogaNode().flattenAllowed = true
        lockIcon.applyStyle(lockIconStyle)
        lockIcon.isHorizontalScrollBarEnabled = false
        lockIcon.isVerticalScrollBarEnabled = false
        lockIcon.mergeStyle(FilterCellInnerStyle)
        fragment.showWhenLoggedOut(lockIcon, animated = false).addTo(fragment.disposables)
        ViewBuilder.addView(buyMarginCell, lockIcon)
        // The text is set after the view is added, as an iconics token made of the icon enum's
        // name wrapped in braces; for example, VR_LOCKED gives {VR_LOCKED}.
        lockIcon.setIconicsText("{" + lockedIconName + "}")
        ViewBuilder.addView(buyMarginRow, buyMarginCell)
        val buyMarginTypesLayout = YogaLayout(ViewBuilder.wrapContext(buyMarginRow))
        buyMarginTypesLayout.getYogaNode().flattenAllowed = true
        buyMarginTypesLayout.applyStyle(null)
        buyMarginTypesLayout.mergeStyle(FilterFlexStyle(buyMarginTypesLayout))
        // The tile button factory builds the MultiSelectView directly from a context wrapped from
        // buyMarginTypesLayout, instead of going through addMultiSelect.
        val buyMarginTypesView: MultiSelectView<BuyMarginTypeConditionItem> =
            FilterTileButtonFactory(this).invoke(ViewBuilder.wrapContext(buyMarginTypesLayout))
        buyMarginTypesView.getYogaNode().flattenAllowed = true
        buyMarginTypesView.applyStyle(null)
        // Thanks to the safe cast, binding happens only when the UI is a
        // SearchConditionTileButtonUI; any other UI type skips binding without error.
        val tileButtonUi = buyMarginTypesView.ui as? SearchConditionTileButtonUI<*>
        tileButtonUi?.bind(fragment.disposables)
        buyMarginTypesView.id = fragment.getLgViewId("buyMarginTypes")
        fragment.showWhenLoggedIn(buyMarginTypesView).addTo(fragment.disposables)
        ViewBuilder.addView(buyMarginTypesLayout, buyMarginTypesView)
        ViewBuilder.addView(buyMarginRow, buyMarginTypesLayout)
        ViewBuilder.addView(buyMarginContainer, buyMarginRow)
        // This row is added after buyMarginRow, so it comes later in drawing order; it is visible
        // only when logged out, and its taps go to FilterLoginGuard.
        val buyMarginActionRow = RowContainer(ViewBuilder.wrapContext(buyMarginContainer))
        buyMarginActionRow.getYogaNode().flattenAllowed = true
        buyMarginActionRow.applyStyle(null)
        buyMarginActionRow.mergeStyle(FilterAbsolutePositionStyle)
        buyMarginActionRow.exclusiveOnClick(block = FilterLoginGuard(this))
        fragment.showWhenLoggedOut(buyMarginActionRow, animated = false).addTo(fragment.disposables)
        ViewBuilder.addView(buyMarginContainer, buyMarginActionRow)
        ViewBuilder.addView(layout, buyMarginContainer)

        // The with(fragment) block puts the fragment in scope as an implicit receiver for this
        // call.
        with(fragment) {
            layout.lgFormSwitchWithHelpButton(
                R.string.search_benefit_form_in_stock_only,
                fragment.vm.inStockOnly()
            )
        }
    }
}
