/*
 * Builds the trade settings screen from three sections: a row that opens the trade PIN save modal,
 * a switch bound to the view model's order-confirm-skip stream, and a margin settings row shown
 * only while the login account has a margin account opened. Turning the switch on raises a
 * confirmation alert, and any answer other than OK writes false back into the same stream, turning
 * the switch off again. The dialog id is set in onCreate before onResume can show the alert.
 * Subscriptions made in onResume end with pauseDisposables, and the margin visibility subscription
 * ends with destroyViewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import jp.ne.alravel.varadero.view.components.rowStyle
import android.os.Bundle
import android.view.ViewManager
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.extensions.rx.isMarginAccountOpened
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormSwitch
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.lgTextView
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView

class TradeConfigFragment : BaseUserConfigFragment<OrderConfirmSkipViewModel>() {
    /**
     * Resolved from the Kodein container through the instance() delegate.
     */
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Built on first use, in the margin section layout, by mapping each session emission to that
     * session's login account.
     */
    val loginAccount by lazy {
        loginSessionHolder.sessionState.mapOptional { session -> session?.loginAccount }
    }

    override val vm: OrderConfirmSkipViewModel by lazy { OrderConfirmSkipViewModel() }

    private lateinit var skipConfirmationDialogId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handles every result for this dialog id: cancel, or any action other than OK, pushes
        // false so the switch no longer shows skipping as enabled.
        skipConfirmationDialogId = useDialogMixin("skipConfirmation") { dialogAction ->
            if (dialogAction != DialogActionType.OK) {
                vm.orderConfirmSkipEnabled.onNext(false)
            }
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        useTrackScreenView(kodein, getString(R.string.tracking_title_trade_setting))
    }

    override fun onResume() {
        super.onResume()

        vm.release()

        // 取引時の注文確認スキップ選択時の処理
        vm.orderConfirmSkipEnabled
                .distinctUntilChanged()
                .skip(1)
                .subscribe { enabled ->
                    if (enabled) {
                        // Because of distinctUntilChanged and skip(1), the first value after each
                        // resume and any repeated values are left out, so only a later change to
                        // true raises this alert. A false pushed after a cancel passes through
                        // without showing anything.
                        router?.showAlert(
                                dialogId = skipConfirmationDialogId,
                                message = ResourceMessages.formatMessage(resId = R.string.M6027),
                                defaultButtonTitle = getString(R.string.lg_ui_common_ok),
                                cancelButtonTitle = getString(R.string.lg_ui_common_cancel)
                        )
                    }
                }
                .addTo(pauseDisposables)
    }

    /**
     * Sections appear top to bottom in call order: PIN, confirm skip, then margin.
     */
    override fun ViewManager.layoutBody() {
        layoutTradePinCode()
        layoutOrderConfirmSkip()
        layoutMarginOrderSetting()
    }

    private fun ViewManager.layoutMarginOrderSetting() {
        lgView {
            // The whole margin block, header included, is shown or hidden as isMarginAccountOpened
            // emits, and this subscription lasts until the view is destroyed.
            loginAccount
                    .isMarginAccountOpened
                    .subscribe(yogaVisibility())
                    .addTo(destroyViewDisposables)

            /*
             * ヘッダ
             */
            lgFormSectionHeader(labelRes = R.string.trade_menu_divider_trade_margin_setting)

            /*
             * 信用取引設定
             */
            lgFormGroup {
                lgTouchableView {
                    mergeStyle {
                        include(FormComponentStyle.rowStyle, it)
                        // A row direction places the label and the chevron side by side.
                        flexDirection = YogaFlexDirection.ROW
                    }

                    val labelStyle = styleOfAll(LabelStyle.size5, null)
                    lgTextView(style = styleOfAll(LabelStyle.default, LabelStyle.size7, labelStyle)) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        setText(R.string.user_config_label_position_repayment_rule)
                        // The label flexes to fill the free width, which pushes the chevron to the
                        // row's end.
                        flex()
                    }

                    lgFormChevronRightIcon()

                    // exclusiveOnClick handles the tap, and if router is null the tap opens
                    // nothing.
                    exclusiveOnClick { router?.showModal(path = "modal/margin_order_setting") }
                }
            }
        }
    }

    private fun ViewManager.layoutOrderConfirmSkip() {
        /*
         * ヘッダ
         */
        lgFormSectionHeader(labelRes = R.string.user_config_header_order_confirm_skip)

        /*
         * 取引時の注文確認スキップ
         */
        lgFormGroup {
            mergeStyle {
                // Adds 7 dip of space below the switch group.
                marginBottom = context.dip(7)
            }

            // The switch both reads and writes vm.orderConfirmSkipEnabled, so a user toggle
            // reaches the onResume subscriber and the dialog handler.
            lgFormSwitch(
                    name = R.string.user_config_label_order_confirm_skip,
                    isCheckedObservable = vm.orderConfirmSkipEnabled
            )
        }
    }

    private fun ViewManager.layoutTradePinCode() {
        /*
         * ヘッダ
         */
        lgFormSectionHeader(labelRes = R.string.user_config_header_trade_pin_code)

        /*
         * 取引暗証番号保存設定
         */
        lgFormGroup {
            lgTouchableView {
                mergeStyle {
                    include(FormComponentStyle.rowStyle, it)
                    flexDirection = YogaFlexDirection.ROW
                }

                val labelStyle = styleOfAll(LabelStyle.size5, null)
                lgTextView(style = styleOfAll(LabelStyle.default, LabelStyle.size7, labelStyle)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.user_config_label_trade_pin_code_save)
                    flex()
                }

                lgFormChevronRightIcon()

                // Same row pattern as the margin section, opening the trade PIN save modal
                // instead.
                exclusiveOnClick { router?.showModal(path = "modal/trade_pin_input_save") }
            }
        }
    }
}
