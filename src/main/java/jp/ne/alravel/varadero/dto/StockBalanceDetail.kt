/*
 * Detail row for one stock holding, adding display and key logic to its base fields. The account
 * label depends on both spAccKbn and subGuarantyKbn. The primary key is the triple of code,
 * account type and guaranty type, with each null mapped to an empty string. sellableQuantity is
 * nominal minus ordernominal and is null if either is null; for example, 500 and 200 give 300.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.base.BaseStockBalanceDetail
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SubGuarantyKbn
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBalance

import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.utils.PrimaryKeyed

class StockBalanceDetail : BaseStockBalanceDetail(), PrimaryKeyed {

  /** 銘柄情報 */
  var stock: Stock? = null

  /**
   * Applies the with-future format only for MARGIN; any other guaranty type, including null,
   * returns the label unchanged.
   */
  private fun withFutureSuffix(value: String, context: Context): String = if (subGuarantyKbn == SubGuarantyKbn.MARGIN)
    context.getString(R.string.stock_balance_acc_type_with_future, value) else value

  /** 口座区分表示用 */
  fun getDisplayDepositAccType(context: Context): String {
    return when (val accKbn = spAccKbn) {
      DepositAccType.CORPORATION_ACCOUNT,
      DepositAccType.SPECIFIC_ACCOUNT,
      DepositAccType.GENERAL_ACCOUNT -> withFutureSuffix(accKbn.toEnumString(context, "balance"), context)
      // NISA labels never receive the margin format.
      DepositAccType.NISA_ACCOUNT -> accKbn.toEnumString(context, "balance")
      // 該当なしは既定の表示を返す
      else -> context.getString(R.string.label_format_default)
    }
  }

  /** PrimaryKey 設定用
   * 銘柄コード と 口座区分 と 取引区分 でユニーク */
  override fun getPrimaryKey(): Any =
        Triple(dscrCD ?: "", spAccKbn ?: "", subGuarantyKbn ?: "")

  /** 売却可能数量 */
  val sellableQuantity: BigDecimal?
    get() = nominal?.let { nominalSafe ->
      ordernominal?.let { orderNominalSafe ->
        nominalSafe.subtract(orderNominalSafe)
      }
    }

  companion object {
    private const val serialVersionUID = 1L

    val kodein = LateInitKodein()

    val loginSessionHolder: LoginSessionHolder by StockBalance.kodein.instance()
  }
}
