package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import org.kodein.di.Kodein

/**
 * 詳細系で共有する単一銘柄ViewModel
 *
 * @property kodein 呼び出し元のKodein
 */
abstract class StockDetailPageViewModel(override val kodein: Kodein) : StockDetailBaseViewModel(kodein)
