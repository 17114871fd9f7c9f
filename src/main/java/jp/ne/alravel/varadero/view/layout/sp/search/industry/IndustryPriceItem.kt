/*
 * Pairs an industry, held as the list entity's model, with its market index price so one row can
 * show both.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.industry

import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.MarketIndexPrice
import simplex.laguna.ui.views.list.EntityModel

open class IndustryPriceItem(
    model: Industry,
    val marketIndexPrice: MarketIndexPrice
): EntityModel<Industry>(model)
{
    /** The industry this row shows. */
    val item: Industry get() = model
}
