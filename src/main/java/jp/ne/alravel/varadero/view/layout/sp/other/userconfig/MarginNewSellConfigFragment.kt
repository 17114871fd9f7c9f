/*
 * Builds a settings screen with one section holding two switches, for ranking and search-result
 * margin display, bound to MarginDisplayViewModel and followed by a notice. The screen records a
 * screen view when its state loads and calls the view model's release on every start.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import android.os.Bundle
import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormNotice
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormSwitch
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.dip

/**
 * <pre>
 * 信用新規売りの表示設定画面
 * </pre>
 */
class MarginNewSellConfigFragment : BaseUserConfigFragment<MarginDisplayViewModel>() {

    // ViewModelの作成
    override val vm: MarginDisplayViewModel by lazy { MarginDisplayViewModel() }

    //**************************************************************
    // 初期化処理
    //**************************************************************
    override fun onLoadState(savedInstanceState: Bundle?) {
        // Base state loading runs first, then the screen view is tracked under this screen's own
        // tracking title.
        super.onLoadState(savedInstanceState)
        // トラッキング (画面タイトルの設定)
        useTrackScreenView(this, kodein, getString(R.string.tracking_title_new_margin_visible_setting))
    }

    //**************************************************************
    // イベント リスナー
    //**************************************************************
    override fun onStart() {
        super.onStart()
        // Runs after the base onStart on every start, not only the first one.
        vm.release()
    }

    //**************************************************************
    // ビルド処理
    //**************************************************************
    override fun ViewManager.layoutBody() {

        lgFormSectionHeader(R.string.user_config_header_margin_display)
        lgFormGroup {
            // Uses the same 7dp bottom margin as the other settings groups, with the group's
            // context doing the dip conversion.
            mergeStyleWith {
                // リスト行間を開ける
                marginBottom(this@lgFormGroup.context.dip(7))
            }
            // Each switch is bound to its own view-model observable, and both share one group.
            lgFormSwitch(R.string.user_config_label_margin_ranking_enable, vm.rankingMarginDisplayEnabled)
            lgFormSwitch(R.string.user_config_label_margin_search_enable, vm.searchResultMarginDisplayEnabled)
        }
        // The notice text comes from the M9093 resource and is placed after the switch group.
        lgFormNotice(ResourceMessages.formatMessage(R.string.M9093))
    }
}
