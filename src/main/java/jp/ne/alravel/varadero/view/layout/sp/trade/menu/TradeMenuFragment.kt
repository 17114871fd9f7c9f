/*
 * Builds the trade menu screen: a scrolling column of sections for cash stock orders, margin
 * orders, day-trade margin orders and order/position inquiry, plus a section holding the PR_MARGIN
 * link. The margin and day-trade sections are shown or hidden from streams derived from
 * loginAccount. The link section uses the negated margin stream, so it is visible exactly when the
 * margin section is hidden. Each button sends its choice through the router, either presenting a
 * modal with an argument map or pushing a route. The toolbar login icon and a masked area laid
 * after the scroll view are both driven by the login state of the same loginSessionHolder.
 */
package jp.ne.alravel.varadero.view.layout.sp.trade.menu

import simplex.laguna.ui.router.presentModal
import simplex.laguna.ui.router.pushRoute
import simplex.laguna.ui.views.model
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.extensions.rx.isDayMarginAccountOpened
import jp.ne.alravel.varadero.extensions.rx.isMarginAccountOpened
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.utils.ImageUtil
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.layoutMaskedArea
import jp.ne.alravel.varadero.view.components.lgFormLinkIcon
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.StockKeywordSearchType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.TradeMenuType
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.fitSizeLayout
import simplex.laguna.ui.containers.yogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.marginBottom
import simplex.laguna.ui.extensions.marginTop
import simplex.laguna.ui.extensions.realDisplaySize
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LinkButtonUI
import simplex.laguna.ui.views.UnderlineTextModel
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.linkButtonView
import simplex.laguna.ui.views.scrollView

class TradeMenuFragment : BaseFragment(), ToolbarHost {

    val loginSessionHolder by instance<LoginSessionHolder>()
    /**
     * Maps every session state to an optional login account, so a missing session or a missing
     * account gives an empty optional rather than an error. Being lazy, the same mapped Observable
     * is reused by all three visibility subscriptions in createView, though each one subscribes to
     * it separately.
     */
    val loginAccount: Observable<RxOptional<Account>> by lazy { loginSessionHolder.sessionState.mapOptional { it?.loginAccount } }
    /**
     * Holds the subscriptions that attachToolbar creates through setNewDisposable. It is kept
     * apart from disposeBag, so the toolbar wiring has its own container for each attachment.
     */
    private val disposables = SerialDisposable()

    /**
     * The root applies the secondary background, a thin top padding and top and bottom borders. It
     * then adds the scroll view and, after it, the mask area, so the mask is the later sibling in
     * the same container.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        return ui.fitSizeLayout(ViewStyle.fragmentContainer) {
            mergeStyleWith {
                backgroundColorAttr = R.attr.lg_color_background_secondary
                paddingTop = it.dimen(R.dimen.lg_border_width_thin)
                border = BorderStyle.builder(it).apply {
                    top()
                    bottom()
                }.build()
            }
            scrollView {
                yogaNode.flattenAllowed = true
                // Setting a flex basis and a height of 0 makes the scroll view's height come from
                // the flex layout of the root rather than from its content. Overflow SCROLL then
                // lets content taller than that height be scrolled.
                setFlexBasis()
                yogaNode.setHeight(0f)
                yogaNode.overflow = YogaOverflow.SCROLL
                // 現物株式取引
                yogaLayout {
                    lgFormSectionHeader(R.string.trade_menu_divider_trade_stock)
                    layoutTradeStock()
                    // 信用取引
                    yogaLayout {
                        // The margin section's visibility follows isMarginAccountOpened. The
                        // subscription is added to disposeBag, so it lasts as long as that bag
                        // does.
                        loginAccount.isMarginAccountOpened.subscribe(yogaVisibility()).addTo(disposeBag)
                        lgFormSectionHeader(R.string.trade_menu_divider_trade_margin)
                        layoutTradeMargin()
                    }
                    // 日計り取引
                    yogaLayout {
                        // Same pattern as the margin section, but gated by the separate day-trade
                        // account flag, so the two sections can appear independently.
                        loginAccount.isDayMarginAccountOpened.subscribe(yogaVisibility()).addTo(disposeBag)
                        lgFormSectionHeader(R.string.trade_menu_divider_day_trade_margin)
                        layoutDayTradeMargin()
                    }
                    // 照会
                    lgFormSectionHeader(R.string.trade_menu_divider_inquiry)
                    layoutInquiry()
                    // public公開URL
                    yogaLayout {
                        // Negating the margin stream makes this block the complement of the margin
                        // section. With no margin account, the user sees this header and link
                        // instead of the order buttons. It reuses the margin section header
                        // string.
                        loginAccount.isMarginAccountOpened.not().subscribe(yogaVisibility()).addTo(disposeBag)
                        lgFormSectionHeader(R.string.trade_menu_divider_trade_margin)
                        yogaLayout {
                            yogaNode.alignItems = YogaAlign.CENTER
                            // The 80dip bottom margin leaves space below the last section of the
                            // scroll content.
                            marginBottom(context.dip(80))
                            lgRow {
                                // The visible text comes from the formatted message resource, and
                                // the URL is carried separately as the model's hint.
                                val webAddress = ResourceMessages.formatMessage(R.string.M6138)
                                val url = ExternalUrl.PR_MARGIN.url
                                // The link button gets a fresh UnderlineTextModel, no second
                                // argument, the normal link style shrunk to size8 and the
                                // highlighted link style.
                                linkButtonView(LinkButtonUI(
                                        UnderlineTextModel(),
                                        null,
                                        ButtonStyle.linkNormal.merge(
                                                LabelStyle.size8
                                        ),
                                        ButtonStyle.linkHighlighted
                                )) {
                                    val textModel = this.ui.model
                                    // Pushes values into the model's subjects after the button is
                                    // created. Underlining is turned off, the hint is set to the
                                    // URL and the text is set to the message.
                                    textModel.isUnderLine.onNext(false)
                                    textModel.hintSubject.onNextOptional(url)
                                    textModel.textSubject.onNextOptional(webAddress)
                                }
                                yogaLayout {
                                    // The icon sits in its own layout with a 6dip top margin,
                                    // beside the text in the same row.
                                    marginTop(context.dip(6))
                                    lgFormLinkIcon()
                                }
                            }
                        }
                    }
                }
            }
            // マスク
            layoutMaskedArea(
                    hasLoginStateObservable = loginSessionHolder.loginState,
                    displayWidth = this@TradeMenuFragment.realDisplaySize.x, // 幅
                    backgroundImageResId = ImageUtil.getDrawableId(context,
                            this@TradeMenuFragment, "mask_t010"),
                    maskMessage = ResourceMessages.formatMessage(R.string.M6206),
                    backgroundColorAttr = R.attr.lg_color_background_secondary
            ).addTo(disposeBag)
        }
    }

    /**
     * Each call creates a fresh disposable through the serial holder and binds the login icon to
     * the negated login state. It then also adds that disposable to disposeBag, so the toolbar
     * subscription ends no later than the fragment's bag.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val toolbarDisposables = disposables.setNewDisposable()
        toolbar.customizeToolbarLoginIcon(this,
                loginSessionHolder.loginState.not()).addTo(toolbarDisposables)
        toolbarDisposables.addTo(disposeBag)
    }

    override fun onLoadState(state: Bundle?) {
        super.onLoadState(state)
        // Screen-view tracking is registered when state is loaded. It uses the fragment, its
        // kodein and the tracking title string.
        useTrackScreenView(this, kodein, getString(R.string.tracking_title_trade_menu))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lays out two rows. The first has new-buy and new-sell buttons sharing the width equally
     * through setFlexBasis, with a right margin on the left button and a left margin on the right
     * one to form the gap. The second has a single close button.
     */
    fun ViewManager.layoutDayTradeMargin() {
        lgRow { // 新規ボタン
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                marginBottom = it.dimen(R.dimen.lg_view_margin_large)
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }
            // 新規買ボタン
            lgButton(context.getString(R.string.trade_menu_button_margin_open_day_buy), VNButtonStyle.selectDialog) {
                applyMarginRight()
                setFlexBasis()
                exclusiveOnClick {
                    // Both new-order buttons present the same stock search modal. They differ only
                    // in the OrderViewType wrapped in StockKeywordSearchType.Order and the
                    // TradeMenuType entry. If router is null, the click does nothing.
                    router?.presentModal("modal/simple_stock_search", mapOf(
                            "searchType" to StockKeywordSearchType.Order(
                                    OrderViewType.DAY_MARGIN_NEW_BUY),
                            "tradeMenuType" to TradeMenuType.MARGIN_OPEN_DAY_BUY,
                    ))
                }
            }
            // 新規売ボタン
            lgButton(context.getString(R.string.trade_menu_button_margin_open_day_sell), VNButtonStyle.selectDialog) {
                applyMarginLeft()
                setFlexBasis()
                exclusiveOnClick {
                    router?.presentModal("modal/simple_stock_search", mapOf(
                            "searchType" to StockKeywordSearchType.Order(
                                    OrderViewType.DAY_MARGIN_NEW_SELL),
                            "tradeMenuType" to TradeMenuType.MARGIN_OPEN_DAY_SELL,
                    ))
                }
            }
        }

        // This row's top margin adds to the first row's bottom margin, separating the new-order
        // pair from the close button.
        lgRow {
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                marginTop = it.dimen(R.dimen.lg_view_margin_large)
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }

            // 決済ボタン
            lgButton(context.getString(R.string.trade_menu_button_margin_day_close), VNButtonStyle.selectDialog) {
                setFlexBasis()
                exclusiveOnClick {
                    // The close button opens the margin balance inquiry full-screen over the
                    // current content, filtered with SearchMarginType.ONE_DAY.
                    router?.presentModal("modal/inquiry_margin_balance", mapOf(
                            "searchMarginType" to SearchMarginType.ONE_DAY), ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }

        }
    }

    /**
     * Unlike the order buttons, the inquiry buttons push navigation routes with this fragment as
     * the origin instead of presenting modals.
     */
    fun ViewManager.layoutInquiry() {
        lgRow {
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                marginBottom = it.dimen(R.dimen.lg_view_margin_large)
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }
            // 注文照会ボタン
            lgButton(context.getString(R.string.trade_menu_button_inquiry_order), VNButtonStyle.selectDialog) {
                setFlexBasis()
                exclusiveOnClick {
                    router?.pushRoute(this@TradeMenuFragment, "nav/orderExecution/inquiryOrder")
                }
            }
        }

        lgRow {
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                marginTop = it.dimen(R.dimen.lg_view_margin_large)
                // The bottom margin is twice the large margin. For example, 16px becomes 32px,
                // which sets off the inquiry block from what follows.
                marginBottom = it.dimen(R.dimen.lg_view_margin_large) * 2
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }
            // 信用建玉残高照会ボタン
            lgButton(context.getString(R.string.trade_menu_button_inquiry_margin), VNButtonStyle.selectDialog) {
                setFlexBasis()
                exclusiveOnClick {
                    router?.pushRoute(this@TradeMenuFragment, "nav/inquiry_margin")
                }
            }
        }
    }

    /**
     * Same structure as layoutDayTradeMargin, but using the regular margin order types
     * MARGIN_NEW_BUY and MARGIN_NEW_SELL. Its close button filters the balance inquiry with
     * SearchMarginType.GENERAL_SPECIFIC_SHORT instead of ONE_DAY.
     */
    fun ViewManager.layoutTradeMargin() {
        lgRow { // 新規ボタン
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                marginBottom = it.dimen(R.dimen.lg_view_margin_large)
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }
            // 新規買ボタン
            lgButton(context.getString(R.string.trade_menu_button_margin_open_buy), VNButtonStyle.selectDialog) {
                applyMarginRight()
                setFlexBasis()
                exclusiveOnClick {
                    router?.presentModal("modal/simple_stock_search", mapOf(
                            "searchType" to StockKeywordSearchType.Order(
                                    OrderViewType.MARGIN_NEW_BUY),
                            "tradeMenuType" to TradeMenuType.MARGIN_OPEN_BUY,
                    ))
                }
            }
            // 新規売ボタン
            lgButton(context.getString(R.string.trade_menu_button_margin_open_sell), VNButtonStyle.selectDialog) {
                applyMarginLeft()
                setFlexBasis()
                exclusiveOnClick {
                    router?.presentModal("modal/simple_stock_search", mapOf(
                            "searchType" to StockKeywordSearchType.Order(
                                    OrderViewType.MARGIN_NEW_SELL),
                            "tradeMenuType" to TradeMenuType.MARGIN_OPEN_SELL,
                    ))
                }
            }
        }

        lgRow {
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                marginTop = it.dimen(R.dimen.lg_view_margin_large)
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }
            // 決済ボタン
            lgButton(context.getString(R.string.trade_menu_button_margin_close), VNButtonStyle.selectDialog) {
                setFlexBasis()
                exclusiveOnClick {
                    router?.presentModal("modal/inquiry_margin_balance", mapOf(
                            "searchMarginType" to SearchMarginType.GENERAL_SPECIFIC_SHORT), ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }

        }

    }

    /**
     * A single row with no vertical margins. The buy button opens the stock search modal with only
     * a searchType entry, without the tradeMenuType key the margin buttons pass.
     */
    fun ViewManager.layoutTradeStock() {

        // 新規ボタン
        lgRow {
            mergeStyleWith {
                marginHorizontal = it.dip(VNViewStyle.margin)
                paddingHorizontal = it.dip(VNViewStyle.margin)
            }
            // 買付ボタン
            lgButton(context.getString(R.string.trade_menu_button_equity_buy), VNButtonStyle.selectDialog) {
                applyMarginRight()
                setFlexBasis()
                exclusiveOnClick {
                    router?.presentModal("modal/simple_stock_search", mapOf(
                            "searchType" to StockKeywordSearchType.Order(OrderViewType.STOCK_BUY))
                    )
                }
            }
            // 売付ボタン
            lgButton(context.getString(R.string.trade_menu_button_equity_sell), VNButtonStyle.selectDialog) {
                applyMarginLeft()
                setFlexBasis()
                exclusiveOnClick {
                    // Selling does not start from a keyword search. It presents the stock balance
                    // inquiry full-screen with the "stock" argument explicitly null.
                    router?.presentModal("modal/inquiry_stock_balance", mapOf(
                            "stock" to null,
                    ), ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }
        }


    }
}
