package jp.ne.alravel.varadero.router

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.RouteConfig

/**
 * The route configs register every route under its full path ("main/home/top" under "main/home");
 * the router resolves a path one segment per level and shows the trailing routes that have a class.
 */
class RouteResolutionTest {

    private val router = Router().also { router ->
        router.routeConfig = RouteConfig("", Fragment::class.java).apply {
            addRoute("loading", Fragment::class.java)
            addRoute("main", Fragment::class.java) {
                addRoute("main/home", Fragment::class.java) {
                    addRoute("main/home/top", Fragment::class.java, "Top")
                    addRoute("main/home/stock_balance", Fragment::class.java)
                }
            }
            addRoute("modal") {
                addRoute("modal/stock_order_buy") {
                    addRoute("modal/stock_order_buy/entry", Fragment::class.java)
                }
            }
        }
    }

    @Test
    fun fullPathsResolveOneSegmentPerLevel() {
        assertEquals(
            listOf("", "main", "main/home", "main/home/top"),
            router.resolveRoutePath("main/home/top").map { it.path }
        )
        // A modal flow sits under groups without a class: only the step itself is shown.
        assertEquals(
            listOf("modal/stock_order_buy/entry"),
            router.resolveLeafRoutes("modal/stock_order_buy/entry").map { it.path }
        )
        assertTrue(router.resolveRoutePath("main/home/nothing").isEmpty())
    }
}
