package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import org.kodein.di.Kodein

/**
 * 信用返済注文確認画面ViewModel
 */
class MarginOrderCloseConfirmViewModel(
    context: Context,
    kodein: Kodein,
    orderViewType: OrderViewType
) : AbstractMarginOrderCloseConfirmViewModel(context, kodein, orderViewType)
