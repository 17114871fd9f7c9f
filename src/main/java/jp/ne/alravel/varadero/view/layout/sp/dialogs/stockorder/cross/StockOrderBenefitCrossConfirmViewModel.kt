package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross

import android.content.Context

import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmViewModel

import org.kodein.di.Kodein

/**
 * クロス注文確認
 */
class StockOrderBenefitCrossConfirmViewModel(context: Context, kodein: Kodein) :
    StockOrderConfirmViewModel(context, kodein, OrderViewType.BENEFIT_CROSS)
