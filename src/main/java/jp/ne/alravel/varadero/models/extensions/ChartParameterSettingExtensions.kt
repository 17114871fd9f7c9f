package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.ChartParameterSetting
import simplex.laguna.dataaccess.OrderingTerm

//region FindOne
fun ChartParameterSetting.Companion.findOne(
    parameterName: String
) = this.dao.findOne(
    parameterName
)


//endregion
//region Find
fun ChartParameterSetting.Companion.find(
    orderings: Array<OrderingTerm>,
    limit: Int? = null
): List<ChartParameterSetting> = this.dao.find(
    orderings.toList(),
    limit
)


//endregion
