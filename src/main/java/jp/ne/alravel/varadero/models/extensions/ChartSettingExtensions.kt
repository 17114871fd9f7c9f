package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartSetting
import simplex.laguna.dataaccess.OrderingTerm

//region FindOne
fun ChartSetting.Companion.findOne(
    intervalType: IntervalType,
    parameterName: String
) = this.dao.findOne(
    intervalType,
    parameterName
)


//endregion
//region Find
fun ChartSetting.Companion.find(
    orderings: Array<OrderingTerm>,
    limit: Int? = null
): List<ChartSetting> = this.dao.find(
    orderings.toList(),
    limit
)


//endregion
