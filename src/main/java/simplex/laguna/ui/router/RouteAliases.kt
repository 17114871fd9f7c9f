package simplex.laguna.ui.router

/** A route node (path, fragment class, child routes) under the other names callers build it by. */
typealias Route = RouteConfig
typealias RouteBuilder = RouteConfig
