/*
 * Holds one ranking row (rank, ranking type and data) and derives from them what the row shows.
 * The margin getters turn each nullable stock flag in data into a MarginInfoDisplayType, gated by
 * a global setting. rankingValues picks four cell values according to the ranking type.
 * diffIdentifier keys a row by rank and type, while isEqualsToObject compares type and data. The
 * small Mapper and Selector objects in this package read these members.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import java.io.Serializable

import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.models.ApplicationProperty

import simplex.laguna.ui.views.list.DiffableItem

/**
 * The class is Serializable, so rankingType and data must also be serializable, or Java
 * serialization of a model fails.
 */
class MarketRankingCellModel(
        val rank: Int,
        val rankingType: RankingType,
        val data: RankingData
) : DiffableItem, Serializable
{
    companion object
    {
        // This is a fixed serialization version; changing it makes previously serialized models
        // fail to deserialize.
        private const val serialVersionUID = 1L
    }
    // ----------------------------------------------------------------
    override val diffIdentifier: Any
        get() = Pair(rank, rankingType)

    // ----------------------------------------------------------------
    override fun isEqualsToObject(obj: Any): Boolean
    {
        // rank is left out here although diffIdentifier includes it. Two rows with the same rank
        // and type but different data therefore share an identity yet compare unequal. Equality of
        // data relies on RankingData's equals.
        return obj is MarketRankingCellModel
                && rankingType == obj.rankingType
                && data == obj.data
    }

    // ----------------------------------------------------------------
    val displayMarginInfoArea: Boolean
        get()
        {
            // The value is read from ApplicationProperty on every access and is not cached, so
            // every margin getter follows a change to the setting the next time it is read.
            return ApplicationProperty.isRankingMarginDisplayEnable
        }

    // ----------------------------------------------------------------
    val marginStockSystem: MarginInfoDisplayType
        get()
        {
            // Example: with the setting on, stockSystem true gives ENABLE and false gives DISABLE.
            // With the setting off the result is INVISIBLE whatever the data holds.
            return if (displayMarginInfoArea)
            {
                // Comparing with true maps a null flag to DISABLE rather than throwing.
                if (data.stockSystem == true)
                    MarginInfoDisplayType.ENABLE
                else
                    MarginInfoDisplayType.DISABLE
            }
            else
            {
                MarginInfoDisplayType.INVISIBLE
            }
        }

    // ----------------------------------------------------------------
    val marginStockDay: MarginInfoDisplayType
        get()
        {
            // This follows the same rule as marginStockSystem, applied to data.stockDay. A null
            // flag with the setting on yields DISABLE.
            return if (displayMarginInfoArea)
            {
                if (data.stockDay == true)
                    MarginInfoDisplayType.ENABLE
                else
                    MarginInfoDisplayType.DISABLE
            }
            else
            {
                MarginInfoDisplayType.INVISIBLE
            }
        }

    // ----------------------------------------------------------------
    val marginStockIndefinite: MarginInfoDisplayType
        get()
        {
            // This reads data.stockindefinite, with its lower-case spelling as RankingData
            // declares it. Null still maps to DISABLE.
            return if (displayMarginInfoArea)
            {
                if (data.stockindefinite == true)
                    MarginInfoDisplayType.ENABLE
                else
                    MarginInfoDisplayType.DISABLE
            }
            else
            {
                MarginInfoDisplayType.INVISIBLE
            }
        }

    // ----------------------------------------------------------------
    val marginStockPremium: MarginInfoDisplayType
        get()
        {
            // This follows the same three-way rule, applied to data.stockPremium.
            return if (displayMarginInfoArea)
            {
                if (data.stockPremium == true)
                    MarginInfoDisplayType.ENABLE
                else
                    MarginInfoDisplayType.DISABLE
            }
            else
            {
                MarginInfoDisplayType.INVISIBLE
            }
        }

    // ----------------------------------------------------------------
    val marginStockShort: MarginInfoDisplayType
        get()
        {
            // This reads data.stockShrt. A null flag with the setting on yields DISABLE.
            return if (displayMarginInfoArea)
            {
                if (data.stockShrt == true)
                    MarginInfoDisplayType.ENABLE
                else
                    MarginInfoDisplayType.DISABLE
            }
            else
            {
                MarginInfoDisplayType.INVISIBLE
            }
        }

    // ----------------------------------------------------------------
    fun rankingValues(): List<RankingCellValue>
    {
        // Branches are grouped by the ordinal of the ranking type
        return when (rankingType.ordinal)
        {
            // Dispatch depends on the order in which RankingType declares its constants.
            // Reordering or inserting constants changes which branch a type takes, and ordinals
            // above 20 throw NoWhenBranchMatchedException. Every branch returns exactly four
            // values, and ThirdRankingValueSelector relies on that when it takes index 2. This
            // group shows the last price time, change ratio, last price and change.
            0, 1, 2, 3, 4, 5, 16, 17 -> listOf(RankingCellValue.TimeValue(data.lastPriceTime), RankingCellValue.PercentValue(data.changeRatio), RankingCellValue.PriceValue(data.stock, data.lastPrice), RankingCellValue.ChangePriceValue(data.stock, data.lastPrice, data.change))
            // This matches the first group except that the first slot shows data.buyQuote as a
            // price.
            6 -> listOf(RankingCellValue.PriceValue(data.stock, data.buyQuote), RankingCellValue.PercentValue(data.changeRatio), RankingCellValue.PriceValue(data.stock, data.lastPrice), RankingCellValue.ChangePriceValue(data.stock, data.lastPrice, data.change))
            // This matches the first group except that the first slot shows data.sellQuote as a
            // price.
            7 -> listOf(RankingCellValue.PriceValue(data.stock, data.sellQuote), RankingCellValue.PercentValue(data.changeRatio), RankingCellValue.PriceValue(data.stock, data.lastPrice), RankingCellValue.ChangePriceValue(data.stock, data.lastPrice, data.change))
            // The first slot is data.volume, passed to DecimalValue with a second argument of 0.
            8 -> listOf(RankingCellValue.DecimalValue(data.volume, 0), RankingCellValue.PercentValue(data.changeRatio), RankingCellValue.PriceValue(data.stock, data.lastPrice), RankingCellValue.ChangePriceValue(data.stock, data.lastPrice, data.change))
            // The first slot is data.tradeAmount, passed to DecimalValue with a second argument of
            // 0.
            9, 18, 19, 20 -> listOf(RankingCellValue.DecimalValue(data.tradeAmount, 0), RankingCellValue.PercentValue(data.changeRatio), RankingCellValue.PriceValue(data.stock, data.lastPrice), RankingCellValue.ChangePriceValue(data.stock, data.lastPrice, data.change))
            // Margin rankings put EmptyValue in the third slot, so the third-value selector yields
            // an empty cell for them. The fourth slot is a RatioValue.
            10, 11 -> listOf(RankingCellValue.DecimalValue(data.marginBuySellAmount), RankingCellValue.DecimalValue(data.marginRemaining), RankingCellValue.EmptyValue(), RankingCellValue.RatioValue(data.marginChangeRatio))
            // This produces the same four values as the 10, 11 branch.
            12, 13 -> listOf(RankingCellValue.DecimalValue(data.marginBuySellAmount), RankingCellValue.DecimalValue(data.marginRemaining), RankingCellValue.EmptyValue(), RankingCellValue.RatioValue(data.marginChangeRatio))
            // Buy and sell amounts are shown separately, and the buy/sell ratio goes through
            // NumberValue rather than RatioValue.
            14, 15 -> listOf(RankingCellValue.DecimalValue(data.marginBuyAmount), RankingCellValue.DecimalValue(data.marginSellAmount), RankingCellValue.EmptyValue(), RankingCellValue.NumberValue(data.marginBuySellRatio))
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
