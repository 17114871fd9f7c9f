package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartSetting
import simplex.laguna.dataaccess.OrderingTerm

//region FindOne
fun ChartSetting.ChartSettingCompanion.findOne(
    intervalType: IntervalType,
    parameterName: String
) = this.dao.findOne(
    intervalType,
    parameterName
)


//endregion
//region Find
fun ChartSetting.ChartSettingCompanion.find(
    orderings: Array<OrderingTerm>,
    limit: Int? = null
): List<ChartSetting> = this.dao.find(
    orderings.toList(),
    limit
)


//endregion
