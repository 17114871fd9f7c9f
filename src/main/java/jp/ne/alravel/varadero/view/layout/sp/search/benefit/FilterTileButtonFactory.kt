/*
 * Factory that builds the filter's tile-button multi-select view. The view is bound to the view
 * model of the scope's fragment.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import jp.ne.alravel.varadero.view.components.SearchConditionTileButtonUI
import simplex.laguna.ui.views.MultiSelectView

/**
 * フィルタリングのタイルボタンの生成
 */
internal class FilterTileButtonFactory(private val scope: LayoutFilterScope) 
    : (Context) -> MultiSelectView<BuyMarginTypeConditionItem> {
        override fun invoke(c: Context): MultiSelectView<BuyMarginTypeConditionItem> {
            // buyMarginTypeSelect is read from the fragment's view model on each call and wrapped
            // in SearchConditionTileButtonUI.
            return MultiSelectView(c,
                SearchConditionTileButtonUI(scope.fragment.vm.buyMarginTypeSelect))
        }

    }
