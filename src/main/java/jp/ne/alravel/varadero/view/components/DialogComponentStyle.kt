/*
 * Builds a three-level dialog layout: a full-size background layer, a row that centers the panel,
 * and a rounded panel column that the caller fills through init. Each level's default rule is
 * merged with an optional caller rule before it is applied. The inner views are created and filled
 * first, then attached upward, so the finished tree is added to the receiver last.
 */
package jp.ne.alravel.varadero.view.components

import android.view.ViewGroup
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.merge
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer

/**
 * ダイアログ部品のスタイル
 */
object DialogComponentStyle {

    /**
     * Used as a dp count for the panel's side padding, alongside the fixed 10 dp values below.
     */
    private val innerMargin = VNViewStyle.margin

    private val backgroundRule = styleOf { context ->
        setFlexGrow(1f)
        setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        setJustifyContent(YogaJustify.CENTER)
        setPaddingAll(dp(context, 10))
    }

    private val containerOuterRule = styleOf { context ->
        setFlexGrow(1f)
        setPaddingHorizontal(dp(context, 10))
        setJustifyContent(YogaJustify.CENTER)
        // With the row's main axis horizontal, these two settings center the panel both ways
        // instead of stretching it to the row's height.
        setAlignItems(YogaAlign.CENTER)
    }

    private val containerInnerRule = styleOf { context ->
        setPaddingLeft(dp(context, innerMargin))
        setPaddingRight(dp(context, innerMargin))
        setPaddingTop(dp(context, 10))
        setPaddingBottom(dp(context, 10))
        setCornerRadius(dp(context, 10).toFloat())
        setBackgroundColorAttr(R.attr.lg_color_background)
    }

    /**
     * ダイアログのコンテナを追加する
     */
    fun ViewManager.lgDialogContainer(
        background: StyleRule? = null,
        containerOuter: StyleRule? = null,
        containerInner: StyleRule? = null,
        init: ViewGroup.() -> Unit
    ) {

        // The caller's rule for this level is merged onto the default one.
        val backgroundStyle = backgroundRule.merge(background)

        val outerLayout = YogaLayout(ViewBuilder.getContext(this))
        outerLayout.getYogaNode().flattenAllowed = true
        outerLayout.mergeStyle(backgroundStyle)

        val containerOuterStyle = containerOuterRule.merge(containerOuter)

        val rowContainer = RowContainer(ViewBuilder.getContext(outerLayout))
        rowContainer.getYogaNode().flattenAllowed = true
        rowContainer.mergeStyle(containerOuterStyle)

        val containerInnerStyle = containerInnerRule.merge(containerInner)

        val columnView = ColumnView(ViewBuilder.getContext(rowContainer))
        columnView.getYogaNode().flattenAllowed = true
        columnView.mergeStyle(containerInnerStyle)

        // Runs the caller's builder on the innermost column, so its views land inside the rounded
        // panel before anything is attached to the receiver.
        columnView.init()

        ViewBuilder.addView(rowContainer, columnView)

        ViewBuilder.addView(outerLayout, rowContainer)

        // Attached only after the whole subtree is built.
        ViewBuilder.addView(this, outerLayout)
    }
}
