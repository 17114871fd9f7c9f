package simplex.laguna.ui.router

/** A route node (path, fragment class, child routes): the routes are built and read as [Router2]. */
typealias RouteConfig = Router2
typealias Route = Router2
typealias RouteBuilder = Router2
