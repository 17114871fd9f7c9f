/*
 * Extends BaseOpinion with its own companion kodein; the gwDao delegate resolves only after kodein
 * is initialised, and only on first access.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.models.base.BaseOpinion
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

class Opinion : BaseOpinion() {

    companion object {
        private const val serialVersionUID = 1L
        /**
         * KODEINインスタンス取得
         */
        val kodein = LateInitKodein()
        /**
         * GW HTTPアクセス
         */
        private val gwDao by kodein.instance<GwHttpDao>()
    }
}
