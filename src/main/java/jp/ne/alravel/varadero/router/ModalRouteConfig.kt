package jp.ne.alravel.varadero.router

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginOrderActionSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry.BoardEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chart.MarketIndexChartDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartConfigSettingFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart.ChartConfigChartFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.technical.ChartConfigTechnicalFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry.ChartEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite.FavoriteImportFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite.FavoriteUploadDownloadFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd.FavoriteGroupSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.FavoriteEditFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup.FavoriteGroupEditFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginInfoSaveFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.DayMarginOrderCloseConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.DayMarginOrderCloseEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.MarginOrderCloseConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.MarginOrderCloseEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall.MarginOrderCloseAllFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.correct.MarginOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.DayMarginOrderNewConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.DayMarginOrderNewEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.MarginOrderNewConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.MarginOrderNewEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig.MarginOrderConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.market.MarketIndexConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.mypageconfig.MyPageConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.news.NewsConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd.StockAlertAddFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect.StockAlertSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common.OrderCancelCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common.OrderCancelConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.CorrectOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.OrderCorrectConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.tradepininputsave.TradePinInputSaveFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.marginbalance.InquiryMarginBalanceFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.OrderActionSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.stockbalance.InquiryStockBalanceFragment
import jp.ne.alravel.varadero.view.layout.sp.search.benefit.SearchBenefitConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.marginsellable.SearchMarginSellableConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SaveConditionDialogFragment
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionEditFragment
import jp.ne.alravel.varadero.view.layout.sp.web.CDVBackButtonType
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import simplex.laguna.ui.router.Router2
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.TabPagerFragment

/**
 * Registers every modal route under one "modal" group on this router. Titles are read from the
 * given context when each registration runs, not when a screen is shown, so they follow that
 * context's configuration at that moment. Child route names are full paths that repeat the parent
 * name, for example "modal/stock_order_buy/entry" under "modal/stock_order_buy". A new child has
 * to keep that prefix to sit under its parent by name.
 */
fun Router2.addModalConfig(context: Context) {
    // This group has no clazz of its own and only holds children. Every name registered inside it
    // starts with "modal/", and the registrations below keep that rule.
    addLgRoute(
        name =  "modal",
        children = {
            addRoute(
                name = "modal/login",
                clazz = LoginFragment::class.java,
                title = context.getString(R.string.title_modal_login)
            )

            with(DefaultCordovaFragment.Companion) {
                // The with block puts DefaultCordovaFragment's companion in scope so that
                // buildEntries resolves without qualification. The options are built as a local
                // value first and then handed to addRoute. Both entries set flag1 = true, and
                // neither sets backButtonType or titleStyle, so both keep the entry defaults.
                val loginErrorInterceptionOptions = DefaultCordovaFragment.RouteOptions(
                    hasToolbar = true,
                    backStacks = buildEntries {
                        // This entry pairs a web path with a toolbar title.
                        it.addEntry(
                            path = "/login/password-change",
                            title = context.getString(R.string.title_modal_login_change_password),
                            flag1 = true
                        )
                        // This entry pairs a web path with a toolbar title.
                        it.addEntry(
                            path = "/login/trade-pin-change",
                            title = context.getString(R.string.title_modal_login_change_trade_pin),
                            flag1 = true
                        )
                    }
                )
                // The route name must stay "modal/loginErrorInterception" to match callers, and
                // its options come from the value built above.
                addRoute(
                    name = "modal/loginErrorInterception",
                    clazz = DefaultCordovaFragment::class.java,
                    routeOptions = loginErrorInterceptionOptions
                )
            }

            with(DefaultCordovaFragment.Companion) {
                // There are four entries, all with flag1 = true. Only the first and the fourth
                // override titleStyle, with lg_tool_bar_title_text_xs, and the other two keep the
                // default style. If an entry is added here, whether to set titleStyle has to be
                // decided entry by entry.
                val loginInterceptionOptions = DefaultCordovaFragment.RouteOptions(
                    hasToolbar = true,
                    backStacks = buildEntries {
                        // This entry and the last one are the only ones that take the smaller
                        // title style.
                        it.addEntry(
                            path = "/login/pre-contract-doc/consent-electronic-delivery",
                            title = context.getString(R.string.title_modal_login_pre_contract_doc_consent_electronic_delivery),
                            flag1 = true,
                            titleStyle = R.style.lg_tool_bar_title_text_xs
                        )
                        // This entry keeps the default title style.
                        it.addEntry(
                            path = "/login/pre-contract-doc/confirm",
                            title = context.getString(R.string.title_modal_login_pre_contract_doc_confirm),
                            flag1 = true
                        )
                        // This entry keeps the default title style.
                        it.addEntry(
                            path = "/login/notification/margin",
                            title = context.getString(R.string.title_modal_login_notification_margin),
                            flag1 = true
                        )
                        // This entry overrides titleStyle with lg_tool_bar_title_text_xs.
                        it.addEntry(
                            path = "/login/notification/future-option",
                            title = context.getString(R.string.title_modal_login_notification_future_option),
                            flag1 = true,
                            titleStyle = R.style.lg_tool_bar_title_text_xs
                        )
                    }
                )
                // This route is registered with the four-entry options built just above, under the
                // name "modal/loginInterception".
                addRoute(
                    name = "modal/loginInterception",
                    clazz = DefaultCordovaFragment::class.java,
                    routeOptions = loginInterceptionOptions
                )
            }

            val chartConfigPagerOptions = TabPagerFragment.RouteOptions(
                initTabIndex = 0,
                pagerLoopMode = PagerLoopMode.FIXED,
                pagerTabMode = PagerTabMode.FIXED
            )
            addRoute(
                name = "modal/chart_config",
                clazz = ChartConfigFragment::class.java,
                title = context.getString(R.string.title_modal_chart_config),
                pagerOptions = chartConfigPagerOptions,
                children = {
                    addLgRoute(
                        name = "modal/chart_config/chart",
                        clazz = ChartConfigChartFragment::class.java,
                        title = context.getString(R.string.title_modal_chart_config_chart)
                    )
                    addLgRoute(
                        name = "modal/chart_config/technical",
                        clazz = ChartConfigTechnicalFragment::class.java,
                        title = context.getString(R.string.title_modal_chart_config_technical)
                    )
                }
            )
            addLgRoute(
                name = "modal/chart_config_setting",
                clazz = ChartConfigSettingFragment::class.java
            )
            addRoute(
                name = "modal/market_index_config",
                clazz = MarketIndexConfigFragment::class.java,
                title = context.getString(R.string.title_modal_market_index_config)
            )
            addRoute(
                name = "modal/market_index_chart",
                clazz = MarketIndexChartDetailFragment::class.java,
                title = context.getString(R.string.title_modal_market_index_chart_detail)
            )
            addRoute(
                name = "modal/favorite_edit",
                clazz = FavoriteEditFragment::class.java,
                title = context.getString(R.string.title_modal_favorite_edit)
            )
            addLgRoute(
                name = "modal/favorite_group_select",
                clazz = FavoriteGroupSelectFragment::class.java
            )
            addRoute(
                name = "modal/favorite_group_edit",
                clazz = FavoriteGroupEditFragment::class.java,
                title = context.getString(R.string.title_modal_favorite_group_select)
            )
            addLgRoute(
                name = "modal/favorite_io",
                clazz = FavoriteUploadDownloadFragment::class.java
            )
            addRoute(
                name = "modal/favorite_import",
                clazz = FavoriteImportFragment::class.java,
                title = context.getString(R.string.title_modal_favorite_import)
            )
            addLgRoute(
                name = "modal/news_config",
                clazz = NewsConfigFragment::class.java,
                title = context.getString(R.string.title_modal_news_config)
            )
            addRoute(
                name = "modal/my_page_config",
                clazz = MyPageConfigFragment::class.java,
                title = context.getString(R.string.title_modal_my_page_config)
            )
            addRoute(
                name = "modal/change_password",
                clazz = DefaultCordovaFragment::class.java,
                title = context.getString(R.string.title_modal_change_password),
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // These options are built inline as the routeOptions argument instead of a
                    // local value, and the with block supplies buildEntries in the same way. Entry
                    // order follows the flow: input first, then complete.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // The route title and this first entry's title use the same string
                            // resource, title_modal_change_password.
                            it.addEntry(
                                path = "/account/password-change/input",
                                title = context.getString(R.string.title_modal_change_password)
                            )
                            // The complete step is the only entry in this flow with backButtonType
                            // CLOSE and flag1 = true. The input step before it sets neither, so it
                            // keeps the entry defaults.
                            it.addEntry(
                                path = "/account/password-change/complete",
                                title = context.getString(R.string.title_modal_change_password_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                flag1 = true
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/change_trade_pin",
                clazz = DefaultCordovaFragment::class.java,
                title = context.getString(R.string.title_modal_change_trade_pin),
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // This has the same two-step shape as the password change route: input, then
                    // complete.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // The route title and this first entry's title use the same string
                            // resource, title_modal_change_trade_pin.
                            it.addEntry(
                                path = "/account/trade-pin-change/input",
                                title = context.getString(R.string.title_modal_change_trade_pin)
                            )
                            // The complete step sets CLOSE and flag1 = true, and the input step
                            // before it sets neither.
                            it.addEntry(
                                path = "/account/trade-pin-change/complete",
                                title = context.getString(R.string.title_modal_change_trade_pin_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                flag1 = true
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/request_for_comment",
                clazz = DefaultCordovaFragment::class.java,
                title = context.getString(R.string.title_modal_request_for_comment),
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // This is a two-step flow, input then complete. The input entry's title
                    // resource differs from the route title resource.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // The input step keeps the entry defaults for flag1 and
                            // backButtonType.
                            it.addEntry(
                                path = "/comments/request-for-comments/input",
                                title = context.getString(R.string.title_modal_request_for_comment_input)
                            )
                            // The closing step uses CLOSE with flag1 = true, following the other
                            // input/complete flows.
                            it.addEntry(
                                path = "/comments/request-for-comments/complete",
                                title = context.getString(R.string.title_modal_request_for_comment_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                flag1 = true
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/stock_alert_select",
                clazz = StockAlertSelectFragment::class.java,
                title = context.getString(R.string.title_modal_stock_alert_select)
            )
            addRoute(
                name = "modal/stock_alert_add",
                clazz = StockAlertAddFragment::class.java,
                title = context.getString(R.string.title_modal_stock_alert_add)
            )
            addRoute(
                name = "modal/simple_stock_search",
                clazz = SimpleStockSearchFragment::class.java,
                title = context.getString(R.string.title_modal_simple_stock_search)
            )
            addRoute(
                name = "modal/saved_condition_edit",
                clazz = SavedConditionEditFragment::class.java,
                title = context.getString(R.string.title_modal_saved_condition_edit)
            )
            addRoute(
                name = "modal/search_condition",
                clazz = SearchConditionFragment::class.java,
                title = context.getString(R.string.title_modal_search_condition)
            )
            addRoute(
                name = "modal/search_benefit",
                clazz = SearchBenefitConditionFragment::class.java,
                title = context.getString(R.string.title_modal_search_benefit)
            )
            addRoute(
                name = "modal/search_margin_sellable",
                clazz = SearchMarginSellableConditionFragment::class.java,
                title = context.getString(R.string.title_modal_search_margin_sellable)
            )
            addLgRoute(
                name = "modal/order_select",
                clazz = OrderSelectFragment::class.java
            )
            addLgRoute(
                name = "modal/order_action_select",
                clazz = OrderActionSelectFragment::class.java
            )
            addLgRoute(
                name = "modal/margin_order_action_select",
                clazz = MarginOrderActionSelectFragment::class.java
            )
            addLgRoute(
                name = "modal/board_entry",
                clazz = BoardEntryFragment::class.java
            )
            addLgRoute(
                name = "modal/chart_entry",
                clazz = ChartEntryFragment::class.java
            )
            addRoute(
                name = "modal/inquiry_stock_balance",
                clazz = InquiryStockBalanceFragment::class.java
            )
            addRoute(
                name = "modal/inquiry_margin_balance",
                clazz = InquiryMarginBalanceFragment::class.java,
                title = context.getString(R.string.title_modal_inquiry_margin_balance)
            )
            addLgRoute(
                name = "modal/save_condition_dialog",
                clazz = SaveConditionDialogFragment::class.java
            )
            addLgRoute(
                name = "modal/stock_order_complete",
                clazz = StockOrderCompleteFragment::class.java
            )

            addLgRoute(
                name = "modal/correct_order_complete",
                clazz = CorrectOrderCompleteFragment::class.java
            )
            addRoute(
                name = "modal/cancel_order_confirm",
                clazz = OrderCancelConfirmFragment::class.java
            )
            addLgRoute(
                name = "modal/cancel_order_complete",
                clazz = OrderCancelCompleteFragment::class.java
            )

            addLgRoute(
                name = "modal/stock_order_buy",
                children = {
                    addRoute(
                        name = "modal/stock_order_buy/entry",
                        clazz = StockOrderBuyEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_buy_entry)
                    )
                    addLgRoute(
                        name = "modal/stock_order_buy/confirm",
                        clazz = StockOrderBuyFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_buy_confirm)
                    )
                }
            )
            addLgRoute(
                name = "modal/stock_order_sell",
                children = {
                    addRoute(
                        name = "modal/stock_order_sell/entry",
                        clazz = StockOrderSellEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_sell_entry)
                    )
                    addLgRoute(
                        name = "modal/stock_order_sell/confirm",
                        clazz = StockOrderSellConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_sell_confirm)
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_new_buy",
                children = {
                    addRoute(
                        name = "modal/margin_order_new_buy/entry",
                        clazz = MarginOrderNewEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_buy_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_buy/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_new_buy/confirm",
                        clazz = MarginOrderNewConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_buy_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_buy/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_new_buy/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_new_sell",
                children = {
                    addRoute(
                        name = "modal/margin_order_new_sell/entry",
                        clazz = MarginOrderNewEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_sell_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_sell/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_new_sell/confirm",
                        clazz = MarginOrderNewConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_sell_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_sell/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_new_sell/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_close_buy",
                children = {
                    addRoute(
                        name = "modal/margin_order_close_buy/entry",
                        clazz = MarginOrderCloseEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_buy_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_buy/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_close_buy/confirm",
                        clazz = MarginOrderCloseConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_buy_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_buy/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_close_buy/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_close_sell",
                children = {
                    addRoute(
                        name = "modal/margin_order_close_sell/entry",
                        clazz = MarginOrderCloseEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_sell_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_sell/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_close_sell/confirm",
                        clazz = MarginOrderCloseConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_sell_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_sell/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_close_sell/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_new_buy",
                children = {
                    addRoute(
                        name = "modal/day_margin_order_new_buy/entry",
                        clazz = DayMarginOrderNewEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_buy_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_buy/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_new_buy/confirm",
                        clazz = DayMarginOrderNewConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_buy_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_buy/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_new_buy/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_new_sell",
                children = {
                    addRoute(
                        name = "modal/day_margin_order_new_sell/entry",
                        clazz = DayMarginOrderNewEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_sell_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_sell/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_new_sell/confirm",
                        clazz = DayMarginOrderNewConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_sell_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_sell/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_new_sell/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_close_buy",
                children = {
                    addRoute(
                        name = "modal/day_margin_order_close_buy/entry",
                        clazz = DayMarginOrderCloseEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_buy_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_buy/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_close_buy/confirm",
                        clazz = DayMarginOrderCloseConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_buy_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_buy/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_close_buy/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_close_sell",
                children = {
                    addRoute(
                        name = "modal/day_margin_order_close_sell/entry",
                        clazz = DayMarginOrderCloseEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_sell_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_sell/confirm"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_close_sell/confirm",
                        clazz = DayMarginOrderCloseConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_sell_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_sell/complete"
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_close_sell/complete",
                        clazz = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                name = "modal/stock_order_benefit_cross",
                children = {
                    addRoute(
                        name = "modal/stock_order_benefit_cross/entry",
                        clazz = StockOrderBenefitCrossEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_benefit_cross_entry)
                    )
                    addLgRoute(
                        name = "modal/stock_order_benefit_cross/confirm",
                        clazz = StockOrderBenefitCrossConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_benefit_cross_confirm)
                    )
                }
            )
            addLgRoute(
                name = "modal/stock_order_buy_correct",
                children = {
                    val orderViewType = OrderViewType.STOCK_BUY
                    addRoute(
                        name = "modal/stock_order_buy_correct/entry",
                        clazz = StockOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_buy_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/stock_order_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/stock_order_buy_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_buy_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/stock_order_sell_correct",
                children = {
                    val orderViewType = OrderViewType.STOCK_SELL
                    addRoute(
                        name = "modal/stock_order_sell_correct/entry",
                        clazz = StockOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_sell_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/stock_order_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/stock_order_sell_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_stock_order_sell_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_new_buy_correct",
                children = {
                    val orderViewType = OrderViewType.MARGIN_NEW_BUY
                    addRoute(
                        name = "modal/margin_order_new_buy_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_buy_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_new_buy_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_buy_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_new_sell_correct",
                children = {
                    val orderViewType = OrderViewType.MARGIN_NEW_SELL
                    addRoute(
                        name = "modal/margin_order_new_sell_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_sell_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_new_sell_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_new_sell_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_close_buy_correct",
                children = {
                    val orderViewType = OrderViewType.MARGIN_CLOSE_BUY
                    addRoute(
                        name = "modal/margin_order_close_buy_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_buy_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_close_buy_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_buy_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_close_sell_correct",
                children = {
                    val orderViewType = OrderViewType.MARGIN_CLOSE_SELL
                    addRoute(
                        name = "modal/margin_order_close_sell_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_sell_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/margin_order_close_sell_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_sell_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_new_buy_correct",
                children = {
                    val orderViewType = OrderViewType.DAY_MARGIN_NEW_BUY
                    addRoute(
                        name = "modal/day_margin_order_new_buy_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_buy_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_new_buy_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_buy_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_new_sell_correct",
                children = {
                    val orderViewType = OrderViewType.DAY_MARGIN_NEW_SELL
                    addRoute(
                        name = "modal/day_margin_order_new_sell_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_sell_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_new_sell_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_new_sell_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_close_buy_correct",
                children = {
                    val orderViewType = OrderViewType.DAY_MARGIN_CLOSE_BUY
                    addRoute(
                        name = "modal/day_margin_order_close_buy_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_buy_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_close_buy_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_buy_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/day_margin_order_close_sell_correct",
                children = {
                    val orderViewType = OrderViewType.DAY_MARGIN_CLOSE_SELL
                    addRoute(
                        name = "modal/day_margin_order_close_sell_correct/entry",
                        clazz = MarginOrderCorrectEntryFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_sell_correct_entry),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        name = "modal/day_margin_order_close_sell_correct/confirm",
                        clazz = OrderCorrectConfirmFragment::class.java,
                        title = context.getString(R.string.title_modal_day_margin_order_close_sell_correct_confirm),
                        routeOptions = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/margin_order_close_all",
                children = {
                    addRoute(
                        name = "modal/margin_order_close_all/confirm",
                        clazz = MarginOrderCloseAllFragment::class.java,
                        title = context.getString(R.string.title_modal_margin_order_close_all_confirm),
                        routeOptions = MarginOrderCloseAllFragment.RouteOptions(
                            isNetOptionOrder = true
                        )
                    )
                }
            )
            addLgRoute(
                name = "modal/one_day_margin_order_close_all",
                children = {
                    addRoute(
                        name = "modal/one_day_margin_order_close_all/confirm",
                        clazz = MarginOrderCloseAllFragment::class.java,
                        title = context.getString(R.string.title_modal_one_day_margin_order_close_all_confirm),
                        routeOptions = MarginOrderCloseAllFragment.RouteOptions(
                            isNetOptionOrder = false
                        )
                    )
                }
            )
            addRoute(
                name = "modal/netlink_deposit",
                clazz = DefaultCordovaFragment::class.java,
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // The addRoute call has no title, so each entry supplies its own. The two
                    // entries form an ordered flow: bank choice first, then amount input.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // The first step sets flag1 = true.
                            it.addEntry(
                                path = "/depositwithdrawal/net-link-deposit/choose-bank",
                                title = context.getString(R.string.title_modal_netlink_deposit),
                                flag1 = true
                            )
                            // This is the only entry in the file that passes flag1 = false
                            // explicitly, while the entry before it in the same flow passes true.
                            // Both entries share the title_modal_netlink_deposit title. The path
                            // is matched as written, including its trailing slash.
                            it.addEntry(
                                path = "/depositwithdrawal/net-link-deposit/input-amount/",
                                title = context.getString(R.string.title_modal_netlink_deposit),
                                flag1 = false
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/withdrawal",
                clazz = DefaultCordovaFragment::class.java,
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // There are three ordered entries: input, confirm and complete. The addRoute
                    // call carries no title, so the toolbar titles here come only from the
                    // entries.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // The first step sets flag1 = true.
                            it.addEntry(
                                path = "/depositwithdrawal/withdrawal-input",
                                title = context.getString(R.string.title_modal_withdrawal_input),
                                flag1 = true,
                            )
                            // The middle confirm step sets neither flag1 nor backButtonType,
                            // unlike the steps on either side of it. Its path is matched as
                            // written, with a trailing slash.
                            it.addEntry(
                                path = "/depositwithdrawal/withdrawal-confirm/",
                                title = context.getString(R.string.title_modal_withdrawal_confirm)
                            )
                            // Only the closing step gets backButtonType CLOSE.
                            it.addEntry(
                                path = "/depositwithdrawal/withdrawal-complete",
                                title = context.getString(R.string.title_modal_withdrawal_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                flag1 = true
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/cancel_withdrawal",
                clazz = DefaultCordovaFragment::class.java,
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // This flow starts directly at a confirm step and has no input entry. Its
                    // titles use the title_nav_ string resources.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // The first entry of this flow sets flag1 = true. Its path is matched
                            // as written, with a trailing slash.
                            it.addEntry(
                                path = "/depositwithdrawal/cancel-withdrawal/confirm/",
                                title = context.getString(R.string.title_nav_cancel_withdrawal_confirm),
                                flag1 = true
                            )
                            // The final step again takes backButtonType CLOSE together with flag1
                            // = true.
                            it.addEntry(
                                path = "/depositwithdrawal/cancel-withdrawal/complete",
                                title = context.getString(R.string.title_nav_cancel_withdrawal_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                flag1 = true
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/input_qa",
                clazz = DefaultCordovaFragment::class.java,
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // This is the only route here whose entries set flag3. It is set on both
                    // steps, and flag3 is combined with flag1 and CLOSE only on the complete step.
                    // The titles come from the title_nav_ string resources rather than the
                    // title_modal_ ones.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            it.addEntry(
                                path = "/helpqanda/help-q-and-a/input",
                                title = context.getString(R.string.title_nav_help_input),
                                flag3 = true
                            )
                            // The last step pairs backButtonType CLOSE with flag1 = true and flag3
                            // = true. The input step before it sets only flag3.
                            it.addEntry(
                                path = "/helpqanda/help-q-and-a/complete",
                                title = context.getString(R.string.title_nav_help_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                flag1 = true,
                                flag3 = true
                            )
                        }
                    )
                }
            )
            addRoute(
                name = "modal/login_info_save",
                clazz = LoginInfoSaveFragment::class.java,
                title = context.getString(R.string.title_modal_login_info_save)
            )

            addRoute(
                name = "modal/trade_pin_input_save",
                clazz = TradePinInputSaveFragment::class.java,
                title = context.getString(R.string.user_config_label_trade_pin_code_save)
            )

            addRoute(
                name = "modal/margin_order_setting",
                clazz = MarginOrderConfigFragment::class.java,
                title = context.getString(R.string.title_nav_user_config_margin_order)
            )

            addRoute(
                name = "modal/transfer_deposit",
                clazz = DefaultCordovaFragment::class.java,
                routeOptions = with(DefaultCordovaFragment.Companion) {
                    // The back stack holds a single entry, so this route covers one web path only.
                    DefaultCordovaFragment.RouteOptions(
                        hasToolbar = true,
                        backStacks = buildEntries {
                            // This is the only entry, and it sets flag1 = true without
                            // backButtonType.
                            it.addEntry(
                                path = "/depositwithdrawal/transfer-deposit-input",
                                title = context.getString(R.string.title_modal_transfer_deposit_input),
                                flag1 = true
                            )
                        }
                    )
                }
            )
        }
    )
}
