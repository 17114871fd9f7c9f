package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.dataaccess.OrderingTerm

//region Find
fun ApplicationProperty.Companion.find(
        orderings: Array<OrderingTerm>,
        limit: Int? = null
): List<ApplicationProperty> = this.dao.find(
        orderings.toList(),
        limit
)


//endregion
