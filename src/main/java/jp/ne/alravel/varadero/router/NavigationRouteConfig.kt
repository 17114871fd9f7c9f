/*
 * Registers the app's "nav" routes on a RouteBuilder. Each route ties a path string to a Fragment
 * class, with a title read from string resources as its tag. The single extension function nests
 * addRoute calls in three ways. A call with only a path and a block is a group. A call with a
 * fragment class and a tag is a screen. A call with all three, as for order execution and stock
 * detail, is both a screen and a parent of child routes. Web-backed screens use
 * DefaultCordovaFragment, whose RouteOptions list web paths, each with a title and optional
 * back-navigation flags.
 */
package jp.ne.alravel.varadero.router

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.license.LicenseFragment
import jp.ne.alravel.varadero.view.layout.sp.common.marginbalancedetail.MarginBalanceDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.analytics.StockDetailAnalyticsPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit.StockDetailBenefitPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.StockDetailChartPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info.StockDetailInfoPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.news.StockDetailNewsPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.quotes.StockDetailQuotesFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.settlement.StockDetailSettlementPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.summary.StockDetailSummaryInfoPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick.StockDetailTickPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.timelydisclosure.StockDetailTimelyDisclosurePageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.visualsettlement.StockDetailVisualSettlementPageFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.StockAlertDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail.ExecutionDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryMarginFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryNewMarginPowerFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryNisaLimitPowerFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryStockBuyingPowerFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail.OrderDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.InquiryOrderExecutionFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution.InquiryExecutionFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.DeviceConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.LoginConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.MarginNewSellConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.PushNotificationConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.StockSearchConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.TradeConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.UserConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.search.benefit.SearchBenefitConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.browsing.history.BrowsingHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.history.SearchHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.industry.SearchIndustryConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.marginsellable.SearchMarginSellableConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultFragment
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.theme.SearchThemeFragment
import jp.ne.alravel.varadero.view.layout.sp.web.CDVBackButtonType
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import simplex.laguna.ui.router.RouteBuilder
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.RouteOptions

/**
 * Adds routes to the receiver and returns nothing. Its only effect is what addRoute does on the
 * builder, so calling it twice on one builder registers every path again, and RouteBuilder decides
 * how repeats are treated. The Context must be usable whenever these blocks run, because every
 * title comes from context.getString inside them. Titles therefore follow that Context's locale
 * and configuration at that moment. A resource missing from the active configuration makes
 * getString throw Resources.NotFoundException, which stops the remaining registrations in that
 * block.
 */
fun RouteBuilder.addNavigationRouteConfig(context: Context) {
    // Root group with no fragment or tag. Every route inside writes its full path beginning with
    // "nav/", so nesting and path text are not linked by the code. Moving a route to another group
    // means changing both its position and its string. Casing is part of each path:
    // "orderExecution" and "visualSettlement" are camelCase, while the rest use underscores. Child
    // counts are two under nav/orderExecution, eight under nav/search, one under
    // nav/search_result, eleven under nav/stock_detail and seven under nav/other/user_config. Only
    // nav/orderExecution passes parentOptions, built from the tab-layout RouteOptions with fixed
    // tab and loop modes.
    addRoute("nav") {
        // ニュース詳細
        addRoute("nav/news_detail", NewsDetailFragment::class.java, context.getString(R.string.title_nav_news_detail))
        // 信用残高詳細
        addRoute("nav/margin_balance_detail", MarginBalanceDetailFragment::class.java, context.getString(R.string.title_nav_margin_balance_detail))

        // 注文約定照会
        addRoute(
            path = "nav/orderExecution",
            fragmentClass = InquiryOrderExecutionFragment::class.java,
            tag = context.getString(R.string.title_nav_order_execution),
            parentOptions = RouteOptions(
                0,
                tabMode = PagerTabMode.FIXED,
                loopMode = PagerLoopMode.FIXED
            ),
            block = {
                addRoute("nav/orderExecution/inquiryOrder", InquiryOrderFragment::class.java, context.getString(R.string.title_nav_inquiry_order))
                addRoute("nav/orderExecution/inquiryExecution", InquiryExecutionFragment::class.java,
                    context.getString(R.string.title_nav_inquiry_execution))
            }
        )
        // 注文詳細
        addRoute("nav/order_detail", OrderDetailFragment::class.java, context.getString(R.string.title_nav_order_detail))
        // 約定詳細
        addRoute("nav/execution_detail", ExecutionDetailFragment::class.java, context.getString(R.string.title_nav_execution_detail))
        // 株価アラート一覧
        addRoute("nav/stock_alert_list", StockAlertListFragment::class.java, context.getString(R.string.title_nav_stock_alert_list))
        // 株価アラート詳細
        addRoute("nav/stock_alert_detail", StockAlertDetailFragment::class.java, context.getString(R.string.title_nav_stock_alert_detail))
        // 信用余力詳細
        addRoute("nav/inquiry_margin", InquiryMarginFragment::class.java, context.getString(R.string.title_nav_inquiry_margin))
        // 株式買付余力
        addRoute("nav/inquiry_stock_buying_power", InquiryStockBuyingPowerFragment::class.java, context.getString(R.string.title_nav_inquiry_stock_buying_power))
        // NISA買付可能枠
        addRoute("nav/inquiry_nisa_limit_power", InquiryNisaLimitPowerFragment::class.java, context.getString(R.string.title_nav_inquiry_nisa_limit_power))
        // 新規建て余力
        addRoute("nav/inquiry_new_margin_power", InquiryNewMarginPowerFragment::class.java, context.getString(R.string.title_nav_inquiry_new_margin_power))
        // 銘柄検索
        addRoute(
            path = "nav/search",
            block = {
                // 最近見た銘柄
                addRoute("nav/search/browsing_history", BrowsingHistoryFragment::class.java, context.getString(R.string.title_search_browsing_history))
                // テーマ
                addRoute("nav/search/theme", SearchThemeFragment::class.java, context.getString(R.string.title_search_theme))
                // 条件検索
                addRoute("nav/search/condition", SearchConditionFragment::class.java, context.getString(R.string.title_search_condition))
                // 業種
                addRoute("nav/search/industry", SearchIndustryConditionFragment::class.java, context.getString(R.string.title_search_industry))
                // 保存した条件
                addRoute("nav/search/saved", SavedConditionFragment::class.java, context.getString(R.string.title_search_saved))
                // 最近の検索
                addRoute("nav/search/history", SearchHistoryFragment::class.java, context.getString(R.string.title_search_history))
                // 優待銘柄検索
                addRoute("nav/search/benefit", SearchBenefitConditionFragment::class.java, context.getString(R.string.title_search_benefit))
                // 新規売建銘柄検索
                addRoute("nav/search/margin_sellable", SearchMarginSellableConditionFragment::class.java, context.getString(R.string.title_search_margin_sellable))
            }
        )
        // 銘柄検索結果
        addRoute(
            path = "nav/search_result",
            block = {
                addRoute("nav/search_result/result", SearchResultFragment::class.java, context.getString(R.string.title_nav_search_result))
            }
        )
        // 銘柄詳細
        addRoute(
            path = "nav/stock_detail",
            fragmentClass = StockDetailFragment::class.java,
            tag = context.getString(R.string.title_nav_stock_detail),
            block = {
                // サマリ
                addRoute("nav/stock_detail/summary", StockDetailSummaryInfoPageFragment::class.java,
                    context.getString(R.string.title_nav_stock_detail_summary))
                // 板
                addRoute("nav/stock_detail/quote", StockDetailQuotesFragment::class.java, context.getString(R.string.title_nav_stock_detail_quote))
                // 情報
                addRoute("nav/stock_detail/info", StockDetailInfoPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_info))
                // ティック
                addRoute("nav/stock_detail/tick", StockDetailTickPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_tick))
                // チャート
                addRoute("nav/stock_detail/chart", StockDetailChartPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_chart))
                // 分析
                addRoute("nav/stock_detail/analytics", StockDetailAnalyticsPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_analytics))
                // ニュース
                addRoute("nav/stock_detail/news", StockDetailNewsPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_news))
                // 適時開示
                addRoute("nav/stock_detail/disclosure", StockDetailTimelyDisclosurePageFragment::class.java, context.getString(R.string.title_nav_stock_detail_disclosure))
                // 決算
                addRoute("nav/stock_detail/settlement", StockDetailSettlementPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_settlement))
                // ビジュアル決算
                addRoute("nav/stock_detail/visualSettlement", StockDetailVisualSettlementPageFragment::class.java,
                    context.getString(R.string.title_nav_stock_detail_visual_settlement))
                // 優待
                addRoute("nav/stock_detail/benefit", StockDetailBenefitPageFragment::class.java, context.getString(R.string.title_nav_stock_detail_benefit))
            }
        )

        // お知らせ
        addRoute("nav/notice",
            fragmentClass = DefaultCordovaFragment::class.java,
            tag = context.getString(R.string.title_nav_notice),
            options = DefaultCordovaFragment.RouteOptions(
                false,
                entries = DefaultCordovaFragment.Companion.buildEntries {
                    // The notice route lists two web pages: this inquiry page, and the detail page
                    // below it. This entry's title uses title_nav_notice, the same string as the
                    // route tag. Neither notice entry passes closeOnBackNavigation,
                    // callbackEventOnBackNavigation or backButtonType, so both take addEntry's
                    // defaults. The deposit/withdrawal and help entries set those flags
                    // themselves. All four DefaultCordovaFragment routes in this function pass
                    // false as the first RouteOptions argument, so a new web route copied from one
                    // of them keeps that value unless changed on purpose.
                    it.addEntry(
                        "/notification/notification-inquiry",
                        context.getString(R.string.title_nav_notice)
                    )
                    // This detail path and its title_nav_notice_detail title are registered a
                    // second time in the nav/notice_detail route below. The web page therefore
                    // carries the same title whichever of the two routes holds it. If the path or
                    // the title changes, update both places together, or the two routes will
                    // disagree about the same page.
                    it.addEntry(
                        "/notification/notification-detail",
                        context.getString(R.string.title_nav_notice_detail)
                    )
                }
            ))
        // お知らせ詳細
        addRoute("nav/notice_detail",
            fragmentClass = DefaultCordovaFragment::class.java,
            tag = context.getString(R.string.title_nav_notice_detail),
            options = DefaultCordovaFragment.RouteOptions(
                false,
                entries = DefaultCordovaFragment.Companion.buildEntries {
                    // nav/notice_detail holds this single entry, so its options list only the
                    // detail path, while nav/notice lists both the inquiry and the detail paths.
                    // The route tag and this entry's title read the same resource,
                    // title_nav_notice_detail, which is also used for the matching entry in
                    // nav/notice. That gives three uses of that string in total.
                    it.addEntry(
                        "/notification/notification-detail",
                        context.getString(R.string.title_nav_notice_detail)
                    )
                }
            ))

        // 入出金
        addRoute("nav/deposit_withdrawal",
            fragmentClass = DefaultCordovaFragment::class.java,
            tag = context.getString(R.string.title_nav_deposit_withdrawal),
            options = DefaultCordovaFragment.RouteOptions(
                false,
                entries = DefaultCordovaFragment.Companion.buildEntries {
                    // The top and inquiry paths share the deposit/withdrawal title and both set
                    // closeOnBackNavigation = true. Keep them in step when one changes.
                    it.addEntry(
                        "/depositwithdrawal/deposit-withdrawal-top/top",
                        context.getString(R.string.title_nav_deposit_withdrawal),
                        closeOnBackNavigation = true
                    )
                    // The route tag also reads title_nav_deposit_withdrawal. That string is
                    // therefore used three times in this route: for the tag, for the top entry and
                    // for this inquiry entry. Renaming the resource, or giving one of these a
                    // different title, touches all three.
                    it.addEntry(
                        "/depositwithdrawal/deposit-withdrawal-top/inquiry",
                        context.getString(R.string.title_nav_deposit_withdrawal),
                        closeOnBackNavigation = true
                    )
                    // The virtual bank path is the only entry in this route with its own title. It
                    // leaves closeOnBackNavigation to the addEntry default.
                    it.addEntry(
                        "/depositwithdrawal/virtual-deposit-bank",
                        context.getString(R.string.title_nav_virtual_bank_account)
                    )
                }
            ))
        // ヘルプ
        addRoute("nav/help",
            fragmentClass = DefaultCordovaFragment::class.java,
            tag = context.getString(R.string.title_nav_help_dot),
            options = DefaultCordovaFragment.RouteOptions(
                false,
                entries = DefaultCordovaFragment.Companion.buildEntries {
                    // The help route's tag and this top entry both read title_nav_help_dot. All
                    // three help entries pass closeOnBackNavigation explicitly: true for this top
                    // page and the completion page, false for the detail page. None of them relies
                    // on the addEntry default that the notice entries and the virtual bank entry
                    // use. A new help entry should state the flag in the same way, so the
                    // behaviour of every help path stays visible here.
                    it.addEntry(
                        "/helpqanda/help-q-and-a",
                        context.getString(R.string.title_nav_help_dot),
                        closeOnBackNavigation = true
                    )
                    // This detail entry is the only one here without a string resource as its
                    // title, and the only one that passes closeOnBackNavigation = false explicitly. Give it
                    // a resource title if it needs one like its neighbours.
                    it.addEntry("/helpqanda/help-q-and-a/detail", "", closeOnBackNavigation = false)
                    // This is the only entry that sets callbackEventOnBackNavigation and a CLOSE back
                    // button. Both stay limited to this completion path, so the other help paths
                    // keep the addEntry defaults.
                    it.addEntry(
                        "/helpqanda/help-q-and-a/complete",
                        context.getString(R.string.title_nav_help_complete),
                        closeOnBackNavigation = true,
                        callbackEventOnBackNavigation = true,
                        backButtonType = CDVBackButtonType.CLOSE
                    )
                }
            ))

        // その他
        addRoute("nav/other", block =  {
            // ライセンス情報
            addRoute("nav/other/license", LicenseFragment::class.java, context.getString(R.string.title_nav_license))
            // ユーザー設定
            addRoute("nav/other/user_config",
                block = {
                    addRoute("nav/other/user_config/top", UserConfigFragment::class.java, context.getString(R.string.title_nav_user_config))
                    addRoute("nav/other/user_config/login", LoginConfigFragment::class.java, context.getString(R.string.title_nav_user_config_login))
                    addRoute("nav/other/user_config/trade", TradeConfigFragment::class.java, context.getString(R.string.title_nav_user_config_trade))
                    addRoute("nav/other/user_config/margin_new_sell", MarginNewSellConfigFragment::class.java,
                        context.getString(R.string.title_nav_user_config_margin_new_sell))
                    addRoute("nav/other/user_config/stock_search", StockSearchConfigFragment::class.java,
                        context.getString(R.string.title_nav_user_config_stock_search))
                    addRoute("nav/other/user_config/push_notification", PushNotificationConfigFragment::class.java,
                        context.getString(R.string.title_nav_user_config_push_notification))
                    addRoute("nav/other/user_config/device", DeviceConfigFragment::class.java,
                        context.getString(R.string.title_nav_user_config_device))
                })
        })
    }
}
