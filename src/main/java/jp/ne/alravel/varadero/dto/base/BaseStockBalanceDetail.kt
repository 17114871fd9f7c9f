/*
 * Abstract row of a held-stock balance listing: security code and name, deposit account and
 * substitute-collateral kinds, and quantities and prices as nullable BigDecimals. copyTo moves all
 * twelve fields onto another instance by reference. No value, such as the unrealized gain or the
 * market value, is computed from the others here, so each one arrives exactly as it was set.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SubGuarantyKbn

/**
 * 保有株式残高銘柄情報
 */
abstract class BaseStockBalanceDetail : Dto<BaseStockBalanceDetail> {

    /**
     * 銘柄コード
     */
    open var dscrCD: String? = null

    /**
     * 銘柄正式名
     */
    open var dscrName: String? = null

    /**
     * 預り区分
     */
    open var spAccKbn: DepositAccType? = null

    /**
     * 保有数量
     */
    open var nominal: BigDecimal? = null

    /**
     * 平均取得単価
     */
    open var avPrice: BigDecimal? = null

    /**
     * 時価
     */
    open var prevdMarketPrice: BigDecimal? = null

    /**
     * 評価損益
     */
    open var unrealizedPL: BigDecimal? = null

    /**
     * 評価損益率
     */
    open var unrealizedRate: BigDecimal? = null

    /**
     * 第一市場コード
     */
    open var primaryMarketCD: String? = null

    /**
     * 注文中数量
     */
    open var ordernominal: BigDecimal? = null

    /**
     * 時価評価額
     */
    open var marketToVal: BigDecimal? = null

    /**
     * 代用区分
     */
    open var subGuarantyKbn: SubGuarantyKbn? = null

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseStockBalanceDetail) {
        model.dscrCD = dscrCD
        model.dscrName = dscrName
        model.spAccKbn = spAccKbn
        model.nominal = nominal
        model.avPrice = avPrice
        model.prevdMarketPrice = prevdMarketPrice
        // Unrealized gain and its rate are copied as supplied, not recomputed from the average
        // price and the market price.
        model.unrealizedPL = unrealizedPL
        model.unrealizedRate = unrealizedRate
        model.primaryMarketCD = primaryMarketCD
        // The ordered quantity is a separate field from the held nominal, and neither limits the
        // other here.
        model.ordernominal = ordernominal
        model.marketToVal = marketToVal
        model.subGuarantyKbn = subGuarantyKbn
    }
}
