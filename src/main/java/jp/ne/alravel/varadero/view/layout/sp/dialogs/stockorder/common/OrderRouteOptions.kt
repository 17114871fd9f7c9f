package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.io.Serializable

import jp.ne.alravel.varadero.enums.OrderViewType

/**
 * Both fields have defaults, so an empty OrderRouteOptions() is valid.
 */
class OrderRouteOptions(@Suppress("unused") val nextPath: String = "",
    val orderViewType: OrderViewType? = null) : Serializable
