/*
 * Builds the new-position entry screen for a cross (両建) margin order on top of
 * StockOrderEntryFragment, using its own view model type. A header shows stockBuyingPower and
 * newMarginPower from vm.tradingPowerSubject, which onCreate may seed from the order parameters.
 * The form stacks the first order's info, the second order's input and a settlement-reservation
 * area whose switches and date picker are two-way bound to view-model subjects. Every view
 * subscription is added to destroyViewDisposables. Submission runs checks in onPreExecute, and
 * then the boolean in applicationPropertySubject chooses both the next screen and how
 * execOrderSequence runs.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross

import android.os.Bundle
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.createDatePickerButton
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryFragment
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormatOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.subscribe
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.column
import simplex.laguna.ui.views.datePicker
import simplex.laguna.ui.views.label
import simplex.laguna.ui.views.rowContainer
import simplex.laguna.ui.views.switch
import simplex.laguna.ui.views.unitLabel
import simplex.laguna.ui.containers.yogaLayout

/**
 * 両建て注文 新規注文入力画面
 */
class StockOrderBenefitCrossEntryFragment :
    StockOrderEntryFragment<StockOrderBenefitCrossEntryViewModel>() {

    /**
     * 当レイアウトで使用するVM本体の型作成。
     * (継承クラスごとにvmの型は変え、この生成メソッドをOverrideで受けて処理を受け渡す)
     */
    override fun createVm(kodein: Kodein): StockOrderBenefitCrossEntryViewModel = StockOrderBenefitCrossEntryViewModel(requireContext(), kodein)

    /** Coachmarkセクション（両建ての発注では未使用） */
    override fun ViewManager.layoutCoachMark() {}

    /**
     * 口座サマリー区画のレイアウト(両建の新規建玉注文用)
     */
    override fun ViewManager.layoutAccountInfo() {
        // Reuses the shared account-summary layout, passing the trade stock, the
        // settlement-enabled stream, the key "accountInfo" and false.
        layoutMarginOrderSellAccountOtherInfo(vm.tradeStockSubject, vm.settlementEnabledObservable, "accountInfo", false)
    }

    /**
     * 注文パラメータの買付余力を余力表示用に引き継ぐ
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Seeds tradingPowerSubject with the order parameters' buyingTradingPower only when the
        // subject holds no value yet, so a value already present is never overwritten. When
        // buyingTradingPower is null, nothing is emitted.
        vm.orderViewParam.buyingTradingPower
            ?.let { tradingPower ->
                if (vm.tradingPowerSubject.optionalValue == null) {
                    // nullの場合のみ埋める
                    vm.tradingPowerSubject.onNextOptional(tradingPower)
                }
            }
    }

    /**
     * Lays out a 64dp row with a bottom border, holding two amount columns and the deposit button
     * at the end.
     */
    override fun ViewManager.layoutHeaderAccountInfoArea() {
        rowContainer {
            style {
                height = it.dp(64)
                alignItems = YogaAlign.CENTER
                border = BorderStyle.builder(it).apply {
                    bottomEdge()
                    thinWidth()
                }.build()
            }
            column {
                style {
                    paddingLeft = it.dp(VNViewStyle.margin)
                    marginRight = it.dp(8)
                }
                label(R.string.stock_order_buy_entry_margin)
                unitLabel(context.getString(R.string.unit_yen)) {
                    numberLabel.setAutoResizeEnable(true)
                    // Maps each trading-power emission to stockBuyingPower and formats it as a
                    // number; a null power or field stays empty through the optional chain. The
                    // binding lasts until the view is destroyed.
                    vm.tradingPowerSubject.mapOptional { it?.stockBuyingPower }
                        .numberFormatOptional()
                        .subscribe(numberLabel.text())
                        .addTo(destroyViewDisposables)
                }
            }
            column {
                style {
                    paddingRight = it.dp(VNViewStyle.margin)
                    marginLeft = it.dp(8)
                }
                label(R.string.margin_order_new_entry_margin)
                unitLabel(context.getString(R.string.unit_yen)) {
                    numberLabel.setAutoResizeEnable(true)
                    // Same pipeline as the left column, but reads newMarginPower.
                    vm.tradingPowerSubject.mapOptional { it?.newMarginPower }
                        .numberFormatOptional()
                        .subscribe(numberLabel.text())
                        .addTo(destroyViewDisposables)
                }
            }
            layoutDepositButton()
        }
    }

    /**
     * The section order is fixed: a spacer, the first order's info (both flags false), the second
     * order's input as a new margin position, and then the settlement area.
     */
    override fun ViewManager.layoutForm() {
        /**
         * 注文フォーム部区画
         */
        layoutSpace()
        layoutCrossOrder1Info(false, false)
        layoutCrossOrder2Input(isMarginNew = true)
        layoutSettlementReserveInputArea() // 決済エリア
    }

    /**
     * The settlement area has a master switch. Its dependent rows are inside a container that is
     * hidden while the switch is off.
     */
    private fun ViewManager.layoutSettlementReserveInputArea() {

        // 薄い灰色
        layoutSpace(backgroundColorAttr = R.attr.lg_color_background_secondary)

        // スペース
        layoutSpace()

        // 決済注文--[ラベル]両建決済注文
        layoutFormRow(
            title = getString(R.string.stock_order_label_cross_settlement_enabled),
            titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow + {
                width = it.dp(120)
            }
        ) {
            switch {
                // bindTo connects the subject to both checked() and checkedChanges(), so the
                // switch reflects the subject and user toggles write back to it.
                vm.clearCrossFlagSubject
                    .bindTo(checked(), checkedChanges())
                    .addTo(destroyViewDisposables)
            }
        }
        // Visibility follows clearCrossFlagSubject, so the date-flag switch and date picker appear
        // only while cross settlement is on.
        yogaLayout {

            // 両建決済スイッチオンの場合のみ表示
            vm.clearCrossFlagSubject
                .subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)

            // 決済注文--[ラベル]次回配当権利確定日を含む決済注文フラグ
            layoutFormRow(
                title = getString(R.string.stock_order_label_cross_settlement_next_right_ex_date),
                titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow + {
                    width = it.dp(180)
                }
            ) {
                switch {
                    vm.clearCrossOrderDateFlagSubject
                        .bindTo(checked(), checkedChanges())
                        .addTo(destroyViewDisposables)
                }
            }

            // 両建注文(返済)--[ラベル]受渡日
            layoutFormRow(
                title = getString(R.string.stock_order_label_cross_settlement_date),
                titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow
            ) {
                // The picker button is active only while clearCrossOrderDateFlagSubject is false,
                // because it subscribes to the negated stream. For example, turning that switch on
                // emits true, the negation gives false, and the button is deactivated. The vm
                // reference is qualified explicitly with the fragment.
                datePicker(vm.settlementDateSelector, buttonFactory = { createDatePickerButton(it) }) {
                    // フラグの反転値で日付選択ボタンの状態を切り替える
                    this@StockOrderBenefitCrossEntryFragment.vm.clearCrossOrderDateFlagSubject.not()
                        .subscribe {
                            ui.button.setActive(it)
                        }
                        .addTo(destroyViewDisposables)
                    // The id is assigned first because bindFragment receives it right after.
                    id = getLgViewId("settlementDate")
                    bindFragment(this@StockOrderBenefitCrossEntryFragment, id)
                }
            }
        }
    }

    /**
     * 発注前の注文検査と次画面への遷移
     */
    override fun onPreExecute() {

        // 注文検査
        if (!isOrderAllowed()) return

        // The same boolean is read again in execOrderSequence, so the navigation target and the
        // execution path follow one value.
        val isProd = vm.applicationPropertySubject.someValue

        // Only this path runs the credential check and the duplicate-order check. Each check
        // returns early on failure, so navigation is skipped.
        if (isProd) {
            if (!checkCredentialValid()) return

            if (!checkNoDuplicatedOrder()) return
        }

        // 次の画面へ遷移
        withPostAndNextFragment(
            if (isProd)
                "modal/stock_order_complete"     // 確認をスキップして完了画面へ
            else
                "modal/stock_order_benefit_cross/confirm"
        )
    }

    /**
     * If true, the base class sequence runs. Otherwise execOrderSequenceLogic runs inside
     * supervisorScope, where children launched in the block fail without cancelling their
     * siblings.
     */
    override suspend fun execOrderSequence() {

        val isProd = vm.applicationPropertySubject.someValue

        if (isProd) {
            super.execOrderSequence()
        } else {
            supervisorScope {
                execOrderSequenceLogic()
            }
        }
    }
}
