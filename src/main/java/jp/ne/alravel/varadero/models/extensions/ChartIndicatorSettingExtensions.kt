package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import simplex.laguna.dataaccess.OrderingTerm

//region Find
fun ChartIndicatorSetting.Companion.find(
        orderings: Array<OrderingTerm>,
        limit: Int? = null
): List<ChartIndicatorSetting> = this.dao.find(
        orderings.toList(),
        limit
)


//endregion
