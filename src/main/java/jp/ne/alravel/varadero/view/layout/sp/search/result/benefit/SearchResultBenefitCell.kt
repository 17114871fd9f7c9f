/*
 * Builds one row of the shareholder-benefit stock search results as a tree of Yoga-laid-out views,
 * with each part bound to the row's model through Rx streams. The class derives the stockBenefit,
 * stock and imageUrl streams from vm, and createContentView subscribes the labels, the image, the
 * visibility flags and the enabled state to them, so each of these follows the item the cell is
 * currently bound to. The tree is a 120dp column holding a top row and a one-line content line
 * beneath it. The top row has a flexing info column on the left and a 114dp image column on the
 * right. A separate shortcut tap area is added to root last. Tapping the row dispatches a
 * cell-selected action, and tapping the shortcut area dispatches "listShortcutIconSelect" with the
 * current Stock. A delisted stock disables the row and hides the shortcut icon and its tap area.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result.benefit

import jp.ne.alravel.varadero.app.ServerAddress
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.math.RoundingMode
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.BenefitInfoStock
import jp.ne.alravel.varadero.dto.createCutoffMonthJoinedText
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.extensions.marginInfoColor
import jp.ne.alravel.varadero.extensions.marginInfoVisibility
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.models.extensions.name
import jp.ne.alravel.varadero.utils.AmountFormatter
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.fixedColumnStyle
import jp.ne.alravel.varadero.view.components.flexColumnStyle
import jp.ne.alravel.varadero.view.components.listShortcutIconShortcutStyle
import jp.ne.alravel.varadero.view.components.listShortcutIconStyle
import jp.ne.alravel.varadero.view.components.listShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.extensions.imageWithPicasso
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultCellStyle
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ListCellDelegate
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import io.reactivex.disposables.Disposable

/**
 * 株主優待銘柄/一覧セル
 */
class SearchResultBenefitCell(context: Context,
                              private val picasso: Picasso) : BindingListCell<SearchResultItem>(context), ListDelegateHolder {
    /**
     * Starts as null and is never assigned in this class; it is settable from outside through
     * ListDelegateHolder.
     */
    override var delegate: ListCellDelegate? = null

    /**
     * Benefit data of the current item as a nullable optional; the code label, categories,
     * allotment months, investment amount, content line and image URL all read from it.
     */
    val stockBenefit: Observable<RxOptional<BenefitInfoStock>> = vm.asRxOptional { it.stockSearchResult.stockBenefit }

    /**
     * Feeds the name label, the delisting checks and the Stock handed to the shortcut menu event.
     */
    val stock: Observable<RxOptional<Stock>> = vm.asRxOptional { it.stockSearchResult.stock }

    /**
     * combineLatest re-emits whenever either the benefit data or the item's label changes, and
     * emits nothing until both have emitted at least once. Only the first photo's url is used.
     */
    val imageUrl: Observable<RxOptional<String>> = Observables.combineLatest(stockBenefit, vm.asRxOptional { it.label }) { stock, label ->
        val imageUrl = stock.value?.photos?.firstOrNull()?.url

        // A null photo list, an empty list or a null url all give a null string, which is emitted
        // as an empty optional.
        val imageString = if (imageUrl != null) {
            // The base and the photo url are joined by plain string concatenation with no
            // separator inserted; the item's label value is then appended as the credential query
            // parameter.
            Uri.parse("${ServerAddress.apiPhotoBase}$imageUrl")
                .buildUpon()
                .appendQueryParameter("credential", label.value)
                .build()
                .toString()
        } else null

        // Wrapping the null case too means the image still receives an emission when a row has no
        // photo.
        RxOptional(imageString)
    }

    /**
     * Builds the tree bottom-up: each view is created, styled and bound, then added to its parent,
     * and each parent is added to its own parent only after its children are in place. Root is
     * attached to uiCtx at the very end and returned.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val root = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        root.yogaNode.flattenAllowed = true
        root.applyStyle(null)

        // exclusiveOnClick wraps the handler, and a tap anywhere on the row reports selection of
        // the whole cell.
        root.exclusiveOnClick {
            dispatchActionCellSelected()
        }

        // A delisted stock disables root; an absent stock falls back to mapDefault's default
        // before the negation.
        stock.isDelisting().mapDefault()
            .not()
            .subscribe(root::setEnabled)

        val column = ColumnView(ViewBuilder.getContext(root))
        column.yogaNode.flattenAllowed = true
        column.applyStyle(null)

        column.applyMarginLeft(column.context.dp(VNViewStyle.margin))
        column.applyPaddingRight(column.context.dp(VNViewStyle.margin))
        // Every row has the same fixed 120dp height. This is why the value labels below are forced
        // to one line with an end ellipsis.
        column.applyHeight(column.context.dp(120))

        val rowContainerRule = ListStyle.RowContainer.rule

        val rowContainer = RowContainer(ViewBuilder.getContext(column))
        rowContainer.yogaNode.flattenAllowed = true
        rowContainer.applyStyle(rowContainerRule)

        rowContainer.applyMarginBottom(rowContainer.context.dp(6))

        // SPACE_BETWEEN pushes the info column to the left edge and the image column to the right
        // edge of the row.
        rowContainer.yogaNode.justifyContent = YogaJustify.SPACE_BETWEEN

        // Flex 1 lets the info column take the width left over after the 114dp image column and
        // its 8dp left margin.
        val columnsRule = styleOfAll(
            ListStyle.Column.rule,
            styleOf(flexColumnStyle(1f))
        )

        val infoColumn = ColumnView(ViewBuilder.getContext(rowContainer))
        infoColumn.yogaNode.flattenAllowed = true
        infoColumn.applyStyle(columnsRule)

        infoColumn.applyPaddingTop(infoColumn.context.dp(16))

        val titleRow = RowContainer(ViewBuilder.getContext(infoColumn))
        titleRow.yogaNode.flattenAllowed = true
        titleRow.applyStyle(null)

        titleRow.mergeStyle {
            alignItems = YogaAlign.CENTER
        }

        titleRow.applyMarginBottom(titleRow.context.dp(6))

        val titleRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size7, LabelStyle.instance.fontBold)
        )

        val nameLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        nameLabel.yogaNode.flattenAllowed = true
        nameLabel.applyStyle(titleRule)

        nameLabel.setHorizontalScrollBarEnabled(false)
        nameLabel.setVerticalScrollBarEnabled(false)

        // The name comes from Stock, while the code beside it comes from the benefit data.
        stock.name.mapDefault()
            .subscribe(nameLabel.textConsumer())

        ViewBuilder.addView(titleRow, nameLabel)

        val valueRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, null)
        )

        val codeLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        codeLabel.yogaNode.flattenAllowed = true
        codeLabel.applyStyle(valueRule)

        codeLabel.setHorizontalScrollBarEnabled(false)
        codeLabel.setVerticalScrollBarEnabled(false)

        // The 8dp margin separates the code from the name; the margin-info block uses the same
        // gap.
        codeLabel.applyMarginLeft(codeLabel.context.dp(8))

        stockBenefit.mapOptional { it?.stockCode }
            .mapDefault()
            .subscribe(codeLabel.textConsumer())

        ViewBuilder.addView(titleRow, codeLabel)

        // This wrapper lets the whole margin-info area be shown or hidden as a unit, on top of
        // each label's own visibility.
        val marginInfoLayout = YogaLayout(ViewBuilder.getContext(titleRow))
        marginInfoLayout.yogaNode.flattenAllowed = true
        marginInfoLayout.applyStyle(null)

        marginInfoLayout.applyMarginLeft(marginInfoLayout.context.dp(8))

        val marginInfoRow = RowContainer(ViewBuilder.getContext(marginInfoLayout))
        marginInfoRow.yogaNode.flattenAllowed = true
        marginInfoRow.applyStyle(null)

        val marginInfoRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, SearchResultCellStyle.marginInfoStyle)
        )

        val indefiniteLabel = AppCompatTextView(ViewBuilder.getContext(marginInfoRow))
        indefiniteLabel.yogaNode.flattenAllowed = true
        indefiniteLabel.applyStyle(marginInfoRule)

        indefiniteLabel.setHorizontalScrollBarEnabled(false)
        indefiniteLabel.setVerticalScrollBarEnabled(false)

        // The label text is a constant resource; only its color and visibility follow the model.
        indefiniteLabel.setText(R.string.label_margin_stock_indefinite)

        // The same marginStockIndefinite value drives both the color and the visibility of this
        // label.
        vm.map { it.marginStockIndefinite }
            .marginInfoColor(indefiniteLabel.context)
            .subscribe(RxTextView.color(indefiniteLabel))

        vm.map { it.marginStockIndefinite }
            .marginInfoVisibility()
            .subscribe(indefiniteLabel.yogaVisibility())

        ViewBuilder.addView(marginInfoRow, indefiniteLabel)

        val shortRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, SearchResultCellStyle.marginInfoStyle)
        )

        val shortLabel = AppCompatTextView(ViewBuilder.getContext(marginInfoRow))
        shortLabel.yogaNode.flattenAllowed = true
        shortLabel.applyStyle(shortRule)

        shortLabel.setHorizontalScrollBarEnabled(false)
        shortLabel.setVerticalScrollBarEnabled(false)

        shortLabel.setText(R.string.label_margin_stock_short)

        // The short label repeats the indefinite label's pattern, driven by marginStockShort
        // instead.
        vm.map { it.marginStockShort }
            .marginInfoColor(shortLabel.context)
            .subscribe(RxTextView.color(shortLabel))

        vm.map { it.marginStockShort }
            .marginInfoVisibility()
            .subscribe(shortLabel.yogaVisibility())

        ViewBuilder.addView(marginInfoRow, shortLabel)

        ViewBuilder.addView(marginInfoLayout, marginInfoRow)

        // Unlike the other bindings, which subscribe once at creation, this one runs through
        // bindOnAttached and is tied to marginInfoLayout being attached. The lambda gets the row
        // model and returns the subscription's Disposable.
        bindOnAttached(marginInfoLayout) {
            it.marginInfoAreaVisible
                .subscribe(marginInfoLayout.yogaVisibility())
        }

        ViewBuilder.addView(titleRow, marginInfoLayout)
        ViewBuilder.addView(infoColumn, titleRow)

        val categoriesRow = RowContainer(ViewBuilder.getContext(infoColumn))
        categoriesRow.yogaNode.flattenAllowed = true
        categoriesRow.applyStyle(null)

        categoriesRow.mergeStyle {
            alignItems = YogaAlign.CENTER
        }

        categoriesRow.applyMarginBottom(categoriesRow.context.dp(6))

        // The caption is added before the value column, so it sits to the left of the values.
        categoriesRow.addLabelText(categoriesRow.context.getString(R.string.search_result_benefit_label_benefit_categories))

        val categoriesColumn = ColumnView(ViewBuilder.getContext(categoriesRow))
        categoriesColumn.yogaNode.flattenAllowed = true
        categoriesColumn.applyStyle(null)

        val benefitCategoriesRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, LabelStyle.instance.primary)
        )

        val categoriesLabel = AppCompatTextView(ViewBuilder.getContext(categoriesColumn))
        categoriesLabel.yogaNode.flattenAllowed = true
        categoriesLabel.applyStyle(benefitCategoriesRule)

        categoriesLabel.setHorizontalScrollBarEnabled(false)
        categoriesLabel.setVerticalScrollBarEnabled(false)

        // These three settings keep long category lists on one line, cut with an ellipsis at the
        // end.
        categoriesLabel.isSingleLine = true
        categoriesLabel.maxLines = 1
        categoriesLabel.ellipsize = TextUtils.TruncateAt.END

        // Each category code is turned into display text through BenefitCategoryType.fromCode.
        // Codes with no matching type are dropped by mapNotNull, so codes A, unknown, B become
        // "textA, textB". An empty list gives "", and a missing list gives mapDefault's default.
        stockBenefit.mapOptional {
            it?.categories?.mapNotNull { benefitCategory ->
                BenefitCategoryType.fromCode(benefitCategory.categoryCode)?.toEnumString(categoriesLabel.context)
            }?.joinToString(", ")
        }.mapDefault()
            .subscribe(RxTextView.text(
                categoriesLabel
            ))

        ViewBuilder.addView(categoriesColumn, categoriesLabel)
        ViewBuilder.addView(categoriesRow, categoriesColumn)
        ViewBuilder.addView(infoColumn, categoriesRow)

        val allotmentRow = RowContainer(ViewBuilder.getContext(infoColumn))
        allotmentRow.yogaNode.flattenAllowed = true
        allotmentRow.applyStyle(null)

        allotmentRow.mergeStyle {
            alignItems = YogaAlign.CENTER
        }

        allotmentRow.applyMarginBottom(allotmentRow.context.dp(6))

        allotmentRow.addLabelText(allotmentRow.context.getString(R.string.search_result_benefit_label_right_allotment_month))

        val allotmentColumn = ColumnView(ViewBuilder.getContext(allotmentRow))
        allotmentColumn.yogaNode.flattenAllowed = true
        allotmentColumn.applyStyle(null)

        val moneyInfoRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, LabelStyle.instance.fontBold)
        )

        val allotmentLabel = AppCompatTextView(ViewBuilder.getContext(allotmentColumn))
        allotmentLabel.yogaNode.flattenAllowed = true
        allotmentLabel.applyStyle(moneyInfoRule)

        allotmentLabel.setHorizontalScrollBarEnabled(false)
        allotmentLabel.setVerticalScrollBarEnabled(false)

        allotmentLabel.isSingleLine = true

        allotmentLabel.maxLines = 1
        allotmentLabel.ellipsize = TextUtils.TruncateAt.END

        // The month text comes from createCutoffMonthJoinedText, and a missing benefit shows an
        // empty string. This subscription is added to disposable, so it is released together with
        // that container.
        stockBenefit.mapOptional { stockBenefit ->
            stockBenefit?.let { createCutoffMonthJoinedText(it, allotmentLabel.context) }
        }.mapDefault("")
            .subscribe(RxTextView.text(
                allotmentLabel
            ))
            .addTo(disposable)

        ViewBuilder.addView(allotmentColumn, allotmentLabel)
        ViewBuilder.addView(allotmentRow, allotmentColumn)
        ViewBuilder.addView(infoColumn, allotmentRow)

        val investmentRow = RowContainer(ViewBuilder.getContext(infoColumn))
        investmentRow.yogaNode.flattenAllowed = true
        investmentRow.applyStyle(null)

        investmentRow.mergeStyle {
            alignItems = YogaAlign.CENTER
        }

        investmentRow.addLabelText(investmentRow.context.getString(R.string.search_result_benefit_label_required_investment))

        val investmentColumn = ColumnView(ViewBuilder.getContext(investmentRow))
        investmentColumn.yogaNode.flattenAllowed = true
        investmentColumn.applyStyle(null)

        val investmentRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, LabelStyle.instance.fontBold)
        )

        val investmentLabel = AppCompatTextView(ViewBuilder.getContext(investmentColumn))
        investmentLabel.yogaNode.flattenAllowed = true
        investmentLabel.applyStyle(investmentRule)

        investmentLabel.setHorizontalScrollBarEnabled(false)
        investmentLabel.setVerticalScrollBarEnabled(false)

        investmentLabel.isSingleLine = true

        investmentLabel.maxLines = 1
        investmentLabel.ellipsize = TextUtils.TruncateAt.END

        // priceToRight arrives as a string. A null or non-numeric value fails toBigDecimalOrNull
        // and falls through to mapDefault. RoundingMode.UP rounds away from zero whenever
        // formatting discards digits, so the shown amount never understates the value.
        stockBenefit.mapOptional { stockBenefit ->
            val priceToRight: String? = stockBenefit?.priceToRight

            val formatted: String? =
                priceToRight?.toBigDecimalOrNull()?.let { dprice ->
                    AmountFormatter
                        .formatWithScale(investmentLabel.context, dprice, 1, RoundingMode.UP)
                }

            formatted
        }.mapDefault()
            .subscribe(RxTextView.text(
                investmentLabel
            ))

        ViewBuilder.addView(investmentColumn, investmentLabel)
        ViewBuilder.addView(investmentRow, investmentColumn)
        ViewBuilder.addView(infoColumn, investmentRow)

        ViewBuilder.addView(rowContainer, infoColumn)

        // The 114dp fixed width matches the image view's width set below.
        val fixedColumnRule = styleOfAll(
            ListStyle.Column.rule,
            styleOf(fixedColumnStyle(rowContainer.context.dp(114)))
        )

        val imageColumn = YogaLayout(ViewBuilder.getContext(rowContainer))
        imageColumn.yogaNode.flattenAllowed = true
        imageColumn.applyStyle(fixedColumnRule)

        // The 10dp top padding and the shortcut row's 8dp bottom margin place the image below the
        // shortcut icon.
        imageColumn.applyPaddingTop(imageColumn.context.dp(10))
        imageColumn.applyMarginLeft(imageColumn.context.dp(8))

        val shortcutRow = RowContainer(ViewBuilder.getContext(imageColumn))
        shortcutRow.yogaNode.flattenAllowed = true
        shortcutRow.applyStyle(null)

        shortcutRow.applyMarginBottom(shortcutRow.context.dp(8))

        // FLEX_END right-aligns the shortcut icon above the image.
        shortcutRow.mergeStyle {
            justifyContent = YogaJustify.FLEX_END
        }

        val shortcutTapArea = YogaLayout(ViewBuilder.getContext(shortcutRow))
        shortcutTapArea.yogaNode.flattenAllowed = true
        shortcutTapArea.applyStyle(null)

        shortcutTapArea.yogaNode.justifyContent = YogaJustify.CENTER
        shortcutTapArea.yogaNode.alignItems = YogaAlign.CENTER
        // An aspect ratio of 1 keeps the icon's tap area square.
        shortcutTapArea.yogaNode.aspectRatio = 1f

        val shortcutIcon = YogaLayout(ViewBuilder.getContext(shortcutTapArea))
        shortcutIcon.yogaNode.flattenAllowed = true
        shortcutIcon.applyStyle(null)

        shortcutIcon.mergeStyle(listShortcutIconShortcutStyle)

        val icon = VaraderoFontIcons.Icon.VR_SHORTCUT.name

        val shortcutIconRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOf(listShortcutIconStyle)
        )

        val shortcutIconLabel = AppCompatTextView(ViewBuilder.getContext(shortcutIcon))
        shortcutIconLabel.yogaNode.flattenAllowed = true
        shortcutIconLabel.applyStyle(shortcutIconRule)

        shortcutIconLabel.setHorizontalScrollBarEnabled(false)
        shortcutIconLabel.setVerticalScrollBarEnabled(false)

        ViewBuilder.addView(shortcutIcon, shortcutIconLabel)

        // The braces hold the enum constant's name, which setIconicsText renders as the matching
        // glyph from the icon font.
        shortcutIconLabel.setIconicsText("""{$icon}""")

        shortcutIcon.yogaNode.alignItems = YogaAlign.CENTER

        // For a delisted stock the icon is hidden; RxView.visibility(view) uses GONE for false, so
        // the icon also gives up its space.
        stock.isDelisting().mapDefault()
            .not()
            .subscribe(RxView.visibility(
                shortcutIcon
            ))

        ViewBuilder.addView(shortcutTapArea, shortcutIcon)
        ViewBuilder.addView(shortcutRow, shortcutTapArea)
        ViewBuilder.addView(imageColumn, shortcutRow)

        val imageLayout = YogaLayout(ViewBuilder.getContext(imageColumn))
        imageLayout.yogaNode.flattenAllowed = true
        imageLayout.applyStyle(null)

        imageLayout.yogaNode.justifyContent = YogaJustify.CENTER
        imageLayout.yogaNode.alignItems = YogaAlign.CENTER

        // The 64dp slot height matches the image view's height, so the image is centered in a slot
        // of exactly its own size.
        imageLayout.applyHeight(imageLayout.context.dp(64))

        val imageView = ImageView(imageLayout.context)
        ViewBuilder.getContext(imageLayout)
        imageView.yogaNode.flattenAllowed = true
        imageView.applyStyle(null)

        imageView.yogaNode.flattenAllowed = true

        imageView.mergeStyle {
            width = imageView.context.dp(114)
            height = imageView.context.dp(64)
        }

        // Each emitted optional URL is loaded through Picasso, with the theme's placeholder
        // drawable as the fallback.
        imageUrl.subscribe(imageView.imageWithPicasso(R.attr.lg_drawable_placeholder, picasso))

        ViewBuilder.addView(imageLayout, imageView)
        ViewBuilder.addView(imageColumn, imageLayout)

        ViewBuilder.addView(rowContainer, imageColumn)
        ViewBuilder.addView(column, rowContainer)

        val contentRow = RowContainer(ViewBuilder.getContext(column))
        contentRow.yogaNode.flattenAllowed = true
        contentRow.applyStyle(null)

        contentRow.mergeStyle {
            alignItems = YogaAlign.CENTER
        }

        val contentColumn = ColumnView(ViewBuilder.getContext(contentRow))
        contentColumn.yogaNode.flattenAllowed = true
        contentColumn.applyStyle(null)

        val contentRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, null)
        )

        val contentLabel = AppCompatTextView(ViewBuilder.getContext(contentColumn))
        contentLabel.yogaNode.flattenAllowed = true
        contentLabel.applyStyle(contentRule)

        contentLabel.setHorizontalScrollBarEnabled(false)
        contentLabel.setVerticalScrollBarEnabled(false)

        contentLabel.isSingleLine = true
        contentLabel.maxLines = 1
        contentLabel.ellipsize = TextUtils.TruncateAt.END

        // A null or empty mainRecommend shows an empty string. Otherwise the resource prefix is
        // prepended, so "X" is shown as the prefix followed by "X".
        stockBenefit.mapOptional { stock ->
            stock?.mainRecommend?.takeIf { it.isNotEmpty() }?.let { it ->
                contentLabel.context.getString(R.string.search_result_benefit_label_content_prefix) + it
            }
        }.mapDefault("")
            .subscribe(RxTextView.text(
                contentLabel
            ))

        ViewBuilder.addView(contentColumn, contentLabel)
        ViewBuilder.addView(contentRow, contentColumn)
        ViewBuilder.addView(column, contentRow)

        ViewBuilder.addView(root, column)

        // The tap area is added after the column, so it is the last child of root. It is not part
        // of the column's layout.
        root.layoutListShortcutIconTapArea()

        // Root is attached to the host only after its whole subtree is built and bound.
        ViewBuilder.addView(uiCtx, root)

        return root
    }

    /**
     * Adds the enlarged tap area that opens the shortcut menu for the stock.
     */
    fun ViewManager.layoutListShortcutIconTapArea() {
        // These offsets move only the indicator and not the tap area. With the values here, left
        // is about 25dp minus 14dp, or 11dp, and top is about 22dp minus 6dp, or 16dp.
        val offsetX = context.dp(-14)
        val offsetY = context.dp(-6)
        // These are plain dp counts: the tap-area style takes them as-is, while the indicator
        // converts them with dp().
        val widthDp = 50
        val heightDp = 44

        val tapArea = YogaLayout(ViewBuilder.getContext(this))
        tapArea.yogaNode.flattenAllowed = true
        tapArea.applyStyle(null)

        tapArea.mergeStyle(listShortcutIconTapAreaStyle(widthDp, heightDp))

        // This 1x10dp absolutely positioned child becomes the anchor view passed with the shortcut
        // menu event.
        val tapIndicator = YogaLayout(ViewBuilder.getContext(tapArea))
        tapIndicator.yogaNode.flattenAllowed = true
        tapIndicator.applyStyle(null)

        tapIndicator.mergeStyle {
            height = it.dp(10)
            width = it.dp(1)
            positionType = YogaPositionType.ABSOLUTE
            left = it.dp(widthDp) / 2 + offsetX
            top = it.dp(heightDp) / 2 + offsetY
        }

        ViewBuilder.addView(tapArea, tapIndicator)

        // A delisted stock hides the tap area just as it hides the icon, so no shortcut menu can
        // be requested.
        stock.isDelisting().mapDefault()
            .not()
            .subscribe(RxView.visibility(
                tapArea
            ))

        // The condition is equivalent to childCount > 0. Child 0 is the indicator added just
        // above.
        val anchor: View? = if (tapArea.childCount - 1 >= 0) tapArea.getChildAt(0) else null

        // When there is no anchor, the tap area is neither given a click handler nor added to the
        // receiver.
        if (anchor != null) {
            tapArea.exclusiveOnClick {
                // The latest stock is read at tap time through evaluateValue. A tap while the
                // stock is absent dispatches nothing.
                val value = stock.evaluateValue().value
                if (value != null) {
                    // The explicit label is needed because inside this ViewManager extension a
                    // bare this means the receiver; the event must be dispatched from the cell.
                    this@SearchResultBenefitCell.dispatchAnyActionCellEvent(
                        "listShortcutIconSelect",
                        ShortcutMenuParam(value, ShortcutMenuParam.defaultItems(), anchor)
                    )
                }
            }

            // The tap area is added to the receiver, which is root when called from
            // createContentView.
            ViewBuilder.addView(this, tapArea)
        }
    }

    /** Binds the row's model to [view] while it is attached. */
    @JvmName("bindOnAttachedTo")
    private fun bindOnAttached(view: View, bindFunc: (SearchResultItem) -> Disposable) = view.bindOnAttached(bindFunc)
}
