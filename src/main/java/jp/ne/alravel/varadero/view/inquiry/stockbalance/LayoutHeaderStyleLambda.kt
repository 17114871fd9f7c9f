/*
 * Style function for the list's header row, built from the shared three-line header rule plus a
 * themed background.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.ListStyle

import simplex.laguna.ui.style.MutableStyle

/**
 * ヘッダー行のスタイル。
 */
internal object LayoutHeaderStyleLambda: Function2<MutableStyle, Context, Unit> {
  override operator fun invoke(style: MutableStyle, context: Context) {
    // The rule goes first, so the background colour set next is applied on top of it.
    style.applyRule(ListStyle.HeaderContainer.threeLineRule, context)
    style.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
  }
}
