/*
 * Builds the modal part of a route table. A single RouteConfig extension opens a "modal" parent,
 * and inside its block it ties each route path string to a fragment class. Most of these routes
 * also get a tag read from string resources. Routes bound to DefaultCordovaFragment instead carry
 * options that list slash-prefixed page paths, each with a title and optional back-navigation
 * flags. Order screens sit under per-flow parent routes. Their entry and confirm children name the
 * next route by its literal path in OrderRouteOptions. The ten correction flows each declare their
 * own orderViewType, pass it to both steps and end at the shared modal/correct_order_complete
 * route.
 */
package jp.ne.alravel.varadero.router

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginOrderActionSelectFragment
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListSearchConfigFragment
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummarySearchConfigFragment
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
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.RouteOptions

/**
 * Returns nothing and works only through the calls it makes on the receiver. The Context is used
 * for nothing but getString, so every tag and entry title handed over is a plain String resolved
 * when its call runs, not a resource id. titleAppearanceResId is the only resource passed as an
 * id. The chart_config route is the only one given parentOptions: pager options with initialIndex
 * 0 and FIXED loop and tab modes. Its children are registered chart first, then technical. The two
 * close-all parents each hold one confirm child on MarginOrderCloseAllFragment, and their options
 * differ only in isMarginOrderCloseAll.
 */
fun RouteConfig.addModalConfig(context: Context) {
    // Every nested path is written out in full with the modal/ prefix, for example
    // modal/stock_order_buy/entry, and nothing derives a child path from its parent. Renaming a
    // parent therefore means editing each child string and every confirmRoutePath that names it.
    // addRoute (fragmentClass) and addLgRoute (fragment) are mixed freely. Several routes pass no
    // tag, such as modal/chart_config_setting, modal/inquiry_stock_balance and every order
    // complete step. The eight margin and day-margin parents register entry, confirm and complete,
    // with StockOrderCompleteFragment for complete. The stock buy, sell and benefit-cross parents
    // register only entry and confirm, with no OrderRouteOptions.
    addLgRoute(
        path =  "modal",
        block = {
            addRoute(
                path = "modal/login",
                fragmentClass = LoginFragment::class.java,
                tag = context.getString(R.string.title_modal_login)
            )

            with(DefaultCordovaFragment.Companion) {
                // The with block puts DefaultCordovaFragment's companion in scope so that
                // buildEntries resolves without qualification. The options are built as a local
                // value first and then handed to addRoute. Both entries set closeOnBackNavigation = true, and
                // neither sets backButtonType or titleAppearanceResId, so both keep the entry defaults.
                val loginErrorInterceptionOptions = DefaultCordovaFragment.RouteOptions(
                    isModal = true,
                    entries = buildEntries {
                        // Entry paths begin with a slash and lack the modal/ prefix of route
                        // paths, so they are a separate set of strings from the route paths.
                        // Renaming modal/loginErrorInterception leaves them unchanged, and each
                        // page path must be edited on its own. Each entry's title is resolved here
                        // from its own string resource. This route passes no tag, so these
                        // per-entry titles are the only title text it is given.
                        it.addEntry(
                            path = "/login/password-change",
                            title = context.getString(R.string.title_modal_login_change_password),
                            closeOnBackNavigation = true
                        )
                        // Has the same shape as the password-change entry: path, title and
                        // closeOnBackNavigation = true. Its title resource,
                        // title_modal_login_change_trade_pin, is distinct from
                        // title_modal_change_trade_pin, which the modal/change_trade_pin route
                        // uses further down. The page paths also differ: /login/trade-pin-change
                        // here, /account/trade-pin-change/... there. Editing one flow's text or
                        // path does not touch the other.
                        it.addEntry(
                            path = "/login/trade-pin-change",
                            title = context.getString(R.string.title_modal_login_change_trade_pin),
                            closeOnBackNavigation = true
                        )
                    }
                )
                // DefaultCordovaFragment is the fragment class for nine other routes in this
                // block, so this options object is all that tells this route's pages apart from
                // theirs. Unlike modal/login above, this route is registered with no tag.
                addRoute(
                    path = "modal/loginErrorInterception",
                    fragmentClass = DefaultCordovaFragment::class.java,
                    options = loginErrorInterceptionOptions
                )
            }

            with(DefaultCordovaFragment.Companion) {
                // There are four entries, all with closeOnBackNavigation = true. Only the first and the fourth
                // override titleAppearanceResId, with lg_tool_bar_title_text_xs, and the other two keep the
                // default style. If an entry is added here, whether to set titleAppearanceResId has to be
                // decided entry by entry.
                val loginInterceptionOptions = DefaultCordovaFragment.RouteOptions(
                    isModal = true,
                    entries = buildEntries {
                        // titleAppearanceResId takes a style id from R.style. It is passed as an
                        // Int and is not resolved through the Context, unlike the title beside it.
                        // This page and the confirm entry after it share the
                        // /login/pre-contract-doc/ prefix, and the two notification pages that
                        // follow share /login/notification/. Of the ten option objects built in
                        // this file, this one alone sets titleAppearanceResId at all.
                        it.addEntry(
                            path = "/login/pre-contract-doc/consent-electronic-delivery",
                            title = context.getString(R.string.title_modal_login_pre_contract_doc_consent_electronic_delivery),
                            closeOnBackNavigation = true,
                            titleAppearanceResId = R.style.lg_tool_bar_title_text_xs
                        )
                        // Passes only path, title and closeOnBackNavigation. Its title comes from
                        // title_modal_login_pre_contract_doc_confirm, a separate resource from the
                        // consent page before it, so the two pre-contract-doc pages can be
                        // retitled independently.
                        it.addEntry(
                            path = "/login/pre-contract-doc/confirm",
                            title = context.getString(R.string.title_modal_login_pre_contract_doc_confirm),
                            closeOnBackNavigation = true
                        )
                        // Sets the same closeOnBackNavigation value as its three neighbours.
                        // Within this route, the entries therefore differ only in path, title and
                        // whether the xs title style is passed. Its title resource is
                        // title_modal_login_notification_margin.
                        it.addEntry(
                            path = "/login/notification/margin",
                            title = context.getString(R.string.title_modal_login_notification_margin),
                            closeOnBackNavigation = true
                        )
                        // This entry overrides titleAppearanceResId with lg_tool_bar_title_text_xs.
                        it.addEntry(
                            path = "/login/notification/future-option",
                            title = context.getString(R.string.title_modal_login_notification_future_option),
                            closeOnBackNavigation = true,
                            titleAppearanceResId = R.style.lg_tool_bar_title_text_xs
                        )
                    }
                )
                // Like modal/loginErrorInterception, this route has no tag, and both login routes
                // use DefaultCordovaFragment. They differ only by route path and by the entries
                // object. Within this file each login page path appears in only one of them. The
                // error route holds /login/password-change and /login/trade-pin-change. This route
                // holds the pre-contract-doc and notification pages.
                addRoute(
                    path = "modal/loginInterception",
                    fragmentClass = DefaultCordovaFragment::class.java,
                    options = loginInterceptionOptions
                )
            }

            val chartConfigPagerOptions = RouteOptions(
                initialIndex = 0,
                loopMode = PagerLoopMode.FIXED,
                tabMode = PagerTabMode.FIXED
            )
            addRoute(
                path = "modal/chart_config",
                fragmentClass = ChartConfigFragment::class.java,
                tag = context.getString(R.string.title_modal_chart_config),
                parentOptions = chartConfigPagerOptions,
                block = {
                    addLgRoute(
                        path = "modal/chart_config/chart",
                        fragment = ChartConfigChartFragment::class.java,
                        tag = context.getString(R.string.title_modal_chart_config_chart)
                    )
                    addLgRoute(
                        path = "modal/chart_config/technical",
                        fragment = ChartConfigTechnicalFragment::class.java,
                        tag = context.getString(R.string.title_modal_chart_config_technical)
                    )
                }
            )
            addLgRoute(
                path = "modal/chart_config_setting",
                fragment = ChartConfigSettingFragment::class.java
            )
            addRoute(
                path = "modal/market_index_config",
                fragmentClass = MarketIndexConfigFragment::class.java,
                tag = context.getString(R.string.title_modal_market_index_config)
            )
            addRoute(
                path = "modal/market_index_chart",
                fragmentClass = MarketIndexChartDetailFragment::class.java,
                tag = context.getString(R.string.title_modal_market_index_chart_detail)
            )
            addRoute(
                path = "modal/favorite_edit",
                fragmentClass = FavoriteEditFragment::class.java,
                tag = context.getString(R.string.title_modal_favorite_edit)
            )
            addLgRoute(
                path = "modal/favorite_group_select",
                fragment = FavoriteGroupSelectFragment::class.java
            )
            addRoute(
                path = "modal/favorite_group_edit",
                fragmentClass = FavoriteGroupEditFragment::class.java,
                tag = context.getString(R.string.title_modal_favorite_group_select)
            )
            addLgRoute(
                path = "modal/favorite_io",
                fragment = FavoriteUploadDownloadFragment::class.java
            )
            addRoute(
                path = "modal/favorite_import",
                fragmentClass = FavoriteImportFragment::class.java,
                tag = context.getString(R.string.title_modal_favorite_import)
            )
            addLgRoute(
                path = "modal/news_config",
                fragment = NewsConfigFragment::class.java,
                tag = context.getString(R.string.title_modal_news_config)
            )
            addRoute(
                path = "modal/my_page_config",
                fragmentClass = MyPageConfigFragment::class.java,
                tag = context.getString(R.string.title_modal_my_page_config)
            )
            addRoute(
                path = "modal/change_password",
                fragmentClass = DefaultCordovaFragment::class.java,
                tag = context.getString(R.string.title_modal_change_password),
                options = with(DefaultCordovaFragment.Companion) {
                    // These options are built inline as the options argument instead of a
                    // local value, and the with block supplies buildEntries in the same way. Entry
                    // order follows the flow: input first, then complete.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // The input entry's title reuses title_modal_change_password, the same
                            // resource passed as this route's tag. A change to that string
                            // therefore changes both the route tag and the input page title. The
                            // complete entry has its own resource,
                            // title_modal_change_password_complete.
                            it.addEntry(
                                path = "/account/password-change/input",
                                title = context.getString(R.string.title_modal_change_password)
                            )
                            // The complete step is the only entry in this flow with backButtonType
                            // CLOSE and closeOnBackNavigation = true. The input step before it sets neither, so it
                            // keeps the entry defaults.
                            it.addEntry(
                                path = "/account/password-change/complete",
                                title = context.getString(R.string.title_modal_change_password_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                closeOnBackNavigation = true
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/change_trade_pin",
                fragmentClass = DefaultCordovaFragment::class.java,
                tag = context.getString(R.string.title_modal_change_trade_pin),
                options = with(DefaultCordovaFragment.Companion) {
                    // Built inline the same way as the change_password options: the with block
                    // supplies buildEntries, and the result becomes the options argument of
                    // addRoute. The two routes mirror each other step for step,
                    // /account/password-change/... against /account/trade-pin-change/.... Reading
                    // them side by side shows at once any difference in titles or flags between
                    // the flows.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // As in the password flow, the input title reuses
                            // title_modal_change_trade_pin, which is also this route's tag. Tag
                            // and input page title therefore come from one resource.
                            it.addEntry(
                                path = "/account/trade-pin-change/input",
                                title = context.getString(R.string.title_modal_change_trade_pin)
                            )
                            // The complete step sets CLOSE and closeOnBackNavigation = true, and the input step
                            // before it sets neither.
                            it.addEntry(
                                path = "/account/trade-pin-change/complete",
                                title = context.getString(R.string.title_modal_change_trade_pin_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                closeOnBackNavigation = true
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/request_for_comment",
                fragmentClass = DefaultCordovaFragment::class.java,
                tag = context.getString(R.string.title_modal_request_for_comment),
                options = with(DefaultCordovaFragment.Companion) {
                    // Unlike the two account flows above, neither entry title here reuses the
                    // route tag. The tag is title_modal_request_for_comment, while the entries use
                    // its _input and _complete variants. The page paths sit under
                    // /comments/request-for-comments/, with a plural segment, while the route path
                    // is modal/request_for_comment, singular. Each string has to be kept exactly
                    // as written.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // The input step keeps the entry defaults for closeOnBackNavigation and
                            // backButtonType.
                            it.addEntry(
                                path = "/comments/request-for-comments/input",
                                title = context.getString(R.string.title_modal_request_for_comment_input)
                            )
                            // The closing step uses CLOSE with closeOnBackNavigation = true, following the other
                            // input/complete flows.
                            it.addEntry(
                                path = "/comments/request-for-comments/complete",
                                title = context.getString(R.string.title_modal_request_for_comment_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                closeOnBackNavigation = true
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/stock_alert_select",
                fragmentClass = StockAlertSelectFragment::class.java,
                tag = context.getString(R.string.title_modal_stock_alert_select)
            )
            addRoute(
                path = "modal/stock_alert_add",
                fragmentClass = StockAlertAddFragment::class.java,
                tag = context.getString(R.string.title_modal_stock_alert_add)
            )
            addRoute(
                path = "modal/simple_stock_search",
                fragmentClass = SimpleStockSearchFragment::class.java,
                tag = context.getString(R.string.title_modal_simple_stock_search)
            )
            addRoute(
                path = "modal/saved_condition_edit",
                fragmentClass = SavedConditionEditFragment::class.java,
                tag = context.getString(R.string.title_modal_saved_condition_edit)
            )
            addRoute(
                path = "modal/search_condition",
                fragmentClass = SearchConditionFragment::class.java,
                tag = context.getString(R.string.title_modal_search_condition)
            )
            addRoute(
                path = "modal/search_benefit",
                fragmentClass = SearchBenefitConditionFragment::class.java,
                tag = context.getString(R.string.title_modal_search_benefit)
            )
            addRoute(
                path = "modal/search_margin_sellable",
                fragmentClass = SearchMarginSellableConditionFragment::class.java,
                tag = context.getString(R.string.title_modal_search_margin_sellable)
            )
            addLgRoute(
                path = "modal/order_select",
                fragment = OrderSelectFragment::class.java
            )
            addLgRoute(
                path = "modal/order_action_select",
                fragment = OrderActionSelectFragment::class.java
            )
            addLgRoute(
                path = "modal/margin_order_action_select",
                fragment = MarginOrderActionSelectFragment::class.java
            )
            addLgRoute(
                path = "modal/board_entry",
                fragment = BoardEntryFragment::class.java
            )
            addLgRoute(
                path = "modal/chart_entry",
                fragment = ChartEntryFragment::class.java
            )
            addRoute(
                path = "modal/inquiry_stock_balance",
                fragmentClass = InquiryStockBalanceFragment::class.java
            )
            addRoute(
                path = "modal/inquiry_margin_balance",
                fragmentClass = InquiryMarginBalanceFragment::class.java,
                tag = context.getString(R.string.title_modal_inquiry_margin_balance)
            )
            addRoute(
                path = "modal/margin_balance_list_config",
                fragmentClass = MarginBalanceListSearchConfigFragment::class.java
            )
            addRoute(
                path = "modal/margin_balance_summary_config",
                fragmentClass = MarginBalanceSummarySearchConfigFragment::class.java
            )
            addLgRoute(
                path = "modal/save_condition_dialog",
                fragment = SaveConditionDialogFragment::class.java
            )
            addLgRoute(
                path = "modal/stock_order_complete",
                fragment = StockOrderCompleteFragment::class.java
            )

            addLgRoute(
                path = "modal/correct_order_complete",
                fragment = CorrectOrderCompleteFragment::class.java
            )
            addLgRoute(
                path = "modal/cancel_order_confirm",
                fragment = OrderCancelConfirmFragment::class.java
            )
            addLgRoute(
                path = "modal/cancel_order_complete",
                fragment = OrderCancelCompleteFragment::class.java
            )

            addLgRoute(
                path = "modal/stock_order_buy",
                block = {
                    addRoute(
                        path = "modal/stock_order_buy/entry",
                        fragmentClass = StockOrderBuyEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_buy_entry)
                    )
                    addLgRoute(
                        path = "modal/stock_order_buy/confirm",
                        fragment = StockOrderBuyFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_buy_confirm)
                    )
                }
            )
            addLgRoute(
                path = "modal/stock_order_sell",
                block = {
                    addRoute(
                        path = "modal/stock_order_sell/entry",
                        fragmentClass = StockOrderSellEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_sell_entry)
                    )
                    addLgRoute(
                        path = "modal/stock_order_sell/confirm",
                        fragment = StockOrderSellConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_sell_confirm)
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_new_buy",
                block = {
                    addRoute(
                        path = "modal/margin_order_new_buy/entry",
                        fragmentClass = MarginOrderNewEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_buy_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_buy/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_new_buy/confirm",
                        fragment = MarginOrderNewConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_buy_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_buy/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_new_buy/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_new_sell",
                block = {
                    addRoute(
                        path = "modal/margin_order_new_sell/entry",
                        fragmentClass = MarginOrderNewEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_sell_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_sell/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_new_sell/confirm",
                        fragment = MarginOrderNewConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_sell_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_sell/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_new_sell/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_close_buy",
                block = {
                    addRoute(
                        path = "modal/margin_order_close_buy/entry",
                        fragmentClass = MarginOrderCloseEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_buy_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_buy/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_close_buy/confirm",
                        fragment = MarginOrderCloseConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_buy_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_buy/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_close_buy/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_close_sell",
                block = {
                    addRoute(
                        path = "modal/margin_order_close_sell/entry",
                        fragmentClass = MarginOrderCloseEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_sell_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_sell/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_close_sell/confirm",
                        fragment = MarginOrderCloseConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_sell_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_sell/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_close_sell/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_new_buy",
                block = {
                    addRoute(
                        path = "modal/day_margin_order_new_buy/entry",
                        fragmentClass = DayMarginOrderNewEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_buy_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_buy/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_new_buy/confirm",
                        fragment = DayMarginOrderNewConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_buy_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_buy/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_new_buy/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_new_sell",
                block = {
                    addRoute(
                        path = "modal/day_margin_order_new_sell/entry",
                        fragmentClass = DayMarginOrderNewEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_sell_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_sell/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_new_sell/confirm",
                        fragment = DayMarginOrderNewConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_sell_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_sell/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_new_sell/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_close_buy",
                block = {
                    addRoute(
                        path = "modal/day_margin_order_close_buy/entry",
                        fragmentClass = DayMarginOrderCloseEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_buy_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_buy/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_close_buy/confirm",
                        fragment = DayMarginOrderCloseConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_buy_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_buy/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_close_buy/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_close_sell",
                block = {
                    addRoute(
                        path = "modal/day_margin_order_close_sell/entry",
                        fragmentClass = DayMarginOrderCloseEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_sell_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_sell/confirm"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_close_sell/confirm",
                        fragment = DayMarginOrderCloseConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_sell_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_sell/complete"
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_close_sell/complete",
                        fragment = StockOrderCompleteFragment::class.java
                    )
                }
            )
            addLgRoute(
                path = "modal/stock_order_benefit_cross",
                block = {
                    addRoute(
                        path = "modal/stock_order_benefit_cross/entry",
                        fragmentClass = StockOrderBenefitCrossEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_benefit_cross_entry)
                    )
                    addLgRoute(
                        path = "modal/stock_order_benefit_cross/confirm",
                        fragment = StockOrderBenefitCrossConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_benefit_cross_confirm)
                    )
                }
            )
            addLgRoute(
                path = "modal/stock_order_buy_correct",
                block = {
                    val orderViewType = OrderViewType.STOCK_BUY
                    addRoute(
                        path = "modal/stock_order_buy_correct/entry",
                        fragmentClass = StockOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_buy_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/stock_order_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/stock_order_buy_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_buy_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/stock_order_sell_correct",
                block = {
                    val orderViewType = OrderViewType.STOCK_SELL
                    addRoute(
                        path = "modal/stock_order_sell_correct/entry",
                        fragmentClass = StockOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_sell_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/stock_order_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/stock_order_sell_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_stock_order_sell_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_new_buy_correct",
                block = {
                    val orderViewType = OrderViewType.MARGIN_NEW_BUY
                    addRoute(
                        path = "modal/margin_order_new_buy_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_buy_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_new_buy_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_buy_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_new_sell_correct",
                block = {
                    val orderViewType = OrderViewType.MARGIN_NEW_SELL
                    addRoute(
                        path = "modal/margin_order_new_sell_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_sell_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_new_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_new_sell_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_new_sell_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_close_buy_correct",
                block = {
                    val orderViewType = OrderViewType.MARGIN_CLOSE_BUY
                    addRoute(
                        path = "modal/margin_order_close_buy_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_buy_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_close_buy_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_buy_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_close_sell_correct",
                block = {
                    val orderViewType = OrderViewType.MARGIN_CLOSE_SELL
                    addRoute(
                        path = "modal/margin_order_close_sell_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_sell_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/margin_order_close_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/margin_order_close_sell_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_sell_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_new_buy_correct",
                block = {
                    val orderViewType = OrderViewType.DAY_MARGIN_NEW_BUY
                    addRoute(
                        path = "modal/day_margin_order_new_buy_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_buy_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_new_buy_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_buy_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_new_sell_correct",
                block = {
                    val orderViewType = OrderViewType.DAY_MARGIN_NEW_SELL
                    addRoute(
                        path = "modal/day_margin_order_new_sell_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_sell_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_new_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_new_sell_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_new_sell_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_close_buy_correct",
                block = {
                    val orderViewType = OrderViewType.DAY_MARGIN_CLOSE_BUY
                    addRoute(
                        path = "modal/day_margin_order_close_buy_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_buy_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_buy_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_close_buy_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_buy_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/day_margin_order_close_sell_correct",
                block = {
                    val orderViewType = OrderViewType.DAY_MARGIN_CLOSE_SELL
                    addRoute(
                        path = "modal/day_margin_order_close_sell_correct/entry",
                        fragmentClass = MarginOrderCorrectEntryFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_sell_correct_entry),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/day_margin_order_close_sell_correct/confirm",
                            orderViewType = orderViewType
                        )
                    )
                    addLgRoute(
                        path = "modal/day_margin_order_close_sell_correct/confirm",
                        fragment = OrderCorrectConfirmFragment::class.java,
                        tag = context.getString(R.string.title_modal_day_margin_order_close_sell_correct_confirm),
                        options = OrderRouteOptions(
                            confirmRoutePath = "modal/correct_order_complete",
                            orderViewType = orderViewType
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/margin_order_close_all",
                block = {
                    addRoute(
                        path = "modal/margin_order_close_all/confirm",
                        fragmentClass = MarginOrderCloseAllFragment::class.java,
                        tag = context.getString(R.string.title_modal_margin_order_close_all_confirm),
                        options = MarginOrderCloseAllFragment.RouteOptions(
                            isMarginOrderCloseAll = true
                        )
                    )
                }
            )
            addLgRoute(
                path = "modal/one_day_margin_order_close_all",
                block = {
                    addRoute(
                        path = "modal/one_day_margin_order_close_all/confirm",
                        fragmentClass = MarginOrderCloseAllFragment::class.java,
                        tag = context.getString(R.string.title_modal_one_day_margin_order_close_all_confirm),
                        options = MarginOrderCloseAllFragment.RouteOptions(
                            isMarginOrderCloseAll = false
                        )
                    )
                }
            )
            addRoute(
                path = "modal/netlink_deposit",
                fragmentClass = DefaultCordovaFragment::class.java,
                options = with(DefaultCordovaFragment.Companion) {
                    // Every DefaultCordovaFragment route from here to the end (netlink_deposit,
                    // withdrawal, cancel_withdrawal, input_qa and transfer_deposit) is registered
                    // without a tag. For these five routes, the entry titles are the only title
                    // text given. Each of them builds its options inline inside the with block, as
                    // the account flows above do.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // The first step sets closeOnBackNavigation = true.
                            it.addEntry(
                                path = "/depositwithdrawal/net-link-deposit/choose-bank",
                                title = context.getString(R.string.title_modal_netlink_deposit),
                                closeOnBackNavigation = true
                            )
                            // This is the only entry in the file that passes closeOnBackNavigation = false
                            // explicitly, while the entry before it in the same flow passes true.
                            // Both entries share the title_modal_netlink_deposit title. The path
                            // is matched as written, including its trailing slash.
                            it.addEntry(
                                path = "/depositwithdrawal/net-link-deposit/input-amount/",
                                title = context.getString(R.string.title_modal_netlink_deposit),
                                closeOnBackNavigation = false
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/withdrawal",
                fragmentClass = DefaultCordovaFragment::class.java,
                options = with(DefaultCordovaFragment.Companion) {
                    // Three entries, in the order input, confirm, complete. Only the four-entry
                    // login interception route has more. These page paths sit directly under
                    // /depositwithdrawal/ with hyphenated step names, while the net-link and
                    // cancel flows put their steps in a subfolder. The trailing comma after
                    // closeOnBackNavigation = true on the first entry is allowed by Kotlin and
                    // changes nothing.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // The first step sets closeOnBackNavigation = true.
                            it.addEntry(
                                path = "/depositwithdrawal/withdrawal-input",
                                title = context.getString(R.string.title_modal_withdrawal_input),
                                closeOnBackNavigation = true,
                            )
                            // The middle confirm step sets neither closeOnBackNavigation nor backButtonType,
                            // unlike the steps on either side of it. Its path is matched as
                            // written, with a trailing slash.
                            it.addEntry(
                                path = "/depositwithdrawal/withdrawal-confirm/",
                                title = context.getString(R.string.title_modal_withdrawal_confirm)
                            )
                            // The complete step follows the pattern of the other complete steps in
                            // this file: CLOSE together with closeOnBackNavigation = true. The
                            // three withdrawal titles are three distinct resources:
                            // title_modal_withdrawal_input, title_modal_withdrawal_confirm and
                            // title_modal_withdrawal_complete.
                            it.addEntry(
                                path = "/depositwithdrawal/withdrawal-complete",
                                title = context.getString(R.string.title_modal_withdrawal_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                closeOnBackNavigation = true
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/cancel_withdrawal",
                fragmentClass = DefaultCordovaFragment::class.java,
                options = with(DefaultCordovaFragment.Companion) {
                    // The titles here come from the title_nav_cancel_withdrawal_ resources rather
                    // than title_modal_ ones, as in the input_qa route further down. Both entries
                    // pass closeOnBackNavigation = true, so no entry in this flow keeps its
                    // default for that flag. The withdrawal flow above differs, because its middle
                    // step does keep the default.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // The first entry of this flow sets closeOnBackNavigation = true. Its path is matched
                            // as written, with a trailing slash.
                            it.addEntry(
                                path = "/depositwithdrawal/cancel-withdrawal/confirm/",
                                title = context.getString(R.string.title_nav_cancel_withdrawal_confirm),
                                closeOnBackNavigation = true
                            )
                            // The final step again takes backButtonType CLOSE together with closeOnBackNavigation
                            // = true.
                            it.addEntry(
                                path = "/depositwithdrawal/cancel-withdrawal/complete",
                                title = context.getString(R.string.title_nav_cancel_withdrawal_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                closeOnBackNavigation = true
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/input_qa",
                fragmentClass = DefaultCordovaFragment::class.java,
                options = with(DefaultCordovaFragment.Companion) {
                    // This is the only route here whose entries set callbackEventOnBackNavigation. It is set on both
                    // steps, and callbackEventOnBackNavigation is combined with closeOnBackNavigation and CLOSE only on the complete step.
                    // The titles come from the title_nav_ string resources rather than the
                    // title_modal_ ones.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // Of all the entries in this file, this one alone passes an optional
                            // argument without also passing closeOnBackNavigation. Every other
                            // entry that sets backButtonType, titleAppearanceResId or
                            // callbackEventOnBackNavigation sets closeOnBackNavigation = true with
                            // it. Both help steps sit under /helpqanda/help-q-and-a/.
                            it.addEntry(
                                path = "/helpqanda/help-q-and-a/input",
                                title = context.getString(R.string.title_nav_help_input),
                                callbackEventOnBackNavigation = true
                            )
                            // The last step pairs backButtonType CLOSE with closeOnBackNavigation = true and callbackEventOnBackNavigation
                            // = true. The input step before it sets only callbackEventOnBackNavigation.
                            it.addEntry(
                                path = "/helpqanda/help-q-and-a/complete",
                                title = context.getString(R.string.title_nav_help_complete),
                                backButtonType = CDVBackButtonType.CLOSE,
                                closeOnBackNavigation = true,
                                callbackEventOnBackNavigation = true
                            )
                        }
                    )
                }
            )
            addRoute(
                path = "modal/login_info_save",
                fragmentClass = LoginInfoSaveFragment::class.java,
                tag = context.getString(R.string.title_modal_login_info_save)
            )

            addRoute(
                path = "modal/trade_pin_input_save",
                fragmentClass = TradePinInputSaveFragment::class.java,
                tag = context.getString(R.string.user_config_label_trade_pin_code_save)
            )

            addRoute(
                path = "modal/margin_order_setting",
                fragmentClass = MarginOrderConfigFragment::class.java,
                tag = context.getString(R.string.title_nav_user_config_margin_order)
            )

            addRoute(
                path = "modal/transfer_deposit",
                fragmentClass = DefaultCordovaFragment::class.java,
                options = with(DefaultCordovaFragment.Companion) {
                    // The only DefaultCordovaFragment route here with a single entry; the others
                    // have two to four. Its title resource, title_modal_transfer_deposit_input,
                    // names an input step. Another step would be one more addEntry inside this
                    // buildEntries block. In the other flows a closing step is written with
                    // backButtonType CLOSE and closeOnBackNavigation = true.
                    DefaultCordovaFragment.RouteOptions(
                        isModal = true,
                        entries = buildEntries {
                            // This is the only entry, and it sets closeOnBackNavigation = true without
                            // backButtonType.
                            it.addEntry(
                                path = "/depositwithdrawal/transfer-deposit-input",
                                title = context.getString(R.string.title_modal_transfer_deposit_input),
                                closeOnBackNavigation = true
                            )
                        }
                    )
                }
            )
        }
    )
}
