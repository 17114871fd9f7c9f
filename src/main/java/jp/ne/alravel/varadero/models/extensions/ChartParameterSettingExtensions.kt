package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.ChartParameterSetting
import simplex.laguna.dataaccess.OrderingTerm

//region FindOne
fun ChartParameterSetting.ChartParameterSettingCompanion.findOne(
    parameterName: String
) = this.dao.findOne(
    parameterName
)


//endregion
//region Find
fun ChartParameterSetting.ChartParameterSettingCompanion.find(
    orderings: Array<OrderingTerm>,
    limit: Int? = null
): List<ChartParameterSetting> = this.dao.find(
    orderings.toList(),
    limit
)


//endregion
