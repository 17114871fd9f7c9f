/*
 * Maps route path strings to fragment classes for the app's screens and produces one RouteConfig
 * for the caller to navigate with. initConfig first registers the standalone startup screens. It
 * then registers a tab bar route whose block nests six tab routes, and the home and market tabs
 * each nest three child screens. Titles come from the supplied Context's string resources, so that
 * context must be able to resolve every string ID used here. Each tab carries a TabBarRouteOptions
 * that ties it to a bottom bar item ID and a font icon name. Only the trade tab also sets an
 * explicit tab bar title.
 */
package jp.ne.alravel.varadero.router

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.VRDRTabBarFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.initiallaunch.InitialLaunchAdvertisingFragment
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteListPagerFragment
import jp.ne.alravel.varadero.view.layout.sp.home.marginbalance.HomeMarginBalanceFragment
import jp.ne.alravel.varadero.view.layout.sp.home.stockbalance.HomeStockBalanceFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import jp.ne.alravel.varadero.view.layout.sp.loading.LoadingFragment
import jp.ne.alravel.varadero.view.layout.sp.market.index.MarketIndexFragment
import jp.ne.alravel.varadero.view.layout.sp.market.news.MarketNewsFragment
import jp.ne.alravel.varadero.view.layout.sp.market.ranking.MarketRankingFragment
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import jp.ne.alravel.varadero.view.layout.sp.trade.menu.TradeMenuFragment
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.common.LGCardFragment
import simplex.laguna.ui.common.TabBarRouteOptions
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.RouteOptions
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

/**
 * Each call to initConfig builds a new RouteConfig and registers all routes on it.
 */
object ProjectRouteConfig {

    /**
     * ルートコンフィグの設定をします。
     */
    fun initConfig(context: Context): RouteConfig {
        // The root route has an empty path string and uses LGCardFragment as its fragment class.
        // Every route in this function, nested ones included, is added on this single instance.
        val router = RouteConfig("", LGCardFragment::class.java, options = LGCardFragment.RouteOptions(true))
        // Shared by the home, market and favorite tabs, so all pager tabs get the same FIXED loop
        // mode and FIXED tab mode and only the item count can differ. Every current caller passes
        // 0. The search, trade and menu tabs get no RouteOptions argument at all.
        val resolvePagerOptions = fun (itemCount: Int): RouteOptions {
            return RouteOptions(itemCount, PagerLoopMode.FIXED, PagerTabMode.FIXED)
        }

        // 起動画面.
        router.addRoute("loading", LoadingFragment::class.java)

        // 起動前広告画面.
        router.addRoute("initial_launch_advertising", InitialLaunchAdvertisingFragment::class.java)

        // TabBar画面.
        router.addRoute("main", VRDRTabBarFragment::class.java, block = {
            val homeTabOptions = TabBarRouteOptions(
                R.id.lg_bottom_bar_tab_home,
                icon = VaraderoFontIcons.Icon.VR_MY_PAGE_TAB.name
            )
            addLgRoute("main/home", TabPagerFragment2::class.java, context.getString(R.string.title_home), homeTabOptions, resolvePagerOptions(0)) {
                // These calls run inside the home tab's block, so they nest under "main/home", and
                // each child path repeats that prefix. Titles are resolved once, when the config
                // is built, so a later locale change is not reflected until initConfig runs again.
                addRoute("main/home/top", HomeTopFragment::class.java, context.getString(R.string.title_home_top))
                addRoute("main/home/stock_balance", HomeStockBalanceFragment::class.java, context.getString(R.string.title_home_stock_balance))
                addRoute("main/home/margin_balance", HomeMarginBalanceFragment::class.java, context.getString(R.string.title_home_margin_balance))
            }

            val marketTabOptions = TabBarRouteOptions(
                R.id.lg_bottom_bar_tab_market,
                icon = VaraderoFontIcons.Icon.VR_MARKET_TAB.name
            )
            addLgRoute("main/market", TabPagerFragment2::class.java, context.getString(R.string.title_market), marketTabOptions, resolvePagerOptions(0)) {
                // Same pattern as the home tab: three children under the "main/market" prefix,
                // registered in the order index, ranking, news.
                addRoute("main/market/index", MarketIndexFragment::class.java, context.getString(R.string.title_market_index))
                addRoute("main/market/ranking", MarketRankingFragment::class.java, context.getString(R.string.title_market_ranking))
                addRoute("main/market/news", MarketNewsFragment::class.java, context.getString(R.string.title_market_news))
            }
            val favoriteTabOptions = TabBarRouteOptions(
                R.id.lg_bottom_bar_tab_favorite,
                icon = VaraderoFontIcons.Icon.VR_FAVORITE_TAB.name
            )
            addLgRoute("main/favorite", FavoriteListPagerFragment::class.java, context.getString(R.string.title_favorite), favoriteTabOptions, resolvePagerOptions(0))
            val searchTabOptions = TabBarRouteOptions(
                R.id.lg_bottom_bar_tab_search,
                icon = VaraderoFontIcons.Icon.VR_SEARCH_TAB.name
            )
            addLgRoute("main/search", SearchTopFragment::class.java, context.getString(R.string.title_search), searchTabOptions)

            val tradeTabOptions = TabBarRouteOptions(
                R.id.lg_bottom_bar_tab_inquiry,
                title = context.getString(R.string.tab_bar_title_trade),
                icon = VaraderoFontIcons.Icon.VR_TRADE_TAB.name
            )
            addLgRoute("main/trade", TradeMenuFragment::class.java, context.getString(R.string.title_trade), tradeTabOptions)

            val menuTabOptions = TabBarRouteOptions(
                R.id.lg_bottom_bar_tab_menu,
                icon = VaraderoFontIcons.Icon.VR_MENU_TAB.name
            )
            addLgRoute("main/menu", MenuTopFragment::class.java, context.getString(R.string.title_menu), menuTabOptions)
        })

        // Navigation and modal routes are added to the same router after the tab bar route, so the
        // config is complete before router is returned.
        router.addNavigationRouteConfig(context)
        router.addModalConfig(context)

        // ProjectRouteConfig keeps no field for the result, so the caller must keep the returned
        // router. Calling initConfig again produces a separate configuration rather than updating
        // this one.
        return router
    }
}
