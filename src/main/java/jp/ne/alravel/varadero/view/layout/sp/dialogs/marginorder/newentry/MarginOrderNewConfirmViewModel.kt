package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmViewModel
import org.kodein.di.Kodein

/**
 * 制度信用新規建て注文 注文入力確認 画面制御用ViewModel
 *
 * @param context コンテキスト
 * @param kodein Kodein
 * @param orderViewType 注文画面分類
 */
class MarginOrderNewConfirmViewModel(
    context: Context,
    kodein: Kodein,
    orderViewType: OrderViewType
) : StockOrderConfirmViewModel(
    context,
    kodein,
    orderViewType
)
