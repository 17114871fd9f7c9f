/*
 * Builds the rows, spacers, dividers and toolbar colours used on stock order screens, and returns
 * the user to the order inquiry screen. Each row builder creates an outer YogaLayout with a
 * RowContainer inside it and fills the container with a label and its content. It may then add a
 * spacer or divider, and finally attaches the row to the receiver and returns it. Styles start
 * from OrderViewStyle defaults, and the caller's optional StyleRule overrides are merged on top.
 * The toolbar helpers all delegate to setupOrderToolbar, which picks colours by whether the order
 * is a buy.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.popToTradeRoot
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.navigate
import simplex.laguna.ui.router.push
import simplex.laguna.ui.style.thickness
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addDivider
import simplex.laguna.ui.views.addFormLabel

/**
 * Members are default implementations, so any implementing class can call the ViewManager
 * extensions on its own layouts.
 */
interface BaseOrderLayouts {
    /**
     * 左側にタイトル、右側に[init]で構築するレイアウトを置くフォーム行のレイアウト
     */
    fun ViewManager.layoutFormRow(
        title: String,
        addDivider: Boolean = true,
        containerStyle: StyleRule? = null,
        titleContainerStyle: StyleRule? = null,
        titleStyle: StyleRule? = null,
        init: YogaLayout.() -> Unit
    ): YogaLayout {
        val row = YogaLayout(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)

        val container = RowContainer(ViewBuilder.getContext(row))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyle(containerStyle)
        // The label's container and text styles are the shared OrderViewStyle defaults merged with
        // the caller's overrides, and a null override leaves the default in place.
        addFormLabel(container,
            title,
            OrderViewStyle.titleContainerStyle.merge(titleContainerStyle),
            OrderViewStyle.titleLabelStyle.merge(titleStyle),
            true
        )

        val content = YogaLayout(ViewBuilder.getContext(container))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        // Flex grow with a shrink of 1 lets the content take the width left beside the label and
        // shrink instead of overflowing the row.
        content.applyFlexGrow()
        content.mergeStyleWith {
            flexShrink = 1.0f
        }
        // VNViewStyle.margin is in dp and is converted to pixels for this context before it is
        // applied as right padding.
        content.applyPaddingRight(DimensionUtils.dpToPx(content.context, VNViewStyle.margin))
        // init runs on the content layout before that layout is attached, so whatever init adds is
        // already in place when the row joins the receiver.
        content.init()
        ViewBuilder.addView(container, content)
        ViewBuilder.addView(row, container)

        // Unlike layoutRow and layoutAnyRow, this builder separates rows with an 18 dp layoutSpace
        // gap, not a divider line.
        if(addDivider) {
            row.layoutSpace()
        }
        // The row is attached to the receiver only after its whole subtree is built, and it is
        // also returned so the caller can style it further.
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * ラベルと値を並べる行のレイアウト
     */
    fun ViewManager.layoutRow(
        labelTitle: String = "",
        orderRowTitleStyle: StyleRule? = null,
        content: String = "",
        valueLabelStyle: StyleRule? = null,
        orderRowBackgroundStyle: StyleRule? = null,
        addDivider: Boolean = true,
        labelInitializer: TextView.() -> Unit = {},
        contentInitializer: TextView.() -> Unit = {},
    ): YogaLayout {
        val row = YogaLayout(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        row.applyFlexGrow()

        val container = RowContainer(ViewBuilder.getContext(row))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyle(
            OrderViewStyle.orderConfirmRowBackgroundStyle
                .merge(orderRowBackgroundStyle)
        )

        // The title and the value are styled the same way and differ only in their OrderViewStyle
        // base and the caller's override.
        val titleRowStyle = OrderViewStyle.orderConfirmRowLabelStyle
            .merge(orderRowTitleStyle)
        val titleLabelStyle = styleOfAll(LabelStyle.size8, titleRowStyle)
        val titleStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, titleLabelStyle)
        val titleView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        titleView.getYogaNode().flattenAllowed = true
        titleView.mergeStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.text = labelTitle
        // labelInitializer runs after the text and style are set, so it can override either of
        // them.
        titleView.labelInitializer()
        ViewBuilder.addView(container, titleView)

        val contentRowStyle = OrderViewStyle.orderConfirmRowContentStyle
            .merge(valueLabelStyle)
        val contentLabelStyle = styleOfAll(LabelStyle.size8, contentRowStyle)
        val contentStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, contentLabelStyle)
        val contentView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        contentView.getYogaNode().flattenAllowed = true
        contentView.mergeStyle(contentStyle)
        contentView.isHorizontalScrollBarEnabled = false
        contentView.isVerticalScrollBarEnabled = false
        contentView.text = content
        // contentInitializer runs after the value text is set, so it can replace that text or
        // restyle the view.
        contentView.contentInitializer()
        ViewBuilder.addView(container, contentView)
        ViewBuilder.addView(row, container)

        // The divider is added inside the row, after the container, so it sits below the label and
        // value.
        if(addDivider) {
            row.layoutDivider()
        }
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * 左側にラベルを置き、行コンテナを[containerInitializer]で初期化する行のレイアウト.
     * @param labelTitle ラベルに設定するテキスト
     * @param containerInitializer ラベル追加後の行コンテナに対する初期化処理
     */
    fun ViewManager.layoutAnyRow(
        labelTitle: String = "",
        orderRowTitleStyle: StyleRule? = null,
        orderRowBackgroundStyle: StyleRule? = null,
        addDivider: Boolean = true,
        labelInitializer: TextView.() -> Unit = {},
        containerInitializer: ViewGroup.() -> Unit = {}
    ): YogaLayout {
        val row = YogaLayout(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        row.applyFlexGrow()

        val container = RowContainer(ViewBuilder.getContext(row))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyle(
            OrderViewStyle.orderConfirmRowBackgroundStyle
                .merge(orderRowBackgroundStyle)
        )

        val titleRowStyle = OrderViewStyle.orderConfirmRowLabelStyle
            .merge(orderRowTitleStyle)
        val titleLabelStyle = styleOfAll(LabelStyle.size8, titleRowStyle)
        val titleStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, titleLabelStyle)
        val titleView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        titleView.getYogaNode().flattenAllowed = true
        titleView.mergeStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.text = labelTitle
        titleView.labelInitializer()
        ViewBuilder.addView(container, titleView)

        // containerInitializer runs after the label has been added, so any views it adds come
        // after the label in the container.
        container.containerInitializer()
        ViewBuilder.addView(row, container)

        if(addDivider) {
            row.layoutDivider()
        }
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * セクションを区切るスペース
     * [spaceHeight]で高さ、[backgroundColorAttr]で背景色を設定する
     */
    fun ViewManager.layoutSpace(
        spaceHeight: Int? = null,
        @AttrRes backgroundColorAttr: Int? = null,
    ) {
        val space = YogaLayout(ViewBuilder.getContext(this))
        space.getYogaNode().flattenAllowed = true
        space.mergeStyle(null)
        space.mergeStyleWith {
            // A null spaceHeight falls back to 18 dp converted to pixels; for example, at a
            // density of 2 that gives 36 px. A height the caller passes is used as-is, with no
            // conversion.
            height = spaceHeight ?: DimensionUtils.dpToPx(space.context, 18)
            setBackgroundColorAttr(backgroundColorAttr)
        }
        ViewBuilder.addView(this, space)
    }

    /**
     * 区切り線
     */
    fun ViewManager.layoutDivider() {
        // dividerThickness is converted from dp to pixels before it is set as the thickness, and
        // the trailing lambda adds nothing more to the divider.
        addDivider(styleOf {
            thickness = DimensionUtils.dpToPx(it, OrderViewStyle.dividerThickness)
        }) {
        }
    }

    fun setupOrderToolbar(toolbar: DefaultNavigationToolbar, orderViewType: OrderViewType) {
        val context = toolbar.context
        // Only buy orders get lg_color_buy; every other OrderViewType gets lg_color_sell.
        val backgroundColor: Int =
            context.getColorFromTheme(
                if(orderViewType.isBuy()) {
                    R.attr.lg_color_buy
                }
                else {
                    R.attr.lg_color_sell
                }
            )
        toolbar.setBackgroundColor(backgroundColor)

        // The icons and the title share the inverted primary colour so they stand out against the
        // buy or sell background.
        val textColor: Int = context.getColorFromTheme(R.attr.lg_color_primary_invert)
        toolbar.setIconColor(textColor)
        toolbar.setTitleTextColor(textColor)

        // The right button area is made transparent so the toolbar colour shows through it.
        toolbar.rightButtonArea.mergeStyleWith {
            this.backgroundColor = Color.TRANSPARENT
        }
    }

    /** The buy or sell colours on an order screen's toolbar (see [setupOrderToolbar]). */
    fun setupToolbar(toolbar: DefaultNavigationToolbar, orderViewType: OrderViewType) =
        setupOrderToolbar(toolbar, orderViewType)

    /**
     * Behaves exactly like setupToolbar; both forward the same arguments to setupOrderToolbar.
     */
    fun configureToolbarForType(toolbar: DefaultNavigationToolbar, orderViewType: OrderViewType) =
        setupOrderToolbar(toolbar, orderViewType)

    /**
     * 取引画面に戻り、照会注文画面へ遷移する
     */
    fun Fragment.nextBackToInquiryOrder() {
        // The back stack is first popped to the trade root. If there is no activity the pop is
        // skipped, but navigation is still attempted.
        activity?.popToTradeRoot()
        // After the main/trade route opens, the callback pushes the inquiry order screen through
        // that fragment's router. If the fragment or its router is null, no screen is pushed.
        getRouter()?.navigate("main/trade", false) { fragment ->
            if (fragment != null) {
                fragment.getRouter()?.push(fragment, "nav/orderExecution/inquiryOrder")
            }
        }
    }
}
