package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.content.Context
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import simplex.laguna.core.extensions.toEnumString

/** The label an order screen shows for an enum value. */
fun Enum<*>.displayName(context: Context): String = toEnumString(context)

/** Account of the order; nothing while no order is loaded. */
val IQH78Element?.depositAccKbn: DepositAccType?
    get() = this?.spAccKbn

/** Execution condition of the order; nothing while no order is loaded. */
val IQH78Element?.execCondKbn: OrderExecCondType?
    get() = this?.execcond
