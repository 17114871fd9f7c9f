package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.io.Serializable

import jp.ne.alravel.varadero.enums.OrderViewType

/**
 * Both fields have defaults, so an empty OrderRouteOptions() is valid. [confirmRoutePath] is the
 * route the step moves on to, read as [nextPath].
 */
class OrderRouteOptions(confirmRoutePath: String = "",
    val orderViewType: OrderViewType? = null) : Serializable {
    val nextPath: String = confirmRoutePath
}
