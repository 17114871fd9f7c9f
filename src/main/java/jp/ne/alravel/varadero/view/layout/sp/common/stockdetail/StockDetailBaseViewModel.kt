/*
 * Holds the single-stock state that detail pages share: optional stock, price and selected-stock
 * subjects, plus a validator that collects error messages. validateFavoriteGroup clears the
 * validator, records a global error only when FavoriteGroup.noGroupFull() returns true, and
 * returns that same flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.validation.Validator

/**
 * 詳細系で共有する単一銘柄ViewModel
 *
 * @property kodein 呼び出し元のKodein
 */
open class StockDetailBaseViewModel(override val kodein: Kodein) : KodeinAware {
    val validator: Validator = Validator()

    val stockSubject: BehaviorSubject<RxOptional<Stock>> = optionalSubject()

    val stockPriceSubject: BehaviorSubject<RxOptional<StockPrice>> = optionalSubject()

    @RxField
    val selectedStockSubject: BehaviorSubject<RxOptional<Stock>> = optionalSubject()

    /**
     * お気に入りグループをバリデーションする
     * @return エラーがある場合はtrue
     */
    fun validateFavoriteGroup(): Boolean {
        // Reset first so errors from an earlier check don't remain when this one passes.
        validator.reset()

        return FavoriteGroup.noGroupFull().also {
            if (it) validator.addGlobalError(ResourceMessages.formatMessage(R.string.M0908))
        }
    }
}
