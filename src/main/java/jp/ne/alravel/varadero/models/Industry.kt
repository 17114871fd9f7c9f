/*
 * Industry is a model keyed by its code, with companion-level lookups run through an IndustryDao
 * taken from the LateInitKodein container. The dao delegate resolves lazily, so the container must
 * be initialised before either query is first called.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.IndustryDao
import jp.ne.alravel.varadero.dao.db.base.IndustryTable
import jp.ne.alravel.varadero.models.base.BaseIndustry
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class Industry(
        override var code: String
) : BaseIndustry() {

	companion object {

		private const val serialVersionUID: Long = 1

        /**
         * Must be given its container before dao is first read.
         */
        val kodein = LateInitKodein()

        val dao: IndustryDao by kodein.instance()

        /**
         * 指標に紐づく業種コードを取得する
         *
         * @param marketIndexCode 指標コード
         * @return 業種
         */
        fun findByMarketIndexCode(marketIndexCode: String): Industry? =
                dao.findFirst {
                    where {
                        // This is an equality filter on the market index code column; the result
                        // is null when no row matches.
                        add(IndustryTable.instance.marketIndexCodeColumn.name to marketIndexCode)
                    }
                }

        fun findAll(): List<Industry> =
                dao.queryBuilder().apply {
                    // Rows are returned in ascending data index order.
                    orderByAsc(IndustryTable.instance.dataIndexColumn.name)
                }.fetchAll()
    }
}
